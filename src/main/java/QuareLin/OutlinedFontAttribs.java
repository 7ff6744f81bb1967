/*
 * Draws outlined text by stamping it four times in outlineColor, one outline width above, below,
 * left and right of a center point, then drawing it in the text color at that center. The text
 * therefore sits outlineWidth to the right of and below (x, y). For that reason, widths, heights
 * and rectangles each grow by outlineWidth on both sides.
 */
package QuareLin;

import javax.microedition.lcdui.Graphics;

class OutlinedFontAttribs extends FontAttribs
{
	private int	outlineColor;
	private int	outlineWidth;

	public OutlinedFontAttribs( final int fontColor, final int ouColor, final int ouWidth )
	{
		super( fontColor );
		outlineColor = ouColor;
		// The width is at least 1; zero or negative input becomes 1.
		outlineWidth = ouWidth > 0 ? ouWidth : 1;
	}
	public OutlinedFontAttribs( final int fontStyle, final int fontColor, final int ouColor, final int ouWidth )
	{
		super( fontStyle, fontColor );
		outlineColor = ouColor;
		outlineWidth = ouWidth > 0 ? ouWidth : 1;
	}
	protected final int extraWidth() { return outlineWidth + outlineWidth; }
	protected final int extraHeight() { return outlineWidth + outlineWidth; }
	public void adjustRect( final Rectangle r )
	{
		r.l -= outlineWidth;
		r.t -= outlineWidth;
		r.r += outlineWidth;
		r.b += outlineWidth;
	}
	public void drawText( final String text, final int x, final int y, final Graphics g )
	{
		g.setColor( outlineColor );
		g.drawString( text, x + outlineWidth, y								  , Graphics.TOP | Graphics.LEFT );
		g.drawString( text, x + outlineWidth, y + outlineWidth + outlineWidth, Graphics.TOP | Graphics.LEFT );
		g.drawString( text, x				  , y + outlineWidth				  , Graphics.TOP | Graphics.LEFT );
		g.drawString( text, x + outlineWidth + outlineWidth, y + outlineWidth, Graphics.TOP | Graphics.LEFT );
		g.setColor( color );
		g.drawString( text, x + outlineWidth, y + outlineWidth, Graphics.TOP | Graphics.LEFT );
	}
}
