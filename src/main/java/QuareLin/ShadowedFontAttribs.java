/*
 * Font attributes that draw text with a drop shadow. The shadow is a copy of the text in a second
 * color, shifted right and down by a fixed offset. The size and rectangle methods report that
 * extra offset.
 */
package QuareLin;

import javax.microedition.lcdui.Graphics;

class ShadowedFontAttribs extends FontAttribs {
    private int shadowColor;
    private int shadowOffset;

    public ShadowedFontAttribs(int color, int shadowColor, int offset) {
        super(color);
        this.shadowColor = shadowColor;
        // A zero or negative offset is raised to 1, so a shadow is always visible.
        this.shadowOffset = offset > 0 ? offset : 1;
    }

    public ShadowedFontAttribs(int style, int color, int shadowColor, int offset) {
        super(style, color);
        this.shadowColor = shadowColor;
        this.shadowOffset = offset > 0 ? offset : 1;
    }

    protected final int extraWidth() {
        return this.shadowOffset;
    }

    protected final int extraHeight() {
        return this.shadowOffset;
    }

    /**
     * Extends only the right and bottom edges, because the shadow is drawn down and to the right
     * of the text.
     */
    public void adjustRect(Rectangle r) {
        r.r += this.shadowOffset;
        r.b += this.shadowOffset;
    }

    /**
     * The shadow is drawn first so the main text paints over it where the two overlap.
     */
    public void drawText(String text, int x, int y, Graphics g) {
        g.setColor(this.shadowColor);
        g.drawString(text, x + this.shadowOffset, y + this.shadowOffset, Graphics.TOP | Graphics.LEFT);
        g.setColor(this.color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
