/*
 * Static two-frame pickup whose collision rect is fixed at construction from its position; it
 * never moves, and it steps its frame on even ticks while drawn.
 */
package QuareLin;

class bomba extends spriteC {
	private static int[][] frames = new int[][] {
		{0,1}
	};
	private static dRect bounds = new dRect(-10, -10, 10, 10);
	private static int[] frameIds = new int[] {
		52, 53
	};
	
	public bomba(double X,double Y) {
		super(X, Y, 0, frames, frameIds, new dRect(X, Y, bounds));
	}

	public void mueve() { }
	
	public void dibuja() {
		dibujaABS();
		if ( (state.ticks & 1) == 0) av();
	}
}
