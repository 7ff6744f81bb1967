/*
 * Recolors pixels by multiplying each RGB triple by a 3x3 matrix in fixed point, where 1024 means
 * 1.0. It then adds an offset, stretches the result around mid-gray 128 by a scale (also 1024 =
 * 1.0) and clamps it to 0..255. Whole images, ARGB arrays and packed RGB palettes are all filtered
 * through getFilteredINT_888Color.
 */
package QuareLin;

import javax.microedition.lcdui.Image;

public class ColorFilter
{
	private int		offset;
	private int		scale;
	private int		rr;
	private int		rg;
	private int		rb;
	private int		gr;
	private int		gg;
	private int		gb;
	private int		br;
	private int		bg;
	private int		bb;

	public ColorFilter( final int ofs, final int scl )
	{
		// The stored offset already includes the -128 recentring, so ofs uses the same
		// 1024-per-level units as the matrix output.
		offset = ofs - 131072; // -128 << 10
		scale = scl;
		rr = 1024;
		rg = 0;
		rb = 0;
		gr = 0;
		gg = 1024;
		gb = 0;
		br = 0;
		bg = 0;
		bb = 1024;
	}
	/**
	 * This form sets only the matrix; offset and scale stay neutral.
	 */
	public ColorFilter
	(
		final int r_r,
		final int r_g,
		final int r_b,

		final int g_r,
		final int g_g,
		final int g_b,

		final int b_r,
		final int b_g,
		final int b_b
	)
	{
		offset = -131072; // -128 << 10
		scale = 1024;
		rr = r_r;
		rg = r_g;
		rb = r_b;
		gr = g_r;
		gg = g_g;
		gb = g_b;
		br = b_r;
		bg = b_g;
		bb = b_b;
	}
	public ColorFilter
	(
		final int ofs,
		final int scl,

		final int r_r,
		final int r_g,
		final int r_b,

		final int g_r,
		final int g_g,
		final int g_b,

		final int b_r,
		final int b_g,
		final int b_b
	)
	{
		offset = ofs - 131072; // -128 << 10
		scale = scl;
		rr = r_r;
		rg = r_g;
		rb = r_b;
		gr = g_r;
		gg = g_g;
		gb = g_b;
		br = b_r;
		bg = b_g;
		bb = b_b;
	}
	public Image getFilteredImage( final Image orig, final boolean processAlpha )
	{
		final int w = orig.getWidth();
		final int h = orig.getHeight();
		final int data[] = new int[ w * h ];
		orig.getRGB( data, 0, w, 0, 0, w, h );
		getFilteredINT_8888Array( data );
		return Image.createRGBImage( data, w, h, processAlpha );
	}

	/**
	 * The palette holds packed R,G,B bytes and is filtered in place; its length must be a multiple
	 * of three, or the t+1 and t+2 reads run past the end.
	 */
	public void getFilteredPalette( byte palette[] )
	{
		int c;
		final int paletteLength = palette.length;
		for( int t = 0; t < paletteLength; )
		{
			c = getFilteredINT_888Color
			(
				palette[ t ] & 255,
				palette[ t+1 ] & 255,
				palette[ t+2 ] & 255
			);
			palette[ t++ ] = (byte)(c >>> 16);
			palette[ t++ ] = (byte)(c >>> 8);
			palette[ t++ ] = (byte)c;
		}
	}
	public void getFilteredINT_8888Array( int data[] )
	{
		int c, dl=data.length;
		for( int t = 0; t < dl; t++ )
		{
			c = data[ t ];
			// The alpha byte is kept as is; only the low 24 bits go through the filter.
			data[ t ] = (c & 0xff000000) | getFilteredINT_888Color( (c>>>16)&255, (c>>>8)&255, c&255 );
		}
	}
	/**
	 * Example with the identity matrix, ofs 0, scl 1024 and r=200: r becomes 204800 and originalR
	 * stays 204800. Adding the offset gives 73728; times 1024 plus both constants gives 210239488,
	 * and shifting right by 20 yields 200 again.
	 */
	public int getFilteredINT_888Color( int r, int g, int b )
	{
		r <<= 10;
		g <<= 10;
		b <<= 10;

		int originalR = (r*rr + g*rg + b*rb + 512) >> 10;
		int originalG = (r*gr + g*gg + b*gb + 512) >> 10;
		int originalB = (r*br + g*bg + b*bb + 512) >> 10;

		// (128 << 20) recenters the value, (512 << 10) rounds the final shift
		int finalR = ((128 << 20) + (512 << 10) + (originalR+offset) * scale) >> 20;
		int finalG = ((128 << 20) + (512 << 10) + (originalG+offset) * scale) >> 20;
		int finalB = ((128 << 20) + (512 << 10) + (originalB+offset) * scale) >> 20;

		if( finalR > 255 ) finalR = 255;
		if( finalR < 0 ) finalR = 0;
		if( finalG > 255 ) finalG = 255;
		if( finalG < 0 ) finalG = 0;
		if( finalB > 255 ) finalB = 255;
		if( finalB < 0 ) finalB = 0;

		return (finalR << 16) + (finalG << 8) + finalB;
	}
}
