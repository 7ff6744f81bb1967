package QuareLin;

import java.util.Vector;

abstract class myState extends state
{
	int        step                  = 0;

	// state ID's
	public static final int STATE_SOUNDSETTING  = 0,
						  	STATE_LOGO          = 1,
						  	STATE_SPLASH        = 2,
						  	STATE_MAIN_MENU     = 3,
						  	STATE_OPTIONS_MENU  = 4,
						  	STATE_RECORDS       = 5,
						  	STATE_GAME          = 6,
						  	STATE_YOUR_NAME     = 7;

	// static variables that can be used by game states
	static boolean      forceRedraw = false,
						holdKey = false;
	static int          tempG,
					    tempH,
					    tempI,
					    tempJ,
					    tempK,
					    tempL;
	static final int    singleButtonFrames[] = { 6, 7 },
					 	yesNoButtonFrames[]  = { 8, 9 };
	
	// GUI objects handled by the current state
	private Vector  guiObjects = new Vector();
	public static int currentWin_wy, currentWin_wth, currentWin_wnt, currentWin_wh, currentWin_wy2 ;

	// game fonts
	public static final int SCORE_FONT     = 0,
						 	YOURNAME_FONT  = 1,
						 	MENU_FONT      = 2,
						 	RECORDS_FONT   = 3,
						 	BONUS1_FONT    = 4,
						 	BONUS2_FONT    = 5;
	public static Font[] gameFonts;

	// static objects that can be used by game states
	static screenFx     screen;

	// the state requested by the last changeState
	static int          requestedState;
	// main menu slot numbers, set by Game.initGame
	static int          firstSlot, gmgSlot, slot2, slot3, slot4, slot5;
	// the confirm dialog shown, 0 while none is
	int                 confirmMode;
	

	// static methods to change states
	public static void changeState(int s)
	{
		// store the requested state and start the screen transition
		waitUntil = Integer.MAX_VALUE;
		// Setting waitUntil to Integer.MAX_VALUE above keeps timeouts such as the ticks >= waitUntil check in
		// recordsState from firing while the transition runs. requestedState keeps the requested ID until
		// changeScreenCallback reads it, so a second changeState before then replaces the first.
		requestedState = s;
		screen  .changeScr();
	}

	public static void changeScreenCallback()
	{
		// Uses the most recent ID stored by changeState.
		changeStateDirect(requestedState);
	}

	public static void changeStateDirect(int s)
	{
		// The old state is finished before the new one is initialised, so the new state starts
		// after finish() has emptied the GUI list and reset step.
		game.finishState();
		game.initState(s);
	}


	protected static menu createMenu(int id, int h, menuListener receiver)
	{
		// Centres a menu of height h. For screenHeight 320 and h 192, t = 64 and the bottom is
		// 256.
		int t = (gs.screenHeight - h) >> 1;
		return createMenu(id, t, gs.screenHeight - t, receiver);
	}

	protected static menu createMenu(int id, int t, int b, menuListener receiver)
	{
		return new menu(id, gs.midScreenWidth, t, b, gameFonts[MENU_FONT],
						new int[]{10, 11, 10, 11}, new int[]{GraphicsSupport.TRANS_FLIP_ROT90, GraphicsSupport.TRANS_FLIP_ROT90,
						GraphicsSupport.TRANS_ROT90, GraphicsSupport.TRANS_ROT90}, gs.trValueY(20), receiver);
	}


	/**
	 * listener must implement both menuListener and textListener, or one of the casts below throws
	 * ClassCastException.
	 */
	protected final void showMessage(PEString confirmStr, PEString options, int t, int b, Object listener)
	{
		int wy = (t + b) >> 1;
		int wth = b - t;
		int h = gs.getImageHeight(4);
		// Rounds the height up to whole rows of image 4. For t 100, b 300 and row height 48: wy
		// 200, nt 5, t 80, b 320. The box stays centred on the same middle.
		int nt = 1 + ((wth - 1) / h);
		t = wy - ((nt * h) >> 1);
		b = t + nt * h;
		int mh = gs.getImageHeight(6);
		// The button is one image-6 height tall and sits trValueY(50) above the box bottom.
		menu  opc = createMenu(3, b - gs.trValueY(50) - mh, b - gs.trValueY(50), (menuListener)listener);
		opc.addOption(new menuOption(options, singleButtonFrames));
		opc.relocate(0);

		// The text area fills the space between the box top and the button.
		Rectangle textArea = new Rectangle(gs.trValueX(80), t + gs.trValueY(50),
									 gs.trValueX(400),   b - gs.trValueY(80) - mh);
		text marq = new text(5, confirmStr, gameFonts[MENU_FONT], gameFonts[MENU_FONT],
							 GraphicsSupport.POS_UP_CENTER, textArea, new int[]{10, 11, 10, 11},
							 new int[]{GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL,
									   GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE}, gs.trValueY(20), (textListener)listener);
		// draw the window frame on the background canvas
		if(gs.setImageCanvas(174))
        	drawBox(t, b - t);
		addGuiObject(opc);
		addGuiObject(marq);
		
		// Forces cls() to clear the screen and paintObjects() to repaint every object in full.
		paintAll    = true;
		cls();
	}

	protected final void addGuiObject(guiObject o)
	{
		guiObjects.addElement(o);
		// Clears key state each time an object is added, so input from before does not reach it.
		myEngine.initKeys();
	}

