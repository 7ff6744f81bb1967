package QuareLin;

/**
 * Drops under gravity, then walks the floor. On its first landing at y >= 384 it is replaced by
 * the enemy of its type.
 */
class alien extends enemigo {
	public static final int ID = 0;
	private static int[][] frames = new int[][] {
		{0,1,2,3,4,5,6,7,8,4},
		{9,10,11,12,13,14,15,16,17,13}
	};
	private static int[] frameIds = new int[] {
		98, 99, 100,
		101, 102, 103,
		104, 105, 106,
		107, 108, 109,
		110, 111, 112,
		113, 114, 115
	};
	private static dRect bounds = new dRect(-4, -14, 4, 12);
	
	private boolean falling = false;
	private double velocityY = 0;
	private int bounceCount = 0;
	private int maxBounces;
	private int type;
	
	public alien(double X,double Y,int anim, int maxBounces, int type)
	{
		super(X, Y, anim, frames, frameIds, bounds);
		this.maxBounces = maxBounces;
		this.type = type;
		
		gameState.animations.add( new animacion(X, Y, 0, spawnFrames, spawnImages, 0, 0, 1) );
	}
	
	public void mov() {
		// Nothing moves for the first 8 ticks (age 0 to 7), and dibuja hides it for the same span.
		if (age > 7) {
			velocityY += 0.799999998;
			// Gains 0.8 per tick and reaches the cap near 16 after 20 ticks.
			if (velocityY > 15.99999996) velocityY = 15.99999996;
			y += velocityY;
			double dis;
			if ( (dis = gameState.platforms.abajo(new dRect(x, y, r))) != 0) { /* Floor below, snap onto it */
				// Snaps onto the floor and rounds to the nearest whole pixel.
				y = (int) (y + dis + 0.5);
				velocityY = 0;
				if (! falling) {
					falling = true;
					if (y >= 384.0) { /* Landed low enough: turns into its enemy type */
						activo = false;
						// An unmatched type still sets activo false, so the alien just vanishes.
						switch (type) {
						case bola.ID:
							manager.addEnemigo(bola.ID,
									new bola(x, y, 0, 3 * 1, 400, images[frames[anim][sec]]));
							break;
						case ovni.ID:
							manager.addEnemigo(ovni.ID,
									new ovni(x, y, 0, 2 * 1, 400, images[frames[anim][sec]]));
							break;
						case cara.ID:
							manager.addEnemigo(cara.ID,
									new cara(x, y, 0, 3 * 1, 400, images[frames[anim][sec]]));
							break;
						}
					}
				}
			} else if (falling) { /* No floor below while walking */
				bounceCount++;
				// With maxBounces 1, as enemigos spawns it, it turns back at the first edge and
				// drops off the second one.
				if (bounceCount <= maxBounces) {
					/* Turn back at the edge */
					y -= velocityY; /* Go back to previous position */
					anim = anim ^ 1; /* Change walking direction */
				} else {
					bounceCount = 0;
					falling = false;
				}
			}
			if (falling) {
				if (anim == 0) { /* Move towards right wall, seek right side collision */
					x += 3.99999999;
					double overlap = gameState.platforms.der(new dRect(x, y, r));
					if (overlap != 0) { /* Collision with right side */
						x += overlap; /* Avoid passing through the wall */
						anim = anim ^ 1; /* Change walking direction */
					}
				} else { /* Move towards left side, seek for left side collision */
					x -= 3.99999999;
					double overlap = gameState.platforms.izq(new dRect(x, y, r));
					if (overlap != 0) { /* Collision with left wall */
						x += overlap; /* Correct */
						anim = anim ^ 1; /* Change walk direction */
					}
				}
				// Frames advance every other tick.
				if ( (state.ticks & 1) == 0) av(); /* New sprite frame */
			}
		}
	}
	
	public void dibuja() {
		if (age > 7) super.dibuja();
	}
}
