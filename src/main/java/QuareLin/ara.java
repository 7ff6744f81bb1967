/*
 * Enemy that chases the hero one axis at a time. While movingHorizontal is true it moves
 * vertically, and when a platform stops it, it also steps horizontally toward the hero. When the
 * hero crosses to the other side on the current axis it pauses, then swaps the roles of the axes.
 * Speed also ramps up with age, and it is drawn only after the spawn margin.
 */
package QuareLin;

class ara extends enemigo {
	public static final int ID = 4;
	private static int[][] frames = new int[][] {
		{0,1,2,3,4,5},
	};
	private static dRect bounds = new dRect(-11, -8, 11, 8);
	private static int[] frameIds = new int[] {
		159, 160, 161, 
		162, 163, 164
	};
	
	private double speed;
	private int pauseTicks = 1;
	private double range;
	private boolean movingHorizontal = true;
	private double speedX = 0;
	private double speedY = 0;
	
	public ara(double X,double Y,int anim, double speed, double range)
	{
		super(X, Y, anim, frames, frameIds, bounds);

		// Speed is divided by fade and capped at 6 before scaling; for example, speed 3 and fade 1
		// give about 4.0.
		this.speed = Math.min(speed / gameState.fade, 6) * 1.33333333;
		// Range is at least 100 and sets how fast age raises speed in mov.
		this.range = Math.max(range * gameState.fade, 100);
		gameState.animations.add( new animacion(X, Y, 0, spawnFrames, spawnImages, 0, 0, 1) );
	}
	
	public void mov() {
		if (age > 7) {
			double newSpeed;
			// With range 900, age 1800 gives about 2.67; the ramp only raises speed, and it stops
			// once the value would reach 16.
			if ((newSpeed = age/range * 1.33333333) > speed && newSpeed < 15.99999996) {
				speed = newSpeed;
			}
			player dude = gameState.hero;
			double dx = dude.x - x;
			double dy = dude.y - y;
			// pauseTicks starts at 1, so the first active tick ends the pause and sets the initial
			// direction toward the hero.
			if (pauseTicks == 0) {
				if (movingHorizontal) {
					if (moveY() != 0) { /* Blocked vertically */
						if (speedX == 0) speedX = signedSpeed(dx);
						moveX(); /* We go towards player */
					}
					// A negative product means the hero is now on the opposite side of the axis
					// being travelled, so the enemy pauses and swaps axes.
					if (dy * speedY < 0) {
						flip();
					}
				} else {
					if (moveX() != 0) { /* Blocked horizontally */
						if (speedY == 0) speedY = signedSpeed(dy);
						moveY(); /* We go towards player */
					}
					if (dx * speedX < 0) {
						flip();
					}
				}
			} else {
				pauseTicks--;
				if (pauseTicks == 0) {
					if (movingHorizontal) {
						speedX = 0;
						speedY = signedSpeed(dy);
					} else {
						speedX = signedSpeed(dx);
						speedY = 0;
					}
				}
			}
			re();
		}
	}
	
	private void flip() {
		// Faster enemies pause less: speed 4 gives (11 - 4) * 2 / 1.333, which truncates to 10
		// ticks; the pause is never below 1.
		pauseTicks = Math.max((int) ((11 - speed) * 2 / 1.33333333), 1);
		movingHorizontal = ! movingHorizontal;
	}
	
	private double signedSpeed(double dx) {
		return dx > 0 ? speed : -speed;
	}
	
	private double moveX() {
		/* Searching horizontal limits */
		x += speedX;
		double overlap = speedX > 0 ? gameState.platforms.der(new dRect(x, y, r)) : gameState.platforms.izq(new dRect(x, y, r));
		x += overlap;
		// A nonzero result means a wall pushed the sprite back, and mov treats that as blocked.
		return overlap;
	}
	
	private double moveY() {
		/* Move vertically */
		y += speedY;
		double dis;
		if ( speedY > 0 ) dis = gameState.platforms.abajo(new dRect(x, y, r));
		else dis = gameState.platforms.arriba(new dRect(x, y, r));
		y += dis;
		return dis;
	}
	
	public void dibuja() {
		if (age > 7) super.dibuja();
	}
}