	protected static void drawBox(int height)
	{
		int h = gs.getImageHeight(4);
		// Rounds height up to whole rows and centres the box vertically. For height 100, row
		// height 48 and screenHeight 320: nt 3, top 88.
		int nt = 1 + ((height - 1) / h);
		drawBox((gs.screenHeight - (nt * h)) >> 1, h, nt);
	}

	protected static void drawBox(int wy, int height)
	{
		int h = gs.getImageHeight(4);
		// The height in pixels is rounded up to whole rows.
		drawBox(wy, h, 1 + ((height - 1) / h));
	}

	static void drawBox(int wy, int wth, int wnt)
	{
		gs.fullClip() ;
		int wx = gs.midScreenWidth;
		currentWin_wy  = wy ;
		currentWin_wth = wth ;
		currentWin_wnt = wnt ;
		// Records the box geometry. For wy 88, wth 48, wnt 3: wh 144, wy2 232.
		currentWin_wh  = currentWin_wth * currentWin_wnt ;
		currentWin_wy2 = currentWin_wy + currentWin_wh ;

		gs.drawImage(4, wx, wy, GraphicsSupport.POS_UP_RIGHT);
		gs.drawImage(4, wx, wy, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
		wy += wth;
		// The top row and the bottom row are always drawn. Only wnt - 2 middle rows are repeated.
		for(int i = 0 ; i < wnt - 2 ; i++) 
		{
			gs.drawImage(5, wx, wy, GraphicsSupport.POS_UP_RIGHT);
			gs.drawImage(5, wx, wy, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
			wy += wth ;
		}
		gs.drawImage(4, wx, wy, GraphicsSupport.POS_UP_RIGHT, GraphicsSupport.TRANS_FLIP_VERTICAL);
		gs.drawImage(4, wx, wy, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_ROT180);
	}


	protected final void processObjects()
	{
		for(int i = 0; i < guiObjects.size(); i++)
		{
			guiObject o = (guiObject)(guiObjects.elementAt(i));
			o.process();
			if(!o.active)
			{
				// After a removal the next element shifts into slot i. The decrement makes sure it
				// is still processed in this pass.
				guiObjects.removeElement(o);
				i--;
			}
		}
	}

	public void cls()
	{
		// Clears only when a full repaint is pending or screen.active is set.
		if(!paintAll)
		{
			if(!screen.active)
				return;
		}
		gs.setDefaultCanvas();
		gs.cls();
	}

	public static void refreshBg(int ID, int RID)
	{
		if(gs.setImageCanvas(174))
		{
			// Nothing changes, including paintAll, if canvas 174 cannot be selected. Image ID is
			// freed after it is drawn, and canvas 174 keeps the result.
			gs.loadImage(ID, RID);
			gs.fullClip();
			gs.drawImage(ID, 0, 0);
			gs.removeImage(ID);
			gs.setBackgroundImage(174);
			paintAll = true ;
		}
	}

	protected final void paintObjects()
	{
		for(int i = 0; i < guiObjects.size(); i++)
		{
			guiObject o = (guiObject)(guiObjects.elementAt(i));
			// paintAll is not reset here, so every object stays fully dirty until some other code
			// clears it.
			if(paintAll)
				o.dirtyAll();
			o.paint();
		}
	}

	// confirmation code
	private PEString confirmRows[];
	private boolean   showLeftIcon,
	                  showRightIcon;

	public void showConfirmMsg(PEString confirm)
	{
		showConfirmMsg(confirm, true, true);
	}

	public void showConfirmMsg(PEString confirm, boolean leftIcon, boolean rightIcon)
	{
		showLeftIcon  = leftIcon;
		showRightIcon = rightIcon;
		// Rows are wrapped with the font that is current at this call. paintConfirm draws them in
		// MENU_FONT, so that font should be set first to get the same widths.
		confirmRows = confirm.getInRows(gs.trValueX(340), ' ', gs.currentFont);
	}

	/**
	 * Needs showConfirmMsg after the last finish(), because finish() sets confirmRows to null.
	 */
	protected final void paintConfirm()
	{
		gs.setDefaultCanvas();
		gs.fullClip();
		gs.setColor(0xFF291050);
		gs.fillArea(0, 0, gs.screenWidth, gs.screenHeight);
		gs.setFont(gameFonts[MENU_FONT]);
		drawBox(confirmRows.length * gs.currentFont.height + gs.trValueY(80));
		gs.drawText(confirmRows, gs.midScreenWidth, gs.midScreenHeight, GraphicsSupport.POS_CENTER);
		if(showLeftIcon)
			gs.drawImage(12, 0, gs.screenHeight, GraphicsSupport.POS_DOWN_LEFT);
		if(showRightIcon)
			gs.drawImage(13, gs.screenWidth, gs.screenHeight, GraphicsSupport.POS_DOWN_RIGHT);
	}


	//////////////////////////////////////////////////////////////////////////////
	// INTERFACE
	//////////////////////////////////////////////////////////////////////////////

	public void finish()
	{
		guiObjects. removeAllElements();
		confirmRows = null;
		confirmMode = 0;
		step        = 0;
	}

	public static void splashMusic()
	{
		// Checks requestedState, the last requested state, not the state currently running.
		if(requestedState == STATE_SPLASH || requestedState == STATE_YOUR_NAME)
		{
			ss. stopAllSounds();
			ss. playMusic(1, -1);
		}
	}

	public static void finalizeStaticObjects()
	{
		gameFonts  = null;
		screen     = null;
	}
}
