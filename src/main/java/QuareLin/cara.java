/*
 * Enemy launched diagonally that speeds up each tick, because its friction is above 1, until it
 * reaches a cap. On a wall hit it keeps half its velocity, reversed, on the hit axis and 0.8 on
 * the other axis. On even ticks its frame steps forward while moving down and back while moving
 * up.
 */
package QuareLin;

class cara extends subenemigo {
	public static final int ID = 3;
	private static int[][] frames = new int[][] {
		{0,1,2,3,4,5,6,7,8,9}
	};
	private static dRect bounds = new dRect(-14, -7, 14, 7);
	private static int[] frameIds = new int[] {
		149, 150, 151,
		152, 153, 154,
		155, 156, 157,
		158,
	};
	
	private double velX;
	private double velY;
	private double friction;
	private double maxSpeed;
	private double rampTime;
	private int startDelay = 3 * 60 / 8;
	
	public cara(double X, double Y, int anim, double speed, double range, int image)
	{
		super(X, Y, anim, frames, frameIds, bounds, image);
		
		maxSpeed = Math.min(speed / gameState.fade, 8) * 1.33333333;
		// Each axis starts at (r - 0.5) * speed * 1.5; with speed 3, r = 1 gives 2.25 and r = 0
		// gives -2.25.
		velX = (myEngine.getRndInt(2) - 0.5) * speed * 1.5;
		velY = (myEngine.getRndInt(2) - 0.5) * speed * 1.5;
		friction = 1.015 + myEngine.getRndDouble() * 0.005; /* Between 1.015 and 1.02 */
		rampTime = Math.max(range * gameState.fade, 100);
	}

	public void mov() {
		if (age > startDelay) {
			double newSpeed;
			// The cap ramps with age as in bola, but it stops below 21.33.
			if ((newSpeed = age/rampTime * 1.33333333) > maxSpeed && newSpeed < 21.33333328) {
				maxSpeed = newSpeed;
			}
			player dude = gameState.hero;
			// Friction above 1 grows the velocity; 2.25 * 1.015 is about 2.28 after one tick,
			// until the clamps below hold it.
			velY *= friction;
			velX *= friction;
			if (velX > maxSpeed) velX = maxSpeed;
			if (velX < -maxSpeed) velX = -maxSpeed;
			if (velY > maxSpeed) velY = maxSpeed;
			if (velY < -maxSpeed) velY = -maxSpeed;
			double dis;
			x += velX;
			if (velX > 0) dis = gameState.platforms.der(new dRect(x, y, r));
			else dis = gameState.platforms.izq(new dRect(x, y, r));
			if (dis != 0) {
				x += dis;
				// Half the velocity is reversed on the hit axis, and the other axis is slowed to
				// 0.8.
				velX = -velX * 0.5;
				velY *= 0.8;
			}
			
			y += velY;
			if ( velY > 0 ) {
				dis = gameState.platforms.abajo(new dRect(x, y, r));
				if ( (state.ticks & 1) == 0) av();
			} else {
				dis = gameState.platforms.arriba(new dRect(x, y, r));
				if ( (state.ticks & 1) == 0) re();
			}
			if ( dis != 0 ) {
				y += dis;
				velX *= 0.8;
				velY = -velY * 0.5;
			}
		}
	}
}
