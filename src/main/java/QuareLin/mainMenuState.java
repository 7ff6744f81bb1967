package QuareLin;

class mainMenuState extends myState implements menuListener, textListener {
    private int menuPos;

    public void init() {
      // The order of options here sets the indexes that menuOptionReleased compares against 0, h,
      // i, j, k and l. The text-38 entry exists only when a_5 is set, which shifts every later
      // index.
      refreshBg( 1, 2130706464 );
      menu menu;
      ( menu = a( 1, gs.trValueY( 630 ), this ) ).addOption(new menuOption(myEngine.getText(3), f_3 ) );
      if (a_5) {
        menu.addOption(new menuOption(myEngine.getText(38), f_3 ) );
      }
      menu.addOption(new menuOption(myEngine.getText(4), f_3 ) );
      menu.addOption(new menuOption(myEngine.getText(5), f_3 ) );
      menu.addOption(new menuOption(myEngine.getText(6), f_3 ) );
      menu.addOption(new menuOption(myEngine.getText(19), f_3 ) );
      menu.relocate(menuPos);
      if (gs.setImageCanvas(174))
        a(menu.span + gs.trValueY(100));
      a( menu );
      // Idle timeout: the default branch switches to state 5 once n reaches o. Every menu callback
      // pushes o 200 ticks ahead again.
      o = n + 200;
      b_8 = true;
    }

    public void process() {
      // f selects a confirm-dialog mode. 0 falls to the default branch, which runs the menu.
      switch (f) {
      case 1:
        if (a_8.b)
          break;
        if (myEngine.PadSOFTRIGHTex == 2) {
          f = 0; changeStateDirect(3); a_8.scrIn(); return;
        }
        if (myEngine.PadSOFTLEFTex == 2) {
          myEngine.exitGame();
          return;
        }
        break;
      case 2:
        if (a_8.b)
          break;
        if (myEngine.PadSOFTRIGHTex == 2) {
          f = 0; changeStateDirect(3); a_8.scrIn(); return;
        } else if (myEngine.PadSOFTLEFTex == 2) {
          // If the platform request throws, go back to state 3 instead of exiting.
          try {
            myEngine.a_4.platformRequest(a_6);
            myEngine.exitGame();
          } catch (Exception localException) {
            f = 0; changeStateDirect(3); a_8.scrIn(); return;
          }
        }
        break;
      case 6:
        if( a_8.b ) break;
        // Leaves on fire, left soft key or 0 key, or when myEngine.frame reaches the deadline set
        // 450 frames ahead.
        if (myEngine.PadFIREex == 2 || myEngine.PadSOFTLEFTex == 2 || myEngine.PadNUM0ex == 2 || (o <= myEngine.frame) ) {
          changeStateDirect( 6 ); a_8.scrIn(); return;
        }
        break;
      default:cls();
        if (a_8.b)
          return;
        if (b_8) {
          if( n >= o ) {
            changeState( 5 );
            return;
          }
        }
        a();
      }
    }

    public void finish() {
      super.finish();
      b_8 = false;
    }

    public void gamePause() {}

    public void gameResume() {}

    public void finishGame() {}

    public void paint() {
      // While a dialog is up, repaint only on a full repaint.
      if (f != 0) {
        if( paintAll ) c(); return;
      }
      if (a_8.b)
        return;
      b();
    }

    public boolean menuOptionPressed(menu pm, int i) {
      o = n + 200; return false;
    }

    public boolean menuOptionReleased(menu pm, int index) {
      switch (pm.id) {
        case 1:
          menuPos = index;
          if (index == 0) {
            f = 6;
            showConfirmMsg(myEngine.getText(26), false, false);
            o = myEngine.frame + 450;
            paintAll = true; return true;
          }
          if (a_5 && index == h) {
            f = 2;
            showConfirmMsg(myEngine.getText(40));
            paintAll = true; return true;
          }
          if (index == i) {
            changeState(5);
          } else if (index == j) {
            changeState(4);
          } else if (index == k) {
            pm.remove();
            refreshBg(1, 2130706464);
            a( myEngine.getText(27), myEngine.getText(21), gs.trValueY(50), gs.trValueY(750), this);
            // Turns the idle timeout off while the text is shown.
            b_8 = false;
            return true;
          } else if (index == l) {
            f = 1;
            showConfirmMsg(myEngine.getText(40));
            paintAll = true; return true;
          }
          break;
        case 3:
          changeState( 3 );
      }
      o = n + 200;
      return false;
    }

    public boolean menuOptionChanged(menu pm, int i) {
      o = n + 200; return false;
    }

    public boolean menuScrolled(menu pm) {
      o = n + 200; return false;
    }

    public boolean pageChanged(text textObj) {
      return false;
    }
}
