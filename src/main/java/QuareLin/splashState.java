package QuareLin;

//------------------------------------------------------------------------------
// Class splashState
//------------------------------------------------------------------------------
class splashState extends myState 
{
//Methods
public void init()
{
	gs.loadImage(1,R$drawable.splash);
	gs.setBackgroundImage(1);
	
	// Leaves after 200 ticks, or earlier on PadFIREex or PadNUM0ex, but only once screen is not
	// active.
	waitUntil = ticks + 200;
}

public void process()
{
	cls();
	if (!screen.active && (myEngine.PadFIREex == 1 || myEngine.PadNUM0ex == 1 || ticks >= waitUntil))
	{
		changeState(STATE_MAIN_MENU);
	}
}

public void paint()
{
}

public void gamePause(){}
public void gameResume(){}
public void finishGame(){}
}
