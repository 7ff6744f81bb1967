/*
 * Axis-aligned rectangle in doubles; the second constructor turns a relative bound into an
 * absolute rect at a position.
 */
package QuareLin;

class dRect {
	public double x1, y1, x2, y2;

	public dRect(double x1,double y1,double x2,double y2) {
		this.x1 = x1; this.y1 = y1; this.x2 = x2; this.y2 = y2;
	}
	
	/**
	 * Places the relative bound r at offset (x, y).
	 */
	public dRect(double x, double y, dRect r) {
		x1 = r.x1 + x; y1 = r.y1 + y; x2 = r.x2 + x; y2 = r.y2 + y;
	}
	
	public boolean colision(dRect other) {
		// Rects that only share an edge do not collide, because the tests use <= and >=.
		if ( other.y2 <= y1 || other.y1 >= y2 || other.x2 <= x1 || other.x1 >= x2 ) return false;
		return true;
	}
}
