/*
 * A sprite holding a dRect; each getRect call builds a new dRect from the current x, y and r.
 */
package QuareLin;

//------------------------------------------------------------------------------
// spriteC
//------------------------------------------------------------------------------
abstract class spriteC extends sprite
{
// Non-static vars
public dRect r;

//Methods
public spriteC(
	double x,double y,int anim,
	int[][] frames,int[] images,dRect rect)
{
	super(x,y,anim,frames,images);
	this.r = rect;
}

public dRect getRect()
{
	return new dRect(x,y,r);
}
}
