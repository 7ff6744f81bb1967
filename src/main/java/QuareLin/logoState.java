/*
 * Shows the logo centred on a white screen while music plays, then hands over to the splash state
 * after the wait or when fire is released. Finishing unloads the logo image and starts another
 * track.
 */
package QuareLin;

class logoState extends myState {

    public void init() {
      gs.loadImage( 0, R$drawable.logo);
      ss.playMusic( 0 );
      // The logo stays for 100 ticks, or until fire is released.
      waitUntil = ticks + 100;
      paintAll = true;
    }

    public void process() {
      if (screen.active) return;
      if( myEngine.PadFIREex == 2 )
        changeState( STATE_SPLASH );
      else if( ticks >= waitUntil )
        changeState( STATE_SPLASH );
    }

    public void finish() {
      super.finish();
      gs.removeImage( 0 );
      ss.playMusic( 1, -1, 100 );
      // Clearing PadFIRE keeps the press that ended the logo from reaching the next state.
      myEngine.PadFIRE = false;
    }

    public void gamePause() {}

    public void gameResume() {}

    public void finishGame() {}

    public void paint() {
      if (paintAll) {
        gs.setColor(0xFFFFFFFF);
        gs.setPaintEffect( GraphicsSupport.PAINT_NORMAL );
        gs.fullClip();
        gs.fillArea( 0, 0, gs.screenWidth, gs.screenHeight );
        gs.drawImage( 0, gs.midScreenWidth, gs.midScreenHeight, GraphicsSupport.POS_CENTER);
      }
    }
}
