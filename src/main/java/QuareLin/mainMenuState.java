/*
 * Builds the main menu and runs it until an option or the idle timeout leaves the state. A
 * selection either changes state directly or puts up a confirm message and sets confirmMode. While
 * a confirm mode is set, process reads the soft keys for that mode instead of running the menu,
 * and paint draws the message instead of the menu. waitUntil is the idle deadline in ticks, and in
 * mode 6 it is a deadline in myEngine.frame.
 */
package QuareLin;

class mainMenuState extends myState implements menuListener, textListener {
    private int menuPos;
    private boolean idleTimeout;

    public void init() {
      // The order of options here sets the indexes that menuOptionReleased compares against 0, gmgSlot,
      // slot2, slot3, slot4 and slot5. The more-games entry exists only when game.gmgEnabled is set,
      // which shifts every later index.
      refreshBg( 1, R$drawable.splash );
      menu menu;
      ( menu = createMenu( 1, gs.trValueY( 630 ), this ) ).addOption(new menuOption(myEngine.getText(R$string.TEXT_ONE_PLAYER), singleButtonFrames ) );
      if (game.gmgEnabled) {
        menu.addOption(new menuOption(myEngine.getText(R$string.TEXT_MORE_GAMES), singleButtonFrames ) );
      }
      menu.addOption(new menuOption(myEngine.getText(R$string.TEXT_HALL_OF_FAME), singleButtonFrames ) );
      menu.addOption(new menuOption(myEngine.getText(R$string.TEXT_OPTIONS), singleButtonFrames ) );
      menu.addOption(new menuOption(myEngine.getText(R$string.TEXT_HELP), singleButtonFrames ) );
      menu.addOption(new menuOption(myEngine.getText(R$string.TEXT_EXIT), singleButtonFrames ) );
      // menuPos holds the last released index, so coming back to this state reopens the menu with
      // the cursor on that option.
      menu.relocate(menuPos);
      // The box behind the menu is drawn only when setImageCanvas(174) returns true, and it is
      // sized to the menu's span plus a margin.
      if (gs.setImageCanvas(174))
        drawBox(menu.span + gs.trValueY(100));
      addGuiObject( menu );
      // Idle timeout: the default branch switches to STATE_RECORDS once ticks reach waitUntil. Every menu callback
      // pushes waitUntil 200 ticks ahead again.
      waitUntil = ticks + 200;
      idleTimeout = true;
    }

    public void process() {
      // confirmMode selects a confirm-dialog mode. 0 falls to the default branch, which runs the menu.
      switch (confirmMode) {
      case 1:
        if (screen.active)
          break;
        if (myEngine.PadSOFTRIGHTex == 2) {
          // On the right soft key, confirmMode goes back to 0 before the main menu is entered
          // again, so the menu runs again.
          confirmMode = 0; changeStateDirect(STATE_MAIN_MENU); screen.scrIn(); return;
        }
        if (myEngine.PadSOFTLEFTex == 2) {
          myEngine.exitGame();
          return;
        }
        break;
      case 2:
        if (screen.active)
          break;
        if (myEngine.PadSOFTRIGHTex == 2) {
          confirmMode = 0; changeStateDirect(STATE_MAIN_MENU); screen.scrIn(); return;
        } else if (myEngine.PadSOFTLEFTex == 2) {
          // If the platform request throws, go back to the main menu instead of exiting.
          try {
            myEngine.midlet.platformRequest(game.gmgUrl);
            myEngine.exitGame();
          } catch (Exception localException) {
            confirmMode = 0; changeStateDirect(STATE_MAIN_MENU); screen.scrIn(); return;
          }
        }
        break;
      case 6:
        if( screen.active ) break;
        // Mode 6 ends on fire, the left soft key or key 0, or once myEngine.frame reaches the
        // deadline of 450 frames set when the first option was chosen.
        if (myEngine.PadFIREex == 2 || myEngine.PadSOFTLEFTex == 2 || myEngine.PadNUM0ex == 2 || (waitUntil <= myEngine.frame) ) {
          changeStateDirect( STATE_GAME ); screen.scrIn(); return;
        }
        break;
      default:cls();
        if (screen.active)
          return;
        // idleTimeout is cleared while help is shown and in finish, so only the plain menu falls
        // through to the records screen.
        if (idleTimeout) {
          if( ticks >= waitUntil ) {
            changeState( STATE_RECORDS );
            return;
          }
        }
        processObjects();
      }
    }

    public void finish() {
      super.finish();
      idleTimeout = false;
    }

    public void gamePause() {}

    public void gameResume() {}

    public void finishGame() {}

    public void paint() {
      if (confirmMode != 0) {
        // In a confirm mode the message is painted only on frames where paintAll is set.
        if( paintAll ) paintConfirm(); return;
      }
      if (screen.active)
        return;
      paintObjects();
    }

    public boolean menuOptionPressed(menu pm, int i) {
      waitUntil = ticks + 200; return false;
    }

    public boolean menuOptionReleased(menu pm, int index) {
      switch (pm.id) {
        case 1:
          menuPos = index;
          if (index == 0) {
            confirmMode = 6;
            showConfirmMsg(myEngine.getText(R$string.TEXT_BEFORE_START), false, false);
            // The deadline uses myEngine.frame rather than ticks because case 6 compares against
            // frame.
            waitUntil = myEngine.frame + 450;
            paintAll = true; return true;
          }
          if (game.gmgEnabled && index == gmgSlot) {
            confirmMode = 2;
            showConfirmMsg(myEngine.getText(R$string.TEXT_EXIT_GAME_CONFIRMATION));
            paintAll = true; return true;
          }
          if (index == slot2) {
            changeState(STATE_RECORDS);
          } else if (index == slot3) {
            changeState(STATE_OPTIONS_MENU);
          } else if (index == slot4) {
            // Help replaces the menu with a message whose listener is this state, and the idle
            // timeout is switched off so the help text is not cut short.
            pm.remove();
            refreshBg(1, R$drawable.splash);
            showMessage( myEngine.getText(R$string.TEXT_HELP_CONTENT_MSG), myEngine.getText(R$string.TEXT_OK), gs.trValueY(50), gs.trValueY(750), this);
            idleTimeout = false;
            return true;
          } else if (index == slot5) {
            confirmMode = 1;
            showConfirmMsg(myEngine.getText(R$string.TEXT_EXIT_GAME_CONFIRMATION));
            paintAll = true; return true;
          }
          break;
        case 3:
          // A release from a gui object with id 3 returns to a fresh main menu.
          changeState( STATE_MAIN_MENU );
      }
      // Options that changed state, and any other ids, end here and restart the idle deadline.
      waitUntil = ticks + 200;
      return false;
    }

    public boolean menuOptionChanged(menu pm, int i) {
      waitUntil = ticks + 200; return false;
    }

    public boolean menuScrolled(menu pm) {
      waitUntil = ticks + 200; return false;
    }

    public boolean pageChanged(text textObj) {
      return false;
    }
}
