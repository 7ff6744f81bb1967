/*
 * Checks what the midlet does with the platform: settings and records saved across starts, the
 * host's pause and a wrong orientation, MMAPI players, the JAD's more-games URL, image filters and
 * canvases, text layout in pixels and touch event lookup. Private state is read through
 * Phone.field.
 */
package QuareLin;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SystemTest extends PhoneTest
{
	/** The MMAPI player of the music in SoundSupport's list, or null. */
	private Player music( int index )
	{
		// Finds the entry in SoundSupport's private playing list whose index matches and returns
		// its player; null when no player was made for that music.
		for( Object sound : (Vector<?>)phone.field( GameObject.ss, "playing" ) )
		{
			if( (Integer)phone.field( sound, "index" ) == index ) return (Player)phone.field( sound, "player" );
		}
		return null;
	}

	@Test
	public void volumeAndHallOfFameAreSavedOnExitAndReadOnTheNextStart() throws Exception
	{
		phone = Phone.atMainMenu();
		phone.tap( Phone.DOWN, 2 );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_OPTIONS_MENU );
		phone.tap( Phone.DOWN );
		// Three LEFTs set the volume to 30, and a 200000 score by ZZZ is put in the table while
		// the loop is paused.
		phone.tap( Phone.LEFT, 3 );
		phone.still( () -> ((recordsState)phone.game().states[ myState.STATE_RECORDS ]).updateScores( new PEString( "ZZZ" ), 200000, 5 ) );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_MAIN_MENU );
		// Two DOWNs from options reach the last entry, exit, and SOFTLEFT answers yes, so destroy
		// runs.
		phone.tap( Phone.DOWN, 2 );
		phone.tap( Phone.FIRE );
		phone.tap( Phone.SOFTLEFT );
		Phone.waitFor( () -> phone.engine.game == null );

		// A second start without wiping the stores must read both back.
		phone = Phone.start();
		assertEquals( 30, GameObject.ss.getVolume() );
		final recordsState records = (recordsState)phone.game().states[ myState.STATE_RECORDS ];
		assertEquals( 200000, records.scores[ 0 ] );
		assertEquals( "ZZZ", ((PEString[])phone.field( records, "names" ))[ 0 ].getString() );
	}

	@Test
	public void hostPauseAndWrongOrientationStopTheGameAndTheMusicUntilResumed() throws Exception
	{
		phone = Phone.startNew();
		phone.waitState( myState.STATE_SOUNDSETTING );
		// English first, then DOWN and FIRE for sound on, so the splash plays music 1.
		phone.tap( Phone.FIRE );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_LOGO );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_SPLASH );
		final Player before = music( 1 );
		assertEquals( Player.STARTED, before.getState() );

		// pauseApp pauses the Engine: the frame count must not move in 100 ms and the player
		// leaves STARTED; startApp restores both.
		MIDletBridge.getMIDletAccess( phone.engine.midlet ).pauseApp();
		final int frame = phone.engine.frame;
		Thread.sleep( 100 );
		assertEquals( frame, phone.engine.frame );
		assertNotEquals( Player.STARTED, before.getState() );
		MIDletBridge.getMIDletAccess( phone.engine.midlet ).startApp();
		phone.frames( 2 );
		assertEquals( Player.STARTED, music( 1 ).getState() );

		// A landscape size must clear screenOrientationOK, the other reason run skips a frame, so
		// frames stop and the music stops until the portrait size returns.
		phone.engine.sizeChanged( 320, 240 );
		final int frame2 = phone.engine.frame;
		Thread.sleep( 100 );
		assertEquals( frame2, phone.engine.frame );
		assertNotEquals( Player.STARTED, music( 1 ).getState() );
		phone.engine.sizeChanged( 240, 320 );
		phone.frames( 2 );
		assertEquals( Player.STARTED, music( 1 ).getState() );
	}

	@Test
	public void soundOffStartsNoPlayerAndTurningItOnStartsTheLastMusic() throws Exception
	{
		phone = Phone.atMainMenu();
		// With sound off no MMAPI player exists for music 1; turning sound on in options creates
		// and starts it with a VolumeControl.
		assertNull( music( 1 ) );
		assertFalse( GameObject.ss.isPlaying( 1 ) );
		phone.tap( Phone.DOWN, 2 );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_OPTIONS_MENU );
		phone.tap( Phone.RIGHT );
		final Player player = music( 1 );
		assertEquals( Player.STARTED, player.getState() );
		assertNotNull( player.getControl( "VolumeControl" ) );
	}

	@Test
	public void moreGamesEntryAsksThenHandsTheUrlToThePlatform() throws Exception
	{
		// The JAD given to the host carries the more-games URL, which adds a sixth main menu
		// entry, second in the list. It asks with confirmMode 2, and yes ends the midlet.
		phone = Phone.atMainMenu( "--propertiesjad", "gmg.jad" );
		assertEquals( "http://localhost:8080/Games", phone.game().gmgUrl );
		assertEquals( 6, phone.field( phone.guiObjects( myState.STATE_MAIN_MENU ).elementAt( 0 ), "optionCount" ) );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		assertEquals( 2, phone.game().states[ myState.STATE_MAIN_MENU ].confirmMode );
		phone.tap( Phone.SOFTRIGHT );
		phone.waitState( myState.STATE_MAIN_MENU );
		phone.tap( Phone.FIRE );
		phone.tap( Phone.SOFTLEFT );
		Phone.waitFor( () -> phone.engine.game == null );
	}

	@Test
	public void moreGamesEntryIsAbsentForAnotherUrl() throws Exception
	{
		final File jad = File.createTempFile( "ftp", ".jad" );
		// A copy with ftp: in place of http: is not taken, leaving five entries, so the second
		// entry is the records again.
		Files.write( jad.toPath(), Files.readString( new File( "gmg.jad" ).toPath() ).replace( "http:", "ftp:" ).getBytes() );
		phone = Phone.atMainMenu( "--propertiesjad", jad.getPath() );
		assertFalse( phone.game().gmgEnabled );
		assertEquals( 5, phone.field( phone.guiObjects( myState.STATE_MAIN_MENU ).elementAt( 0 ), "optionCount" ) );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_RECORDS );
	}

	@Test
	public void imageLoadedWithAColorFilterComesOutFilteredAndIsNoCanvas() throws Exception
	{
		phone = Phone.startNew();
		// ColorFilter(0, 0) on vidas in slot 900 is expected to give a top-left pixel of 0x808080
		// with alpha masked off. A loaded image cannot become the drawing canvas, so
		// setImageCanvas fails and the default canvas stays.
		assertTrue( GameObject.gs.loadImage( 900, R$drawable.vidas, new ColorFilter( 0, 0 ) ) );
		final Image image = ((Image[])phone.field( GameObject.gs, "images" ))[ 900 ];
		final int[] pixel = new int[ 1 ];
		image.getRGB( pixel, 0, 1, 0, 0, 1, 1 );
		assertEquals( 0x808080, pixel[ 0 ] & 0xffffff );
		phone.still( () -> {
			GameObject.gs.setDefaultCanvas();
			assertFalse( GameObject.gs.setImageCanvas( 900 ) );
			assertTrue( GameObject.gs.defaultCanvas );
			assertEquals( -1, phone.field( GameObject.gs, "canvasImageIndex" ) );
		} );
		GameObject.gs.removeImage( 900 );
	}

	@Test
	public void textRowsKeepTheirLastCharacterAndEndAtABottomAnchor() throws Exception
	{
		phone = Phone.startNew();
		final Font font = new Font( 16 );
		// Without word integrity a row may break inside a word. With room for MMM, MMMM ends in a
		// row holding just M, so no character is lost. The static flag is set back at once.
		PEString.keepWordsIntegrity = false;
		final PEString[] rows = new PEString( "MMMM" ).getInRows( font.getTextWidth( new PEString( "MMM" ) ), font );
		PEString.keepWordsIntegrity = true;
		assertEquals( "M", rows[ rows.length - 1 ].getString() );

		final GraphicsSupport gs = GameObject.gs;
		phone.still( () -> {
			gs.createImage( 900, 60, 60 );
			gs.setImageCanvas( 900 );
			gs.setFont( font );
			gs.setColor( 0 );
			// Drawn at y 60 with a bottom-left anchor on a 60 by 60 image. The scan keeps the row
			// of the last non-white pixel, which must lie within one font height of the bottom.
			gs.drawText( rows, 0, 60, GraphicsSupport.POS_DOWN_LEFT );
			gs.setDefaultCanvas();
		} );
		final int[] pixels = new int[ 60 * 60 ];
		((Image[])phone.field( gs, "images" ))[ 900 ].getRGB( pixels, 0, 60, 0, 0, 60, 60 );
		int lowest = 0;
		for( int i = 0; i < pixels.length; i++ ) if( (pixels[ i ] & 0xffffff) != 0xffffff ) lowest = i / 60;
		assertTrue( lowest >= 60 - font.height );
		gs.removeImage( 900 );
	}

	@Test
	public void touchEventsComeBackByIdAndByIdAndType()
	{
		final MultiTouchEvent events = new MultiTouchEvent();
		// Ids 7, 8, 7 in turn. A lookup by id and type needs both to match, and each successful
		// lookup removes what it returns: (7, RELEASED) takes x 3, then id 7 alone takes the
		// pressed event, x 1, the next finds none, and only the id 8 event is left.
		events.addEvent( new TouchEvent( 1, 1, TouchEvent.PRESSED, 7 ) );
		events.addEvent( new TouchEvent( 2, 2, TouchEvent.DRAGGED, 8 ) );
		events.addEvent( new TouchEvent( 3, 3, TouchEvent.RELEASED, 7 ) );
		assertNull( events.getSingleEvent( 8, TouchEvent.PRESSED ) );
		assertEquals( 3, events.getSingleEvent( 7, TouchEvent.RELEASED ).x );
		assertEquals( 1, events.getSingleEvent( 7 ).x );
		assertNull( events.getSingleEvent( 7 ) );
		assertEquals( 1, events.getNEvents() );
	}
}
