package QuareLin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas the midlet shows. It creates the shared support objects, runs the game loop on its
 * own thread, turns the host's key events into the Pad flags and holds the texts of the current
 * language.
 */
public class Engine extends GameCanvas implements Runnable
{
	public static final PEString	LANG_ISO_ENGLISH = new PEString( "en" );
	public static final PEString	LANG_ISO_SPANISH = new PEString( "es" );
	public static final PEString	LANG_ISO_FRENCH = new PEString( "fr" );
	private static final PEString	LANGUAGE_RECORD = new PEString( "QUARELIN_LANG" );

	/** The current language; its ISO code is also the folder of its resources. */
	static PEString					language;
	private static int				waitMS = 33;

	MIDlet							midlet;
	Game							game;
	/** Set by pause() and cleared by restore(); the loop does not run the game meanwhile. */
	boolean							paused;
	/** The texts of the current language, indexed by R$string's order ids. */
	PEString[]						texts;
	int								frame;
	private Random					random = new Random();
	private Thread					thread;
	private volatile boolean		running, exiting;

	// Key state: PadX is true while the key is held, PadXex is 1 on the frame it goes down and 2
	// on the frame it comes up.
	public boolean	PadUP, PadDOWN, PadLEFT, PadRIGHT, PadFIRE, PadSOFTLEFT, PadSOFTRIGHT,
					PadNUM0, PadNUM2, PadNUM4, PadNUM6;
	public int		PadUPex, PadDOWNex, PadLEFTex, PadRIGHTex, PadFIREex, PadSOFTLEFTex, PadSOFTRIGHTex,
					PadNUM0ex, PadNUM2ex, PadNUM4ex, PadNUM6ex;
	private static final int	K_UP = 1, K_DOWN = 2, K_LEFT = 4, K_RIGHT = 8, K_FIRE = 16, K_SOFTLEFT = 32,
								K_SOFTRIGHT = 64, K_NUM0 = 128, K_NUM2 = 256, K_NUM4 = 512, K_NUM6 = 1024;
	// Written by the host's event thread, read once a frame by readKeys.
	private int		keysHeld, keysDown, keysUp;
	private int		frameDown, frameUp;

	public Engine( MIDlet midlet )
	{
		super( false );
		setFullScreenMode( true );
		this.midlet = midlet;
		GameObject.myEngine = this;
		GameObject.gs = new GraphicsSupport();
		GameObject.ss = new SoundSupport();
		GameObject.rs = new RMSSupport();
	}

	public void start()
	{
		running = true;
		thread = new Thread( this );
		thread.start();
	}

	public void run()
	{
		GameObject.gs.initScreen();
		R$drawable.init();
		R$raw.init();
		R$string.init();
		// A language stored by an earlier start is the current one until the player picks another.
		final PEString stored = getUserLanguage();
		if( stored != null ) setLanguage( stored );
		game = new Game();
		game.initGame();
		while( running )
		{
			final long frameStart = getTime();
			if( !paused && GameObject.gs.screenOrientationOK )
			{
				readKeys();
				game.processGame();
				GameObject.ss.process();
				GameObject.gs.refreshScreen();
				frame++;
			}
			final long wait = waitMS - (getTime() - frameStart);
			try { Thread.sleep( wait > 0 ? wait : 1 ); } catch( InterruptedException e ) {}
		}
		if( exiting )
		{
			destroy();
			midlet.notifyDestroyed();
		}
	}

	public void pause()
	{
		if( paused ) return;
		paused = true;
		if( GameObject.ss != null ) GameObject.ss.pause();
		if( game != null ) game.gamePause();
	}

	public void restore()
	{
		if( !paused ) return;
		paused = false;
		initKeys();
		if( GameObject.ss != null ) GameObject.ss.resume();
		if( game != null ) game.gameResume();
	}

	/**
	 * Stops the loop, then lets the game save and release its objects. The language is kept for
	 * the next start.
	 */
	public void destroy()
	{
		running = false;
		if( thread != null && thread != Thread.currentThread() )
		{
			try { thread.join(); } catch( InterruptedException e ) {}
		}
		if( game != null )
		{
			if( language != null && GameObject.rs.openRecord( LANGUAGE_RECORD, RMSSupport.RMS_WRITE ) )
			{
				GameObject.rs.writeString( language );
				GameObject.rs.closeRecord();
			}
			game.finishGame();
			game = null;
		}
	}

	/** Ends the MIDlet after the current frame, through the same path as destroyApp. */
	public void exitGame()
	{
		exiting = true;
		running = false;
	}

	public Graphics getGraphics()
	{
		return super.getGraphics();
	}

	protected void sizeChanged( int w, int h )
	{
		if( GameObject.gs != null ) GameObject.gs.setDeviceSize( w, h );
	}

	// KEYS

	protected void keyPressed( int keyCode )
	{
		final int k = getKey( keyCode );
		synchronized( this ) { keysHeld |= k; keysDown |= k; }
	}

	protected void keyReleased( int keyCode )
	{
		final int k = getKey( keyCode );
		synchronized( this ) { keysHeld &= ~k; keysUp |= k; }
	}

