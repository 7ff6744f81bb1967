package QuareLin;

class dRect {
	public double x1, y1, x2, y2;

	public dRect(double a1,double b1,double a2,double b2) {
		x1 = a1; y1 = b1; x2 = a2; y2 = b2;
	}
	
	/**
	 * Places the relative bound r at offset (a, b).
	 */
	public dRect(double a, double b, dRect r) {
		x1 = r.x1 + a; y1 = r.y1 + b; x2 = r.x2 + a; y2 = r.y2 + b;
	}
	
	public boolean colision(dRect B) {
		// Edges that only touch do not count as a collision.
		if ( B.y2 <= y1 || B.y1 >= y2 || B.x2 <= x1 || B.x1 >= x2 ) return false;
		return true;
	}
}
