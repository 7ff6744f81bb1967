/*
 * An axis-aligned rectangle held as four inclusive integer edges. Besides a point hit test, it can
 * grow to enclose other rectangles (a bounding box) or shrink to their overlap, changing its own
 * fields in place.
 */
package QuareLin;

class Rectangle {
    int l;
    int t;
    int r;
    int b;

    public Rectangle() {
    }

    public Rectangle(int left, int top, int right, int bottom) {
        this.init(left, top, right, bottom);
    }

    public void init(int left, int top, int right, int bottom) {
        this.l = left;
        this.t = top;
        this.r = right;
        this.b = bottom;
    }

    /**
     * All four edges are inclusive. A rectangle with l greater than r, or t greater than b,
     * contains no point.
     */
    public boolean collision(int x, int y) {
        return x >= this.l && x <= this.r && y >= this.t && y <= this.b;
    }

    /**
     * Sets the edges so the first add call takes over the added rectangle's edges unchanged. For
     * example, after this call add(2,3,10,8) gives (2,3,10,8), and a following add(0,5,4,12) gives
     * (0,3,10,12).
     */
    public void initAsImposibleRectangle() {
        this.l = Integer.MAX_VALUE;
        this.t = Integer.MAX_VALUE;
        this.r = Integer.MIN_VALUE;
        this.b = Integer.MIN_VALUE;
    }

    /**
     * Each edge moves only outward, so the result is the bounding box of the current rectangle and
     * the given one.
     */
    public void add(int left, int top, int right, int bottom) {
        if (left < this.l) {
            this.l = left;
        }

        if (top < this.t) {
            this.t = top;
        }

        if (right > this.r) {
            this.r = right;
        }

        if (bottom > this.b) {
            this.b = bottom;
        }

    }

    public void add(Rectangle rect) {
        this.add(rect.l, rect.t, rect.r, rect.b);
    }

    /**
     * Each edge moves only inward. For example, (0,0,10,10) intersected with (5,5,20,20) gives
     * (5,5,10,10). Disjoint inputs leave l greater than r or t greater than b, so collision then
     * fails for every point.
     */
    public void intersection(int left, int top, int right, int bottom) {
        if (left > this.l) {
            this.l = left;
        }

        if (top > this.t) {
            this.t = top;
        }

        if (right < this.r) {
            this.r = right;
        }

        if (bottom < this.b) {
            this.b = bottom;
        }

    }

    public void intersection(Rectangle rect) {
        this.intersection(rect.l, rect.t, rect.r, rect.b);
    }
}