	private int getKey( int keyCode )
	{
		switch( keyCode )
		{
			case -6: return K_SOFTLEFT;
			case -7: return K_SOFTRIGHT;
			case Canvas.KEY_NUM0: return K_NUM0;
			case Canvas.KEY_NUM2: return K_NUM2;
			case Canvas.KEY_NUM4: return K_NUM4;
			case Canvas.KEY_NUM6: return K_NUM6;
		}
		try
		{
			switch( getGameAction( keyCode ) )
			{
				case Canvas.UP: return K_UP;
				case Canvas.DOWN: return K_DOWN;
				case Canvas.LEFT: return K_LEFT;
				case Canvas.RIGHT: return K_RIGHT;
				case Canvas.FIRE: return K_FIRE;
			}
		}
		catch( IllegalArgumentException e ) {}
		return 0;
	}

	/**
	 * Takes the key events since the last frame. A key that goes down and up within one frame is
	 * down on this frame and up on the next.
	 */
	private synchronized void readKeys()
	{
		frameDown = keysDown;
		frameUp = keysUp & ~keysDown;
		keysUp &= keysDown;
		keysDown = 0;
		final int held = keysHeld | frameDown;
		PadUP = (held & K_UP) != 0;				PadUPex = edge( K_UP );
		PadDOWN = (held & K_DOWN) != 0;			PadDOWNex = edge( K_DOWN );
		PadLEFT = (held & K_LEFT) != 0;			PadLEFTex = edge( K_LEFT );
		PadRIGHT = (held & K_RIGHT) != 0;		PadRIGHTex = edge( K_RIGHT );
		PadFIRE = (held & K_FIRE) != 0;			PadFIREex = edge( K_FIRE );
		PadSOFTLEFT = (held & K_SOFTLEFT) != 0;	PadSOFTLEFTex = edge( K_SOFTLEFT );
		PadSOFTRIGHT = (held & K_SOFTRIGHT) != 0;	PadSOFTRIGHTex = edge( K_SOFTRIGHT );
		PadNUM0 = (held & K_NUM0) != 0;			PadNUM0ex = edge( K_NUM0 );
		PadNUM2 = (held & K_NUM2) != 0;			PadNUM2ex = edge( K_NUM2 );
		PadNUM4 = (held & K_NUM4) != 0;			PadNUM4ex = edge( K_NUM4 );
		PadNUM6 = (held & K_NUM6) != 0;			PadNUM6ex = edge( K_NUM6 );
	}

	private int edge( int k )
	{
		return (frameDown & k) != 0 ? 1 : (frameUp & k) != 0 ? 2 : 0;
	}

	/** Forgets every key, held or pending, so no earlier input reaches what comes next. */
	public synchronized void initKeys()
	{
		keysHeld = keysDown = keysUp = frameDown = frameUp = 0;
		readKeys();
	}

	// TEXTS

	public void setLanguage( PEString lang )
	{
		language = lang;
		texts = R$string.getTexts( lang );
	}

	/** The language stored by an earlier start, or null on a first start. */
	public PEString getUserLanguage()
	{
		PEString lang = null;
		if( GameObject.rs.openRecord( LANGUAGE_RECORD, RMSSupport.RMS_READ ) )
		{
			lang = GameObject.rs.readString();
			GameObject.rs.closeRecord();
		}
		return lang;
	}

	public void loadAllTexts()
	{
		final int[] ids = new int[ R$string.N_TEXTS ];
		for( int i = 0; i < ids.length; i++ ) ids[ i ] = i;
		loadTexts( ids );
	}

	/**
	 * Reads the given text ids of the current language from its texts.txt, which holds one text a
	 * line in order id order.
	 */
	public void loadTexts( int[] ids )
	{
		final String[] lines = new String[ R$string.N_TEXTS ];
		try
		{
			final InputStream in = getClass().getResourceAsStream( "/" + language.getString() + "/texts.txt" );
			final InputStreamReader reader = new InputStreamReader( in, "UTF-8" );
			final StringBuffer line = new StringBuffer();
			int n = 0, c;
			while( n < lines.length && (c = reader.read()) != -1 )
			{
				if( c == '\n' ) { lines[ n++ ] = line.toString(); line.setLength( 0 ); }
				else if( c != '\r' ) line.append( (char)c );
			}
			if( n < lines.length && line.length() > 0 ) lines[ n ] = line.toString();
			reader.close();
		}
		catch( Exception e ) {}
		for( int i = 0; i < ids.length; i++ )
		{
			final int order = R$string.getOrderId( ids[ i ] );
			if( lines[ order ] != null ) texts[ order ] = new PEString( lines[ order ] );
		}
	}

	public PEString getText( int id )
	{
		return texts[ R$string.getOrderId( id ) ];
	}

	// RANDOM NUMBERS AND TIME

	public void setRndSeed( long seed ) { random.setSeed( seed ); }
	/** 0 to n - 1. */
	public int getRndInt( int n ) { return random.nextInt( n ); }
	public double getRndDouble() { return random.nextDouble(); }
	public static long getTime() { return System.currentTimeMillis(); }
	public static void setWaitMS( int ms ) { waitMS = ms; }
	public static void gc() { System.gc(); }
	public void waitFrames( int frames )
	{
		try { Thread.sleep( (long)frames * waitMS ); } catch( InterruptedException e ) {}
	}

	public static void finalizeStaticObjects()
	{
		language = null;
	}
}
