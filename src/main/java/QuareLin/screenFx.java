package QuareLin;

//------------------------------------------------------------------------------
// Class screenFx
//------------------------------------------------------------------------------
class screenFx extends GameObject
/**
 * Screen transition effect: a star polygon of N vertices (alternating inner
 * and outer radius) centred on the screen. It is drawn as triangles and it
 * rotates and scales every frame until it either fills the screen or shrinks
 * to nothing.
 */
{
// Non-static vars
private int pointCount;
private int triangleCount;
private int xs[];
private int ys[];
private int triangles[][];
private double radius;
private double radiusFactor;
private double angle;
private double angleStep;
private double segmentAngle;
private double centerX = gs.midScreenWidth;
private double centerY = gs.midScreenHeight;
private double radiusScales[] = {0.55,1.0};
private int color;
boolean active = false;
private boolean changeScreen;


/**
 * Some shortcut methods
 */
 public void changeScr()
{
	// The flag makes the growing effect call changeScreenCallback once it covers the screen, then
	// shrink back with the same points and colour.
	changeScreen = true;
	scrOut();
}
public void scrIn()
{
	scrIn(10,0xFF008AB2);
}
public void scrOut()
{
	scrOut(10,0xFF008AB2);
}
public void scrIn(int points, int color)
{
	scrIn(0.8,8,points,color);
}
public void scrOut(int points, int color)
{
	scrOut(1.25,-8,points,color);
}

// methods
public void scrIn(double radFactor, double angStep, int points, int color)
{
	configure(radFactor,angStep,points,color);
	
	// Starts large and shrinks by radFactor each frame; with the defaults 1100 * 0.8^n drops below
	// 5 after 25 frames.
	radius = 1100;
}

public void scrOut(double radFactor, double angStep, int points, int color)
{
	configure(radFactor,angStep,points,color);
	
	// Starts small and grows; with the defaults 5 * 1.25^n passes 1100 after 25 frames.
	radius = 5;
}

private void configure(double radFactor, double angStep, int points, int color)
{
	radiusFactor = radFactor;
	angleStep = angStep;
	pointCount = points;
	xs = new int[pointCount];
	ys = new int[pointCount];
	angle = -90.0;
	// Integer division: 10 points give 36 degrees per vertex, 7 give 51, leaving a 3 degree gap.
	segmentAngle = 360 / points;
	
	this.color = color;
	triangleCount = pointCount - 2;
	
	// For 10 points: tips (0,1,2),(2,3,4)...(8,9,0), then fan (0,2,4),(0,4,6),(0,6,8) filling the
	// inner polygon. This layout covers the star when pointCount is even.
	triangles = new int[triangleCount][3];
	int vert1 = 0;
	int i;
	// Tip triangles built from consecutive vertices
	for (i = 0; i < pointCount >> 1; i++)
	{
		triangles[i][0] = vert1++;
		triangles[i][1] = vert1++;
		vert1 %= pointCount;
		triangles[i][2] = vert1;
	}
	
	// Inner triangles fanning out from vertex 0 over the even vertices
	vert1 = 2;
	for (; i < triangleCount; i++)
	{
		triangles[i][0] = 0;
		triangles[i][1] = vert1;
		vert1 += 2;
		triangles[i][2] = vert1;
	}
	
	active = true;
}

public void update()
{
	if (active)
	{
		if (radius < 5)
		{
			active = false;
			return;
		}
		// There is no return here, so the frame at the limit is still drawn and the screen ends
		// fully covered before stopping or restarting as scrIn.
		if (radius > 1100)
		{
			if (changeScreen)
			{
				myState.changeScreenCallback();
				scrIn(pointCount,color);
				changeScreen = false;
			}
			else
			{
				active = false;
			}
		}
		
		double angle = this.angle;
		int i;
		double r;
		double rad;
		
		for (i = 0; i < pointCount; i++)
		{
			// Even vertices take the inner radius 0.55, odd ones the outer 1.0, so vertex 0 is
			// inner.
			r = radiusScales[i & 1] * radius;
			rad = angle * 0.017453292519943295;
			xs[i] = (int)(centerX + Math.cos(rad) * r);
			// Screen y grows downward, hence the minus; the start angle of -90 puts vertex 0
			// straight below the centre.
			ys[i] = (int)(centerY - Math.sin(rad) * r);
			angle += segmentAngle;
		}
				
		gs.setDefaultCanvas();
		gs.setColor(color);
		
		for (i = triangles.length - 1; i >= 0; i--)
		{
			int v0 = triangles[i][0];
			int v1 = triangles[i][1];
			int v2 = triangles[i][2];
			
			gs.fillTriangle(xs[v0],ys[v0],xs[v1],ys[v1],xs[v2],ys[v2]);
		}
		
		this.angle += angleStep;
		radius *= radiusFactor;
	}
}
}
