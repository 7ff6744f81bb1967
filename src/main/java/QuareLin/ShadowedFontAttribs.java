package QuareLin;

import javax.microedition.lcdui.Graphics;

class ShadowedFontAttribs extends FontAttribs {
    private int ss;
    private int so;

    /**
     * An offset of zero or less becomes 1, so the shadow always shows.
     */
    public ShadowedFontAttribs(int size, int shadowColor, int offset) {
        super(size);
        this.ss = shadowColor;
        this.so = offset > 0 ? offset : 1;
    }

    public ShadowedFontAttribs(int size, int color, int shadowColor, int offset) {
        super(size, color);
        this.ss = shadowColor;
        this.so = offset > 0 ? offset : 1;
    }

    protected final int extraWidth() {
        return this.so;
    }

    protected final int extraHeight() {
        return this.so;
    }

    /**
     * The shadow sits down and right of the text, so only the right and bottom edges grow.
     */
    public void adjustRect(Rectangle r) {
        r.r += this.so;
        r.b += this.so;
    }

    public void drawText(String text, int x, int y, Graphics g) {
        // The shadow is drawn first so the main text paints over it.
        g.setColor(this.ss);
        g.drawString(text, x + this.so, y + this.so, Graphics.TOP | Graphics.LEFT);
        g.setColor(this.color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
