/*
 * Keeps a six-entry high-score table ordered by descending score and saves or loads it through rs.
 * On init it draws the table into the background canvas. process then leaves for the main menu on
 * a key press, or for the splash screen on timeout.
 */
package QuareLin;

class recordsState extends myState
{
	public static final int NR = 6;
	private PEString[] names = {
			new PEString("AAA"),
			new PEString("BBB"),
			new PEString("CCC"),
			new PEString("DDD"),
			new PEString("EEE"),
			new PEString("FFF")
	};
	private int times[] = { 16, 12, 9, 7, 5, 3 } ;
	int scores[] = { 100000, 75000, 50000, 30000, 20000, 10000 } ;

	public void updateScores(PEString name, int score, int time)
	{
		// Finds the first entry the score is not below. With the default table, 40000 stops at
		// index 3, so 30000 and 20000 move down one place and 10000 drops off the end.
		int i = 0 ;
		while(i < NR && score < scores[i]) i++ ;
		// An equal score with time ≤ the stored time goes below that entry. score must be at least
		// scores[5], or index 6 is written.
		if(i < 5 && score == scores[i] && time <= times[i]) i++ ;
		for(int j = 5; j > i; j--) { scores[j] = scores[j - 1] ; names[j] = names[j - 1] ; times[j] = times[j - 1] ; }
		scores[i] = score ;
		names[i]  = name ;
		times[i]  = time ;
	}

	public void loadRecords()
	{
		// Reads name, time and score for each entry, in the same order that saveRecords writes
		// them.
		for(int i = 0; i < NR; i++)
		{
			names[i] = rs.readString();
			times[i] = rs.readInt();
			scores[i] = rs.readInt();
		}
	}

	public void saveRecords()
	{
		for(int i = 0; i < NR; i++)
		{
			rs.writeString(names[i]);
			rs.writeInt(times[i]);
			rs.writeInt(scores[i]);
		}
	}

	public void init()
	{
		refreshBg(1, R$drawable.splash);
		if(gs.setImageCanvas(174))
		{
			gs.setFont(gameFonts[MENU_FONT]);
			// h covers the title plus one RECORDS_FONT row per entry. The frame adds 150 to that,
			// while the text block is centred on h alone.
			int titleHeight = gs.currentFont.height + gs.trValueY(15);
			int h = titleHeight + NR * gameFonts[RECORDS_FONT].height;
			drawBox(h + gs.trValueY(150));
			int t = (gs.screenHeight - h) >> 1;
			gs.drawText(myEngine.getText(R$string.TEXT_HALL_OF_FAME), gs.midScreenWidth, t, GraphicsSupport.POS_CENTER);

			int y = t + titleHeight;
			gs.setFont(gameFonts[RECORDS_FONT]);

			// Names start at 100, and times and scores are right-aligned at 240 and 380 so their
			// digits line up.
			for (int i = 0 ; i < NR; i++)
			{
	 			gs.drawText(names[i], gs.trValueX(100), y);
	 			gs.drawText(new PEString(times[i]), gs.trValueX(240), y, GraphicsSupport.POS_UP_RIGHT);
	 			gs.drawText(new PEString(scores[i]), gs.trValueX(380), y, GraphicsSupport.POS_UP_RIGHT);
	 			y += gs.currentFont.height;
			}
		}
		// Switches to the splash screen once ticks reach this.
		waitUntil = ticks + 150;
	}

	public void         process()
	{
		cls();
		if(!screen.active)
		{
			// Keys are checked only after a screen transition ends. Fire or key 0 leaves at once,
			// before the timeout is checked.
			if(myEngine.PadFIREex == 1 || myEngine.PadNUM0ex == 1)
				changeState(STATE_MAIN_MENU);
			else if(ticks >= waitUntil)
				changeState(STATE_SPLASH);
		}
	}

	public void gamePause() { }
	public void gameResume() { }
	public void         paint() { }
	public void         finishGame() { }
}
