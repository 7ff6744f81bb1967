/*
 * Drives the menus through Phone's key taps: the language and sound choice on a first and a second
 * start, the logo and splash timing, main menu wrapping, the records, options, help pages and the
 * exit question. Each test waits on Game's state index rather than on fixed delays.
 */
package QuareLin;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenusTest extends PhoneTest
{
	@Test
	public void storedLanguageSkipsTheLanguageMenuOnTheNextStart() throws Exception
	{
		phone = Phone.startNew();
		phone.waitState( myState.STATE_SOUNDSETTING );
		// Two DOWNs pick the third language, French, whose images come from the /fr/ folder;
		// destroy then saves it through Engine.destroy.
		phone.tap( Phone.DOWN, 2 );
		phone.tap( Phone.FIRE );
		assertEquals( "/fr/_level.png", R$drawable.getFileName( R$drawable.level ) );
		assertEquals( "/fr/_options.png", R$drawable.getFileName( R$drawable.options ) );
		phone.destroy();

		// start keeps the record stores, so getUserLanguage finds French and the first menu shown
		// is the sound one, already in French; DOWN then picks sound on.
		phone = Phone.start();
		phone.waitState( myState.STATE_SOUNDSETTING );
		assertEquals( "Son activé", phone.engine.getText( R$string.TEXT_SOUND_ON ).getString() );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_LOGO );
		assertTrue( GameObject.ss.soundActive );
	}

	@Test
	public void logoAndSplashLeaveAfterTheirTime() throws Exception
	{
		phone = Phone.startNew();
		phone.waitState( myState.STATE_SOUNDSETTING );
		// The FIREs pick English and the first sound entry, sound off. No key is pressed at the
		// logo or the splash, which leave on their own.
		phone.tap( Phone.FIRE );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_LOGO );
		assertFalse( GameObject.ss.soundActive );
		phone.waitState( myState.STATE_SPLASH );
		phone.waitState( myState.STATE_MAIN_MENU );
	}

	@Test
	public void mainMenuCursorWrapsAndPlayStartsTheGame() throws Exception
	{
		phone = Phone.atMainMenu();
		// UP wraps to the last entry, and two DOWNs wrap past the first to the second, the
		// records.
		phone.tap( Phone.UP );
		phone.tap( Phone.DOWN, 2 );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_RECORDS );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_MAIN_MENU );
		// From the records entry UP reaches play, which asks first with confirmMode 6; SOFTLEFT
		// answers yes, as the second FIRE does in other tests.
		phone.tap( Phone.UP );
		phone.tap( Phone.FIRE );
		assertEquals( 6, phone.game().states[ myState.STATE_MAIN_MENU ].confirmMode );
		phone.tap( Phone.SOFTLEFT );
		phone.waitState( myState.STATE_GAME );
	}

	@Test
	public void scrollingMenuShowsTheLastOptionWhenUpWrapsToIt() throws Exception
	{
		phone = Phone.atMainMenu();
		final menuListener listener = (menuListener)phone.game().states[ myState.STATE_MAIN_MENU ];
		// Built while paused, so setting PadUPex directly is not overwritten by readKeys. Six
		// options in a menu 150 high show five, and UP from the first wraps to 5 and scrolls it to
		// the top.
		phone.still( () -> {
			GameObject.gs.createImage( 900, 8, 8 );
			final menu m = new menu( 0, 120, 0, 150, myState.gameFonts[ 0 ], new int[]{ 900, 900, 900, 900 },
					new int[]{ 0, 0, 0, 0 }, 0, listener );
			for( int i = 0; i < 6; i++ ) m.addOption( new menuOption( new PEString( "" + i ), myState.singleButtonFrames ) );
			m.relocate( 0 );
			assertEquals( 5, phone.field( m, "visibleCount" ) );
			phone.engine.PadUPex = 1;
			m.process();
			assertEquals( 5, phone.field( m, "cursor" ) );
			assertEquals( 5, phone.field( m, "scrollTop" ) );
			GameObject.gs.removeImage( 900 );
		} );
	}

	@Test
	public void idleMainMenuShowsTheHallOfFameThenTheSplash() throws Exception
	{
		phone = Phone.atMainMenu();
		// With no keys pressed, an idle main menu shows the hall of fame, whose default top score
		// is 100000, then the splash.
		phone.waitState( myState.STATE_RECORDS );
		assertEquals( 100000, ((recordsState)phone.game().states[ myState.STATE_RECORDS ]).scores[ 0 ] );
		phone.waitState( myState.STATE_SPLASH );
	}

	@Test
	public void optionsSetSoundAndVolume() throws Exception
	{
		phone = Phone.atMainMenu();
		phone.tap( Phone.DOWN, 2 );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_OPTIONS_MENU );
		phone.tap( Phone.RIGHT );
		assertTrue( GameObject.ss.soundActive );
		phone.tap( Phone.DOWN );
		// Seven LEFTs stop at 10 and twelve RIGHTs at 100, the two ends of the volume range.
		phone.tap( Phone.LEFT, 7 );
		assertEquals( 10, GameObject.ss.getVolume() );
		phone.tap( Phone.RIGHT, 12 );
		assertEquals( 100, GameObject.ss.getVolume() );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_MAIN_MENU );
	}

	@Test
	public void helpPagesTurnAndOkReturns() throws Exception
	{
		phone = Phone.atMainMenu();
		phone.tap( Phone.DOWN, 3 );
		phone.tap( Phone.FIRE );
		phone.frames( 5 );
		final text help = (text)phone.guiObjects( myState.STATE_MAIN_MENU ).elementAt( 1 );
		assertEquals( 0, phone.field( help, "page" ) );
		assertTrue( (Integer)phone.field( help, "pageCount" ) > 1 );
		phone.tap( Phone.RIGHT );
		assertEquals( 1, phone.field( help, "page" ) );
		// From page 1, two LEFTs go to page 0 and then wrap to the last page.
		phone.tap( Phone.LEFT, 2 );
		assertEquals( (Integer)phone.field( help, "pageCount" ) - 1, phone.field( help, "page" ) );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_MAIN_MENU );
	}

	@Test
	public void exitAsksThenEndsTheMidletThroughDestroyApp() throws Exception
	{
		phone = Phone.atMainMenu();
		phone.tap( Phone.UP );
		phone.tap( Phone.FIRE );
		phone.tap( Phone.SOFTLEFT );
		// Yes ends through exitGame: the loop stops, destroy clears game, and the midlet leaves
		// the host's context.
		Phone.waitFor( () -> phone.engine.game == null );
		Phone.waitFor( () -> org.microemu.MIDletBridge.getMIDletContext( phone.engine.midlet ) == null );
	}

	@Test
	public void exitAnsweredNoReturnsToTheMainMenu() throws Exception
	{
		phone = Phone.atMainMenu();
		phone.tap( Phone.UP );
		phone.tap( Phone.FIRE );
		phone.tap( Phone.SOFTRIGHT );
		phone.waitState( myState.STATE_MAIN_MENU );
		assertEquals( 0, phone.game().states[ myState.STATE_MAIN_MENU ].confirmMode );
	}
}
