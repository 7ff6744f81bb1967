package QuareLin;

class ovni extends subenemigo
{
	public static final int ID = 2 ;

	// Variables static para el sprite
	private static int[][] frames =      { { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 }
	                                   };
	
	private static dRect bounds 
		=  new dRect(-14.0, -7.0, 14.0, 7.0) ;
	private static int[] frameIds   = {
											 136, 137, 138, 139, 140,
											 141, 142, 143, 144, 145,
											 146, 147, 148			
	                                  };
	// Variables duplicadas para cada enemigo
	private boolean  chasingY   = true ;
	private double   velX = 0, velY = 0 ;
	private double   damping ;
	private double   maxSpeed ;
	private double   rampTime ;
	private int      delay = 22 ;

	/**
	 * maxSpeed starts at no more than 8.0 (6.0 × 1.333). rampTime is never below 100.
	 */
	public ovni(double px, double py, int anim, double speed, double range, int image) {
		super(px, py, anim, frames, frameIds, bounds, image) ;
		// Slighty randomize some of the parameters to add a bit of crazyness
		damping  = 0.94 + myEngine.getRndDouble() * 0.03;

		// Velocidad vertical maxima inicial, limitada a 6.0
		maxSpeed = Math.min(speed / gameState.fade, 6.0) * 1.33333333;

		// Divisor de la aceleracion con el tiempo, minimo 100.0
		rampTime = Math.max(range * gameState.fade , 100.0) ;
	}

	public void mov()
	{
		player pl;
		double diff, tVel, maxVel, dx, dy;

		// The enemy does not move until age exceeds delay.
		if (age > delay)
		{
			// Ajustar velocidad
			tVel = age / rampTime * 1.33333333 ;
			// maxSpeed only grows, and only while tVel is under about 16. With rampTime 100, age 1500 gives
			// 20, which is not adopted.
			if (tVel > maxSpeed  &&  tVel < 15.99999996) { // acelerar
				maxSpeed = tVel ;
			}

			pl      = gameState.hero ;
			maxVel  = maxSpeed * 4.0;
			// When chasingY is true it chases the player on y and damps x. Otherwise it chases on x and
			// damps y.
			if (chasingY)
			{
				diff = pl.y - y;
				dy = velY = velY * damping + diff / 500.0 ;
				dx = velX *= 0.9 ;
			}

			else
			{
				diff = pl.x - x;
				dx = velX = velX * 0.97 + diff / 300.0 ;
				dy = velY *= 0.9 ;
			}

			// Limitar la velocidad de este paso
			if (dy > maxSpeed ) dy = maxSpeed ;
			// Vertical speed is capped at maxSpeed and horizontal speed at four times maxSpeed.
			if (dy < -maxSpeed) dy = -maxSpeed ;
			if (dx >  maxVel) dx =  maxVel ;
			if (dx < -maxVel) dx = -maxVel ;

			// Aplicarle el movimiento y revisar con la pared
			double tmp;
			// y is moved and resolved before x, so the x wall test uses the corrected y.
			y += dy;
			if (dy > 0)
				tmp = gameState.platforms.abajo(new dRect(x, y, r)) ;
			else
				tmp = gameState.platforms.arriba(new dRect(x, y, r)) ;

			// Si hubo colision acomodarla y girar la velocidad
			if (tmp != 0)
			{
				// Pushes out of the wall, reverses velocity and switches to chasing on x. A
				// horizontal hit switches back to chasing on y.
				y += tmp;
				velY = -velY;
				chasingY = false ;
			}

			x += dx;
			if (dx > 0)
				tmp = gameState.platforms.der(new dRect(x, y, r)) ;
			else
				tmp = gameState.platforms.izq(new dRect(x, y, r)) ;
			if (tmp != 0)
			{
				x += tmp;
				velX = -velX;
				chasingY = true;
			}

			// Si se acerca mucho al jugador en el eje actual se cambia de modo
			if (diff < 5 && diff > -5)
				chasingY = !chasingY ;
			// diff above comes from the mode at the start of the step; the mode flips when diff is
			// within ±5. Here the animation steps every frame in x-chase and on even frames in
			// y-chase. re() runs while velX is positive, otherwise av().
			if(((state.ticks & 0x01) == 0) || !chasingY)
			{
			if (velX > 0)
			{
				re();
				return;
			}
			av();
			}
		}
	}
}
