/*
 * Root of the game: owns a fixed table of screen states and drives whichever one is current.
 * initGame must run first. It sets the pixel scale and frame wait, builds the shared fonts, reads
 * the saved volume and records, loads the sounds, numbers the menu slots and then enters the first
 * state. After that, each processGame call advances the tick count, runs the current state's logic
 * and paints it; finishGame saves settings and clears the shared static data.
 */
package QuareLin;

class Game extends GameObject
{
	public static final int			MY_GAME_WIDTH = 480;
	public static final int			MY_GAME_HEIGHT = 800;
	public static final boolean		MY_GAME_TRANSFORM_AR = true;

	public static final PEString[]	MY_SUPPORTED_LANGUAGES = { Engine.LANG_ISO_ENGLISH, Engine.LANG_ISO_SPANISH, Engine.LANG_ISO_FRENCH };
	public static final PEString	RMS_RECORD_NAME = new PEString( "QUARELIN_CFG" );

	/**
	 * Code relies on these positions, which myState's STATE_ ids name: initState(STATE_SOUNDSETTING)
	 * starts with the first entry.
	 */
	public myState					states[] =
	{
		new soundSettingState	(),
		new logoState			(),
		new splashState			(),
		new mainMenuState		(),
		new optionsMenuState	(),
		new recordsState		(),
		new gameState			(),
		new yournameState		()
	};
	/**
	 * Index of the current entry in states; it is -1 until initState first runs.
	 */
	private int						stateIndex = -1;

	private myState					currentState;
	/**
	 * processGame and paint skip their work while this is false, which holds before the first
	 * initState and during each state's init.
	 */
	private boolean					ready;
	boolean							gmgEnabled;
	String							gmgUrl;

	public Game()
	{
		// Publishes this instance through the static state.game field.
		state.game = this;
	}
	public void initGame()
	{
		gs.setPixelSize( 1, 2 );
		Engine.setWaitMS( 33 );
		myEngine.setRndSeed( Engine.getTime() );

		myState.gameFonts =
			new Font[]
			{
				new Font( gs.trValueY( 30 ), new FontAttribs( -1 )),
				new Font( gs.trValueY( 40 ), new OutlinedFontAttribs( -12288, -5882867, gs.trValue( 3 ))),
				new Font( gs.trValueY( 30 ), new OutlinedFontAttribs( -1, -16760009, gs.trValue( 2 ))),
				new Font( gs.trValueY( 20 ), new OutlinedFontAttribs( -224, -5882867, gs.trValue( 1 ))),

				new Font( gs.trValueY( 30 ), new OutlinedFontAttribs( -1, -16760009, Math.max (gs.trValue( 2 ), 1))),
				new Font( gs.trValueY( 40 ), new OutlinedFontAttribs( -1, -16760009, Math.max (gs.trValue( 3 ), 1)))
			};
		GameObject.gameState = (gameState)states[myState.STATE_GAME];
		gs.blackScreen();
		myState.screen = new screenFx();

		// The record layout is the volume int followed by the records data; finishGame writes in
		// the same order, so both must change together.
		if( rs.openRecord( RMS_RECORD_NAME, RMSSupport.RMS_READ ) )
		{
			final int soundVolume = rs.readInt();
			((recordsState)states[myState.STATE_RECORDS]).loadRecords();
			rs.closeRecord();
			ss.setVolume( soundVolume );
		}
		else
		{
			ss.setVolume( 60 );
		}
		ss.initSoundSupport( new int[]{ R$raw.joyco, R$raw.menuMusic, R$raw.fase1Music, R$raw.fase2Music, R$raw.fase3Music,
				R$raw.fase4Music, R$raw.fase5Music, R$raw.fase6Music, R$raw.bonusMusic, R$raw.constMusic, R$raw.gameoverMusic,
				R$raw.extraSound, R$raw.pldeathSound } );
		// Both arrays have one entry per resource in the list above, in the same order, so adding
		// a sound means extending all three lists.
		if( !ss.supportMixing )
		{
			SoundSupport.setSoundPriority( new int[]{ 6, 6, 10, 10, 10, 10, 10, 10, 6, 6, 6, 12, 11 } );
			SoundSupport.setSoundLength( new long[]{ 3657L, 47995L, 32008L, 27445L, 39444L, 32008L, 24350L, 26296L, 5500L,
					1200L, 2652L, 1184L, 907L } );
		}

		// Slots are numbered one after another, with gmgSlot only when GMG is enabled. Disabled
		// gives firstSlot 0 and slot2..slot5 as 1..4; enabled gives gmgSlot 1 and slot2..slot5 as
		// 2..5. When GMG is disabled, gmgSlot is not assigned here.
		int nextSlot = 0;

		final String enabled = myEngine.midlet.getAppProperty("GMG-Mode");
		gmgUrl = myEngine.midlet.getAppProperty("GMG-URL");

		// If either property is absent, gmgEnabled keeps its false default.
		if (enabled != null && gmgUrl != null) {
			final String enabledStr = enabled.toLowerCase();
			final String urlStr = gmgUrl.toLowerCase();
			// Enabled only when the mode is "on" in any case and the URL begins with http or
			// https in any case. The stored URL keeps its case.
			gmgEnabled = enabledStr.equals("on") && (urlStr.startsWith("http://") || urlStr.startsWith("https://"));
		}

		myState.firstSlot = nextSlot++;
		if (gmgEnabled) {
			myState.gmgSlot = nextSlot++;
		}
		myState.slot2 = nextSlot++;
		myState.slot3 = nextSlot++;
		myState.slot4 = nextSlot++;
		myState.slot5 = nextSlot;

		initState( myState.STATE_SOUNDSETTING );
	}
	public void processGame()
	{
		if( ready )
		{
			state.ticks++;
			currentState.process();
			paint();
		}
	}
	public void gamePause()
	{
		if( currentState != null ) currentState.gamePause();
	}
	public void gameResume()
	{
		if( currentState != null ) currentState.gameResume();
	}
	public void finishGame()
	{
		if( currentState != null ) currentState.finishGame();
		if( rs.openRecord( RMS_RECORD_NAME, RMSSupport.RMS_WRITE ) )
		{
			rs.writeInt( ss.getVolume() );
			((recordsState)states[myState.STATE_RECORDS]).saveRecords();
			rs.closeRecord();
		}
		if( ss != null ) ss.stopAllSounds();

		myState.finalizeStaticObjects();
		state.finalizeStaticObjects();
		Engine.finalizeStaticObjects();
		GameObject.finalizeStaticObjects();
	}
	public void initState( int newState )
	{
		// The previous state is not finished here; finishState is a separate call.
		ready = false;
		stateIndex = newState;
		currentState = states[ stateIndex ];
		currentState.init();
		ready = true;
	}
	public void finishState(){ currentState.finish(); }
	public void paint()
	{
		if( ready )
		{
			gs.setDefaultCanvas();
			currentState.paint();
			// A full-repaint request from paintAll lasts one painted frame, because it is cleared
			// after the state has painted.
			myState.paintAll = false;
			myState.screen.update();
		}
	}
	public void paintAll(){ myState.paintAll = true; }
}
