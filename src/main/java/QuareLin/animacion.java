/*
 * Moves a sprite by a fixed (dx, dy) each tick and advances its frame every period ticks,
 * deactivating it once av() returns true.
 */
package QuareLin;

class animacion extends sprite {
	private int frameCount = 0;
	private int period;
	private double dx;
	private double dy;
	
	public animacion(double X, double Y, int anim, int[][] frames, int[] images, double dX, double dY, int period) {
		super(X, Y, anim, frames, images);
		this.period = period; dx = dX; dy = dY;
	}
	
	public void mueve() {
		x += dx; y += dy;

		frameCount++;
		if ((frameCount % period == 0) && av()) {
			activo = false;
		}
	}
}
