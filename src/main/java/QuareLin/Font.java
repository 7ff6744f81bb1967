/*
 * Picks one of the device's system fonts by nearest pixel height and optional attributes, then
 * measures and draws text with it. The FontAttribs style selects a column of the static
 * small/medium/large table, and the attributes' extra width and height are folded into every
 * measurement. Drawing goes through the attributes when they are present, and otherwise straight
 * to Graphics in its current color.
 */
package QuareLin;

import javax.microedition.lcdui.Graphics;

class Font extends GameObject
{
	// rows: small, medium, large; columns indexed by FontAttribs style
	private static javax.microedition.lcdui.Font	fonts[][] =
	{
		{
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL ),
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_ITALIC, javax.microedition.lcdui.Font.SIZE_SMALL ),
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD,  javax.microedition.lcdui.Font.SIZE_SMALL ),
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD | javax.microedition.lcdui.Font.STYLE_ITALIC, javax.microedition.lcdui.Font.SIZE_SMALL )
		},
		{
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_MEDIUM ),
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_ITALIC, javax.microedition.lcdui.Font.SIZE_MEDIUM ),
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD,  javax.microedition.lcdui.Font.SIZE_MEDIUM ),
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD | javax.microedition.lcdui.Font.STYLE_ITALIC, javax.microedition.lcdui.Font.SIZE_MEDIUM )
		},
		{
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_LARGE ),
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_ITALIC, javax.microedition.lcdui.Font.SIZE_LARGE ),
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD,  javax.microedition.lcdui.Font.SIZE_LARGE ),
			javax.microedition.lcdui.Font.getFont( javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD | javax.microedition.lcdui.Font.STYLE_ITALIC, javax.microedition.lcdui.Font.SIZE_LARGE )
		}
	};

	/**
	 * Null means a plain font: no extra width or height, and no color change when drawing.
	 */
	FontAttribs						atts;
	javax.microedition.lcdui.Font	font;
	int								height;

	public Font( final int pixelSize ){ initFont( pixelSize ); }
	public Font( final int pixelSize, FontAttribs atts )
	{
		this.atts = atts;
		initFont( pixelSize );
	}
	private void initFont( final int pixelSize )
	{
		// The style is used directly as the column index, so only 0 to 3 are valid: plain, italic,
		// bold and bold italic.
		final int style = (atts != null) ? (atts.style) : 0;
		final int diff0 = pixelSize - fonts[ 0 ][ style ].getHeight();
		final int diff1 = pixelSize - fonts[ 1 ][ style ].getHeight();
		final int diff2 = pixelSize - fonts[ 2 ][ style ].getHeight();
		final int diffS = Math.abs( diff0 );
		final int diffM = Math.abs( diff1 );
		final int diffL = Math.abs( diff2 );
		// Small wins unless medium is strictly closer; large is then chosen only if it is strictly
		// closer than medium, so ties keep the smaller size. Example with heights 12, 16 and 22
		// and pixelSize 20: the differences 8, 4 and 2 give large.
		int f = 0;
		if( diffS > diffM )
		{
			if( diffM > diffL ) f = 2;
			else f = 1;
		}
		font = fonts[ f ][ style ];
		height = font.getHeight();
		// The height includes the attribute padding, for example 2 extra pixels for an outline of
		// width 1.
		if( atts != null ) height += atts.extraHeight();
	}
	public int getTextWidth( final char ch )
	{
		final int width = font.charWidth( ch );
		return( atts != null ) ? (width + atts.extraWidth()) : width;
	}
	public int getTextWidth( final PEString s )
	{
		// The extra width is added once per string, not once per character.
		final int width = font.stringWidth( s.getString() );
		return( atts != null ) ? (width + atts.extraWidth()) : width;
	}
	/**
	 * Cuts characters off the end until the prefix fits or one character remains, without breaking
	 * at words. It returns the text itself when it already fits or is empty, and it may return a
	 * single character that is wider than width.
	 */
	public PEString getWrapText( final PEString text, final int width )
	{
		PEString wrapText = text;
		int length = text.length();
		while( getTextWidth( wrapText ) > width && length > 1 )
		{
			length--;
			wrapText = text.substring( 0, length );
		}
		return wrapText;
	}
	public void drawText( final String text, final int x, final int y, final Graphics g )
	{
		if( atts != null )
		{
			atts.drawText( text, x, y, g );
			gs.symbianAlwaysRepaint = true;
		}else{
			g.drawString( text, x, y, Graphics.TOP | Graphics.LEFT );
		}
	}
}
