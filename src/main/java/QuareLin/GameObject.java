package QuareLin;

/**
 * Base class of the game's objects: the statics they share. The Engine creates them.
 */
class GameObject
{
	static Engine			myEngine;
	static GraphicsSupport	gs;
	static SoundSupport		ss;
	static RMSSupport		rs;
	static gameState		gameState;

	// Animation tables for new animacion(...): frames per anim index, then the image ids that
	// gameState.init loads. Spawn flash (efecto), star taken (efecto2), enemy destroyed (efecto3).
	static final int[][]	spawnFrames = { { 0, 1, 2, 3 } };
	static final int[]		spawnImages = { 85, 86, 87, 88 };
	static final int[][]	starFrames = { { 0, 1, 2, 3, 4 } };
	static final int[]		starImages = { 89, 90, 91, 92, 93 };
	static final int[][]	blastFrames = { { 0, 1, 2, 3 } };
	static final int[]		blastImages = { 94, 95, 96, 97 };
	// Score popups (puntos): anim 0 is 100, 1 to 9 are 200 x (combo + 1), 10 is 1000; two frames
	// each, shown four times.
	static final int[][]	pointsFrames = new int[ 11 ][];
	static final int[]		pointsImages = new int[ 22 ];
	static
	{
		for( int k = 0; k < 22; k++ ) pointsImages[ k ] = 55 + k;
		for( int k = 0; k < 11; k++ )
		{
			final int f = k << 1;
			pointsFrames[ k ] = new int[]{ f, f + 1, f, f + 1, f, f + 1, f, f + 1 };
		}
	}

	public static void finalizeStaticObjects()
	{
		myEngine = null;
		gs = null;
		ss = null;
		rs = null;
		gameState = null;
	}
}
