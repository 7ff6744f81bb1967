/*
 * Animated sprite base. x and y are unscaled coordinates that gs.trValue converts when drawing.
 * frames[anim] holds indices into images, and sec is the position within that list. av and re step
 * sec forward and backward, wrapping around and returning true on each wrap. dibuja adds the
 * static offsets that all sprites share; dibujaABS ignores them.
 */
package QuareLin;

//------------------------------------------------------------------------------
// sprite
//------------------------------------------------------------------------------
abstract class sprite extends GameObject implements drawable
{
// Static vars
static int offsetX = 0;
static int offsetY = 0;

// Non-static vars
public boolean activo = false;
public double x,y;
public int ancho,alto;
public double ancho2,alto2;
public int anim;
public int sec = 0;
protected int[][] frames;
protected int[] images;

//Methods
public sprite(
	double x,double y,int anim,
	int[][] frames,int[] images)
{
	activo = true;
	
	this.x=x;
	this.y=y;
	ancho = gs.itrValue(gs.getImageWidth(images[0]));
	alto = gs.itrValue(gs.getImageHeight(images[0]));
	// The halving is integer division done before widening, so a width of 15 gives 7.0, not 7.5.
	ancho2 = ancho/2;
	alto2 = alto/2;
	
	this.anim = anim;
	this.frames = frames;
	this.images = images;
}

public boolean av()
{
	sec++;
	// This only checks for equality, so sec has to stay below the list length. With a length of 4,
	// sec goes 3 to 4, is reset to 0, and true is returned.
	if (sec==frames[anim].length) 
	{
		sec=0;
		return true;
	}
	else 
		return false;
}

public boolean re()
{
	sec--;
	if (sec<0) 
	{
		sec=frames[anim].length-1;
		return true;
	}
	else 
		return false;
}

public boolean isActive()
{
	return activo;
}

public void dibuja()
{
	if (activo)	gs.drawPDImage(images[frames[anim][sec]],(int)gs.trValue(x)+offsetX,(int)gs.trValue(y)+offsetY,GraphicsSupport.POS_CENTER,0);
}

public void dibujaABS()
{
	if (activo)	gs.drawPDImage(images[frames[anim][sec]],(int)gs.trValue(x),(int)gs.trValue(y),GraphicsSupport.POS_CENTER,0);
}
}
