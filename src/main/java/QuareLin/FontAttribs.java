/*
 * Holds a text color and a style index, and draws text as one top-left-anchored string in that
 * color. Here extraWidth, extraHeight and adjustRect add nothing; OutlinedFontAttribs overrides
 * them to enlarge text metrics.
 */
package QuareLin;

import javax.microedition.lcdui.Graphics;

class FontAttribs extends GameObject
{
	public static final int	FONT_STYLE_NORMAL = 0;
	public static final int FONT_STYLE_ITALIC = 1;
	public static final int FONT_STYLE_BOLD = 2;
	int	color;
	int style;

	public FontAttribs( final int fontColor )
	{
		color = fontColor;
		style = FONT_STYLE_NORMAL;
	}
	public FontAttribs( final int fontStyle, final int fontColor )
	{
		color = fontColor;
		style = fontStyle;
	}
	public void setColor( final int newColor ){ color = newColor; }
	protected int extraWidth() { return 0; }
	protected int extraHeight() { return 0; }
	public void adjustRect( final Rectangle r ){}
	public void drawText( final String text, final int x, final int y, final Graphics g )
	{
		g.setColor( color );
		g.drawString( text, x, y, Graphics.TOP | Graphics.LEFT );
	}
}
