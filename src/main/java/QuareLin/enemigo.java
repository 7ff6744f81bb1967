package QuareLin;

abstract class enemigo extends spriteC {
	public enemigos manager;
	
	/**
	 * Counts ticks since creation, including ticks while movement is frozen.
	 */
	int age = 0;
	public static final int initialTimeMargin = 7; 
	
	public enemigo(double X, double Y, 
			int anim, int[][] frames, int[] images, 
			dRect bounds) {
		super(X, Y, anim, frames, images, bounds);
	}

	public void dibuja() {
		if (activo) {
			// While letterSprites.timer is nonzero a substitute image is drawn. Below 50 it blinks by bit 1
			// of state.ticks.
			if (gameState.letterSprites.timer != 0 && 
					((gameState.letterSprites.timer >= 50) || (state.ticks & 2) != 0) ) {
				gs.drawImage(77, (int) gs.trValue(x) + offsetX, (int) gs.trValue(y) + offsetY, GraphicsSupport.POS_CENTER);
			} else {
				super.dibuja();
			}
		}
	}
	
	public void mueve() {
		age++;
		// Movement runs only while letterSprites.timer is zero.
		if (gameState.letterSprites.timer == 0) {
			mov();
		}
	}
	
	public void mov() { }
}
