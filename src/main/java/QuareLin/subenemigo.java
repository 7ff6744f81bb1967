package QuareLin;

//------------------------------------------------------------------------------
// subenemigo
//------------------------------------------------------------------------------
abstract class subenemigo extends enemigo
{
// Non-static vars
private int image;

// Static vars
private static int[] blinkMask = {2,2,2,1,1,0};

//Methods
public subenemigo(
			double x,double y,int anim,
			int[][] frames,int[] images,dRect rect,
			int image)
{
	super(x,y,anim,frames,images,rect);
	this.image = image;
}

public void dibuja()
{
	// Under 30, blinkMask[age / 5] picks the tick bit: two on, two off for 0-14, alternating for
	// 15-24, never for 25-29. The bound keeps the index inside the six entries.
	if (activo)
		if (	gameState.letterSprites.timer == 0 && age < 30 && 
					(state.ticks & blinkMask[age / 5]) != 0)
			gs.drawImage(image,(int)gs.trValue(x)+offsetX,(int)gs.trValue(y)+offsetY,GraphicsSupport.POS_CENTER);
		else
			super.dibuja();
}
}
