package QuareLin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts the midlet as the host does, in MicroEmulator's headless host, and plays it through the
 * Engine's key handling. Record stores are files under user.home, so a second start sees the first
 * one's.
 */
class Phone
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFTLEFT = -6, SOFTRIGHT = -7, KEY_NUM0 = 48;

	Engine engine;

	/** Starts the midlet with the record stores left by earlier starts. */
	static Phone start( String... hostArgs ) throws Exception
	{
		final List<String> args = new ArrayList<>( Arrays.asList( "--rms", "file", "--appclassloader", "system",
				"--resizableDevice", "240", "320" ) );
		args.addAll( Arrays.asList( hostArgs ) );
		args.add( "midlet" );
		final Engine before = GameObject.myEngine;
		new Thread( () -> Headless.main( args.toArray( new String[ 0 ] ) ) ).start();
		final Phone phone = new Phone();
		waitFor( () -> GameObject.myEngine != null && GameObject.myEngine != before
				&& GameObject.myEngine.game != null && phone.state() >= 0 );
		phone.engine = GameObject.myEngine;
		Engine.setWaitMS( 10 );
		return phone;
	}

	/** Starts the midlet as on a new phone: no record stores. */
	static Phone startNew( String... hostArgs ) throws Exception
	{
		deleteAll( new File( System.getProperty( "user.home" ), ".microemulator" ) );
		return start( hostArgs );
	}

	/** A new phone, English, sound off, through the logo and the splash to the main menu. */
	static Phone atMainMenu( String... hostArgs ) throws Exception
	{
		final Phone phone = startNew( hostArgs );
		phone.waitState( myState.STATE_SOUNDSETTING );
		phone.tap( FIRE );
		phone.tap( FIRE );
		phone.waitState( myState.STATE_LOGO );
		phone.tap( FIRE );
		phone.waitState( myState.STATE_SPLASH );
		phone.tap( FIRE );
		phone.waitState( myState.STATE_MAIN_MENU );
		return phone;
	}

	/** A new phone from the main menu through the stage map to the first level, the player kept safe. */
	static Phone atLevel() throws Exception
	{
		final Phone phone = atMainMenu();
		phone.tap( FIRE );
		phone.tap( FIRE );
		phone.waitState( myState.STATE_GAME );
		phone.tap( FIRE );
		waitFor( () -> (Integer)phone.field( GameObject.gameState, "phase" ) == 1 && !myState.screen.active );
		phone.frames( 10 );
		phone.set( GameObject.gameState.hero, "invulnerable", 100000 );
		return phone;
	}

	/** Runs the change while the game loop stands still. */
	void still( Runnable change ) throws InterruptedException
	{
		engine.pause();
		Thread.sleep( 50 );
		change.run();
		engine.restore();
	}

	/** Puts the player at x, y. */
	static void place( player p, double x, double y )
	{
		p.x = x;
		p.y = y;
		p.rect = new dRect( x, y, p.r );
	}

	private static void deleteAll( File f )
	{
		final File[] children = f.listFiles();
		if( children != null ) for( File c : children ) deleteAll( c );
		f.delete();
	}

	static void waitFor( BooleanSupplier condition ) throws InterruptedException
	{
		final long end = System.currentTimeMillis() + 20000;
		while( !condition.getAsBoolean() )
		{
			if( System.currentTimeMillis() > end ) throw new AssertionError( "timed out" );
			Thread.sleep( 5 );
		}
	}

	/** The index of the running state in Game.states, -1 before the first. */
	int state()
	{
		final Game game = GameObject.myEngine != null ? GameObject.myEngine.game : null;
		return game != null ? (Integer)field( game, "stateIndex" ) : -1;
	}

	Game game() { return engine.game; }

	/** A private field of the game's own objects. */
	Object field( Object o, String name )
	{
		try { return find( o, name ).get( o ); }
		catch( IllegalAccessException e ) { throw new AssertionError( e ); }
	}

	void set( Object o, String name, Object value )
	{
		try { find( o, name ).set( o, value ); }
		catch( IllegalAccessException e ) { throw new AssertionError( e ); }
	}

	private static Field find( Object o, String name )
	{
		for( Class<?> c = o.getClass(); c != null; c = c.getSuperclass() )
		{
			try
			{
				final Field f = c.getDeclaredField( name );
				f.setAccessible( true );
				return f;
			}
			catch( NoSuchFieldException e ) {}
		}
		throw new AssertionError( name );
	}

	/** The GUI objects of state s. */
	java.util.Vector<?> guiObjects( int s ) { return (java.util.Vector<?>)field( game().states[ s ], "guiObjects" ); }

	/** Waits until the state runs and its screen transition is over. */
	void waitState( int s ) throws Exception
	{
		waitFor( () -> state() == s && (Boolean)field( game(), "ready" ) && myState.screen != null && !myState.screen.active );
	}

	void frames( int n ) throws InterruptedException
	{
		final int end = engine.frame + n;
		waitFor( () -> engine.frame >= end || engine.paused || engine.game == null );
	}

	void press( int key ) throws InterruptedException { engine.keyPressed( key ); frames( 2 ); }

	void release( int key ) throws InterruptedException { engine.keyReleased( key ); frames( 7 ); }

	void tap( int key ) throws InterruptedException { press( key ); release( key ); }

	void tap( int key, int times ) throws InterruptedException { for( int i = 0; i < times; i++ ) tap( key ); }

	/** Leaves through the host's destroy path and waits for the game to save. */
	void destroy() throws Exception
	{
		org.microemu.MIDletBridge.getMIDletAccess( engine.midlet ).destroyApp( true );
		waitFor( () -> engine.game == null );
	}
}
