/*
 * Enemy that homes in on the hero with damped velocity. Each tick it adds a pull proportional to
 * the distance, clamps the step it applies, then moves one axis at a time. On each axis it
 * reverses the stored velocity when a platform pushes it back. The horizontal direction also
 * chooses whether the frame steps forward or back.
 */
package QuareLin;

class bola extends subenemigo {
	public static final int ID = 1;
	private static int[][] frames = new int[][] {
		{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14}
	};
	private static int[] frameIds = new int[] {
		116,117,118,119,120,
		121,122,123,124,125,
		126,127,128,129,130,
		131,132,133,134,135,
	};
	private static dRect bounds = new dRect(-8, -8, 8, 8);
	
	private double velX = 0;
	private double velY = 0;
	private double friction;
	private double maxSpeed;
	private double rampTime;
	/**
	 * 3 * 60 / 8 is 22 by integer division, so the enemy stays still for its first 22 ticks.
	 */
	private int startDelay = 3 * 60 / 8;
	
	public bola(double X, double Y, int anim, double speed, double range, int image)
	{
		super(X, Y, anim, frames, frameIds, bounds, image);
		
		friction = 0.960 + myEngine.getRndDouble() * 0.035; /* Between 0.96 and 0.995 */
		maxSpeed = Math.min(speed / gameState.fade, 8) * 1.33333333;
		rampTime = Math.max(range * gameState.fade, 100);
	}

	public void mov() {
		if (age > startDelay) {
			double newSpeed;
			// Age raises the speed cap the same way ara does, but the ramp stops below 18.67.
			if ((newSpeed = age/rampTime * 1.33333333) > maxSpeed && newSpeed < 18.66666662) {
				maxSpeed = newSpeed;
			}
			player dude = gameState.hero;
			// The pull is 1/1000 of the distance; a hero 200 px lower adds 0.2 per tick before
			// friction.
			velY = velY * friction + (dude.y - y) / 1000;
			velX = velX * friction + (dude.x - x) / 1000;
			double tempVelY = velY;
			double tempVelX;
			// Only the applied step is clamped; velX and velY themselves may grow past maxSpeed.
			if (velX > maxSpeed) tempVelX = maxSpeed;
			else tempVelX = velX;
			if (tempVelX < -maxSpeed) tempVelX = -maxSpeed;
			if (tempVelY > maxSpeed) tempVelY = maxSpeed;
			if (tempVelY < -maxSpeed) tempVelY = -maxSpeed;
			
			double dis;
			x += tempVelX;
			if (tempVelX > 0) {
				av();
				dis = gameState.platforms.der(new dRect(x, y, r));
			} else {
				re();
				dis = gameState.platforms.izq(new dRect(x, y, r));
			}
			if (dis != 0) {
				x += dis;
				// The bounce reverses the stored velocity, not the clamped step.
				velX = -velX;
			}
			
			y += tempVelY;
			if ( tempVelY > 0 ) dis = gameState.platforms.abajo(new dRect(x, y, r));
			else dis = gameState.platforms.arriba(new dRect(x, y, r));
			if ( dis != 0 ) {
				y += dis;
				velY = -velY;
			}
		}
	}
}
