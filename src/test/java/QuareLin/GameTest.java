/*
 * Plays the first level through Phone. Each test reaches the main menu or a running level, changes
 * the shared gameState inside Phone.still so the loop stands still meanwhile, then resumes and
 * waits on the private phase field. The tests cover walking and jumping, star scoring by combo,
 * clearing a level, the letters, enemies, the pause menu, game over and the hall of fame order.
 */
package QuareLin;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class GameTest extends PhoneTest
{
	/**
	 * Read by reflection because the field is private. The tests expect 0 before a level runs, 1
	 * while it runs, 3 after the last life and 4 for the bonus.
	 */
	private int phase() { return (Integer)phone.field( GameObject.gameState, "phase" ); }

	@Test
	public void stageMapStartsTheLevelAndThePlayerWalksAndJumps() throws Exception
	{
		phone = Phone.atMainMenu();
		phone.tap( Phone.FIRE );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_GAME );
		assertEquals( 0, phase() );
		phone.tap( Phone.KEY_NUM0 );
		Phone.waitFor( () -> phase() == 1 );
		final player hero = GameObject.gameState.hero;
		// A large invulnerable count keeps enemies from costing a life while the test moves the
		// player.
		phone.set( hero, "invulnerable", 100000 );
		Phone.waitFor( () -> (Integer)phone.field( hero, "phase" ) == 0 );
		phone.frames( 60 );
		final double x = hero.x, y = hero.y, camY = (Double)phone.field( GameObject.gameState, "camY" );
		// press waits 2 frames and release waits 7, so with frames(3) RIGHT is held for about five
		// frames; x must grow while y stays exactly the same.
		phone.press( Phone.RIGHT );
		phone.frames( 3 );
		phone.release( Phone.RIGHT );
		assertTrue( hero.x > x );
		assertEquals( y, hero.y, 0.0 );
		// About three frames after FIRE goes down, y must be more than 40 below its start value,
		// and two frames later camY must have grown.
		phone.press( Phone.FIRE );
		phone.frames( 1 );
		assertTrue( hero.y < y - 40 );
		phone.frames( 2 );
		assertTrue( (Double)phone.field( GameObject.gameState, "camY" ) > camY );
		phone.release( Phone.FIRE );
	}

	/** Leaves only the lit star and puts the player on it. */
	private void takeLastStar( gameState game )
	{
		// The stars live in this Vector; removing from the front leaves only the last element,
		// which the tests treat as the lit one.
		final Vector<Object> stars = game.bombs.items;
		while( stars.size() > 1 ) stars.removeElementAt( 0 );
		final bomba lit = (bomba)stars.lastElement();
		// place rebuilds the collision rect as well, so the next frame sees the player on the star
		// and takes it.
		Phone.place( game.hero, lit.x, lit.y );
	}

	@Test
	public void litStarScoresByComboAndClearingTheLevelLeadsToTheNextFaster() throws Exception
	{
		phone = Phone.atLevel();
		final gameState game = GameObject.gameState;
		final player hero = game.hero;
		phone.still( () -> {
			final Vector<Object> stars = game.bombs.items;
			final bomba lit = (bomba)stars.lastElement(), other = (bomba)stars.firstElement();
			final int score = player.score;
			// With combo 2 an unlit star scores 100 and leaves litStars at 0. The lit star scores
			// 200 × (2 + 1) = 600, the popup rule in GameObject.
			hero.combo = 2;
			Phone.place( hero, other.x, other.y );
			assertTrue( game.bombs.colision( hero ) );
			assertEquals( score + 100, player.score );
			assertEquals( 0, hero.litStars );
			Phone.place( hero, lit.x, lit.y );
			game.bombs.colision( hero );
			assertEquals( score + 100 + 600, player.score );
			assertEquals( 1, hero.litStars );
			takeLastStar( game );
		} );
		// Phase 0 with no screen transition is the stage map again, now at stepIndex 1.
		Phone.waitFor( () -> phase() == 0 && !myState.screen.active );
		assertEquals( 1, phone.field( game, "stepIndex" ) );
		phone.tap( Phone.FIRE );
		Phone.waitFor( () -> phase() == 1 );
		assertEquals( 1, game.level );
		assertEquals( 0.95, game.fade, 1e-9 );
		assertEquals( 24, game.bombs.items.size() );
	}

	@Test
	public void clearingWithMoreThan21InOrderShowsTheBonus() throws Exception
	{
		phone = Phone.atLevel();
		final gameState game = GameObject.gameState;
		final int score = player.score;
		phone.still( () -> {
			// 22 lit stars plus the last one make more than 21, so clearing shows the bonus, phase
			// 4. The expected 200 fits the lit-star rule with combo 0, and 20000 is the bonus.
			game.hero.litStars = 22;
			takeLastStar( game );
		} );
		Phone.waitFor( () -> phase() == 4 );
		assertEquals( score + 200 + 20000, player.score );
		phone.tap( Phone.FIRE );
		Phone.waitFor( () -> phase() == 0 );
	}

	@Test
	public void lettersComeAtTwelveStarsAndStopEnemiesRaiseTheComboGiveALife() throws Exception
	{
		phone = Phone.atLevel();
		final gameState game = GameObject.gameState;
		final player hero = game.hero;
		final letras letters = game.letterSprites;
		phone.still( () -> {
			// Cutting the stars to 12 makes a letter appear; clearing first ensures the one
			// counted is new, and three frames later it must have moved.
			letters.clear();
			while( game.bombs.items.size() > 12 ) game.bombs.items.removeElementAt( 0 );
		} );
		Phone.waitFor( () -> letters.items.size() == 1 );
		final letra bouncing = (letra)letters.items.elementAt( 0 );
		final double x = bouncing.x;
		phone.frames( 3 );
		assertNotEquals( x, bouncing.x, 0.0 );
		phone.still( () -> {
			letters.clear();
			final int score = player.score;
			// Touching a P letter starts letters.timer. While it runs, a spider that touches the
			// player is destroyed and scores 2000 instead of costing a life.
			letters.add( new letra( hero.x, hero.y, letra.P_ID ) );
			letters.colision( hero );
			assertTrue( letters.timer > 0 );
			final ara spider = new ara( hero.x, hero.y, 0, 3, 900 );
			spider.age = 21;
			game.enemies.addEnemigo( ara.ID, spider );
			assertTrue( game.enemies.colision( hero ) );
			assertFalse( spider.activo );
			assertEquals( score + 2000, player.score );

			// Two B letters from combo 7 end at 8, so the combo stops there; 8 gives the highest
			// popup, 200 × 9, in GameObject's table.
			hero.combo = 7;
			letters.add( new letra( hero.x, hero.y, letra.B_ID ) );
			letters.colision( hero );
			letters.add( new letra( hero.x, hero.y, letra.B_ID ) );
			letters.colision( hero );
			assertEquals( 8, hero.combo );

			final int lives = hero.lives;
			// An E letter adds a life and sets blinkTimer to 35; each letter taken leaves the
			// list, which ends empty.
			letters.add( new letra( hero.x, hero.y, letra.E_ID ) );
			letters.colision( hero );
			assertEquals( lives + 1, hero.lives );
			assertEquals( 35, game.blinkTimer );
			assertEquals( 0, letters.items.size() );
		} );
	}

	@Test
	public void aliensTurnIntoTheirTypeLowDownAndTouchingAnEnemyCostsALife() throws Exception
	{
		phone = Phone.atLevel();
		final gameState game = GameObject.gameState;
		final player hero = game.hero;
		// A level starts with one spider, and aliens come later on their own.
		assertEquals( 1, game.enemies.nEnemigos( ara.ID ) );
		Phone.waitFor( () -> game.enemies.nEnemigos( alien.ID ) > 0 );
		// An alien placed low down, at y 500, with bola as its type is expected to turn into a
		// bola.
		phone.still( () -> game.enemies.addEnemigo( alien.ID, new alien( 20, 500, 0, 1, bola.ID ) ) );
		Phone.waitFor( () -> game.enemies.nEnemigos( bola.ID ) > 0 );

		final int lives = hero.lives;
		phone.still( () -> {
			// Zero invulnerable undoes atLevel's protection, so the spider placed on the player
			// costs a life.
			phone.set( hero, "invulnerable", 0 );
			final ara spider = new ara( hero.x, hero.y, 0, 3, 900 );
			spider.age = 21;
			game.enemies.addEnemigo( ara.ID, spider );
		} );
		Phone.waitFor( () -> hero.lives == lives - 1 );
		assertTrue( game.blinkTimer > 0 );
		// Losing a life puts the player at the middle of the background and gives new
		// invulnerability.
		assertEquals( game.bgWidth / 2.0, hero.x, 0.0 );
		assertTrue( (Integer)phone.field( hero, "invulnerable" ) > 0 );
	}

	@Test
	public void pauseMenuSetsSoundAndVolumeAndAbortAsks() throws Exception
	{
		phone = Phone.atLevel();
		final gameState game = GameObject.gameState;
		// SOFTLEFT opens the pause menu; DOWN then RIGHT turns sound on, since atMainMenu left it
		// off.
		phone.tap( Phone.SOFTLEFT );
		assertTrue( (Boolean)phone.field( game, "pauseMenuOpen" ) );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.RIGHT );
		assertTrue( GameObject.ss.soundActive );
		phone.tap( Phone.DOWN );
		// One LEFT gives 50. With seven LEFTs ending at 10 in MenusTest and three at 30 in
		// SystemTest, the figures fit steps of 10 from 60 with a floor of 10.
		phone.tap( Phone.LEFT );
		assertEquals( 50, GameObject.ss.getVolume() );
		// Two UPs go back to the first entry, whose FIRE closes the menu and starts the level
		// music again.
		phone.tap( Phone.UP, 2 );
		phone.tap( Phone.FIRE );
		assertFalse( (Boolean)phone.field( game, "pauseMenuOpen" ) );
		assertTrue( GameObject.ss.isPlaying( game.getCurrentMusic() ) );

		phone.tap( Phone.SOFTLEFT );
		// UP wraps to the last entry, which asks with confirmMode 3; SOFTRIGHT answers no and the
		// level keeps running.
		phone.tap( Phone.UP );
		phone.tap( Phone.FIRE );
		assertEquals( 3, game.confirmMode );
		phone.tap( Phone.SOFTRIGHT );
		assertEquals( 0, game.confirmMode );
		assertEquals( 1, phase() );
		phone.tap( Phone.SOFTLEFT );
		phone.tap( Phone.UP );
		phone.tap( Phone.FIRE );
		// This time SOFTLEFT answers yes and the game goes back to the splash. A new game must
		// then start with no question open and at phase 0.
		phone.tap( Phone.SOFTLEFT );
		phone.waitState( myState.STATE_SPLASH );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_MAIN_MENU );
		phone.tap( Phone.FIRE );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_GAME );
		assertEquals( 0, GameObject.gameState.confirmMode );
		assertEquals( 0, phase() );
	}

	/** Takes the last life: the player touches a new enemy. */
	private void loseLastLife( gameState game ) throws Exception
	{
		phone.still( () -> {
			// Zero lives and no invulnerability, so the spider's touch ends the game, phase 3.
			game.hero.lives = 0;
			phone.set( game.hero, "invulnerable", 0 );
			final ara spider = new ara( game.hero.x, game.hero.y, 0, 3, 900 );
			spider.age = 21;
			game.enemies.addEnemigo( ara.ID, spider );
		} );
		Phone.waitFor( () -> phase() == 3 );
	}

	@Test
	public void gameOverBelowTheHallOfFameLeadsToTheSplash() throws Exception
	{
		phone = Phone.atLevel();
		loseLastLife( GameObject.gameState );
		phone.waitState( myState.STATE_SPLASH );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_MAIN_MENU );
		phone.frames( 5 );
	}

	@Test
	public void gameOverWithARecordScoreTakesTheNameIntoTheHallOfFame() throws Exception
	{
		phone = Phone.atLevel();
		// 50000 ties the table's third score, and an equal score goes below, so the new entry
		// lands at index 3.
		player.score = 50000;
		loseLastLife( GameObject.gameState );
		phone.waitState( myState.STATE_YOUR_NAME );
		phone.tap( Phone.UP );
		phone.tap( Phone.FIRE );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		// After these keys the name being entered reads AB; the keys that follow end with AAA
		// stored.
		assertEquals( "AB", ((PEString)phone.field( phone.game().states[ myState.STATE_YOUR_NAME ], "name" )).getString() );
		phone.tap( Phone.UP, 2 );
		phone.tap( Phone.FIRE );
		phone.tap( Phone.DOWN );
		phone.tap( Phone.FIRE );
		phone.tap( Phone.FIRE );
		phone.waitState( myState.STATE_RECORDS );
		final recordsState records = (recordsState)phone.game().states[ myState.STATE_RECORDS ];
		assertEquals( 50000, records.scores[ 3 ] );
		assertEquals( "AAA", ((PEString[])phone.field( records, "names" ))[ 3 ].getString() );
		assertEquals( 1, ((int[])phone.field( records, "times" ))[ 3 ] );
	}

	@Test
	public void recordsKeepScoreOrderAndAnEqualScoreGoesBelow()
	{
		// A recordsState built alone, with its default table and no midlet; new Phone serves only
		// for field access.
		final recordsState records = new recordsState();
		// 80000 goes in between 100000 and 75000, and the last score drops out. 30000 then ties
		// the fifth score and goes below it, replacing the last.
		records.updateScores( new PEString( "NEW" ), 80000, 3 );
		assertArrayEquals( new int[]{ 100000, 80000, 75000, 50000, 30000, 20000 }, records.scores );
		records.updateScores( new PEString( "EQ" ), 30000, 7 );
		assertArrayEquals( new int[]{ 100000, 80000, 75000, 50000, 30000, 30000 }, records.scores );
		assertEquals( "EQ", ((PEString[])new Phone().field( records, "names" ))[ 5 ].getString() );
	}
}
