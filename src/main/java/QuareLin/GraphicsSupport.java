package QuareLin;

import java.io.IOException;
import java.util.Stack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class GraphicsSupport extends GameObject
{
    public static final int ASPECT_RATIO_UNSUPPORTED = 0;
    public static final int ASPECT_RATIO_3_2 = 1;
    public static final int ASPECT_RATIO_4_3 = 2;
    public static final int ASPECT_RATIO_5_4 = 3;
    /**
     * The codes are not ordered by ratio, so compare them by value only.
     */
    public static final int ASPECT_RATIO_32_29 = 17;
    public static final int ASPECT_RATIO_1_1 = 4;
    public static final int ASPECT_RATIO_12_13 = 5;
    public static final int ASPECT_RATIO_9_10 = 6;
    public static final int ASPECT_RATIO_22_25 = 7;
    public static final int ASPECT_RATIO_11_13 = 8;
    public static final int ASPECT_RATIO_9_11 = 9;
    public static final int ASPECT_RATIO_4_5   = 10;
    public static final int ASPECT_RATIO_3_4 = 11;
    public static final int ASPECT_RATIO_20_29 = 12;
    public static final int ASPECT_RATIO_2_3 = 13;
    public static final int ASPECT_RATIO_3_5 = 14;
    public static final int ASPECT_RATIO_5_9 = 15;
    public static final int ASPECT_RATIO_9_16 = 16;
    public static final int ASPECT_RATIO_UNDEFINED = 99;

    public static final int POS_UP_LEFT = Graphics.TOP | Graphics.LEFT;
    public static final int POS_UP_RIGHT = Graphics.TOP | Graphics.RIGHT;
    public static final int POS_DOWN_CENTER = Graphics.BOTTOM | Graphics.HCENTER;
    public static final int POS_DOWN_LEFT = Graphics.BOTTOM | Graphics.LEFT;
    public static final int POS_DOWN_RIGHT = Graphics.BOTTOM | Graphics.RIGHT;
    public static final int POS_CENTER = Graphics.VCENTER | Graphics.HCENTER;
    public static final int POS_UP_CENTER = Graphics.TOP | Graphics.HCENTER;
    public static final int POS_CENTER_LEFT = Graphics.VCENTER | Graphics.LEFT;
    public static final int POS_CENTER_RIGHT = Graphics.VCENTER | Graphics.RIGHT;

    public static final int TRANS_NONE = Sprite.TRANS_NONE;
    public static final int TRANS_ROT90 = Sprite.TRANS_ROT90;
    public static final int TRANS_ROT180 = Sprite.TRANS_ROT180;
    public static final int TRANS_ROT270 = Sprite.TRANS_ROT270;
    public static final int TRANS_FLIP_HORIZONTAL = Sprite.TRANS_MIRROR;
    public static final int TRANS_FLIP_ROT90 = Sprite.TRANS_MIRROR_ROT90;
    /**
     * A mirror followed by a 180-degree rotation gives a vertical flip.
     */
    public static final int TRANS_FLIP_VERTICAL = Sprite.TRANS_MIRROR_ROT180;
    public static final int TRANS_FLIP_ROT270 = Sprite.TRANS_MIRROR_ROT270;

    public static final int PAINT_PORTERDUFF_ADD = 1;
    public static final int PAINT_PORTERDUFF_CLEAR = 2;
    public static final int PAINT_PORTERDUFF_DARKEN = 3;
    public static final int PAINT_PORTERDUFF_DST = 4;
    public static final int PAINT_PORTERDUFF_DST_ATOP = 5;
    public static final int PAINT_PORTERDUFF_DST_IN = 6;
    public static final int PAINT_PORTERDUFF_DST_OUT = 7;
    public static final int PAINT_PORTERDUFF_DST_OVER = 8;
    public static final int PAINT_PORTERDUFF_LIGHTEN = 9;
    public static final int PAINT_PORTERDUFF_MULTIPLY = 10;
    public static final int PAINT_PORTERDUFF_OVERLAY = 11;
    public static final int PAINT_PORTERDUFF_SCREEN = 12;
    public static final int PAINT_PORTERDUFF_SRC = 13;
    public static final int PAINT_PORTERDUFF_SRC_ATOP = 14;
    public static final int PAINT_PORTERDUFF_SRC_IN = 15;
    public static final int PAINT_PORTERDUFF_SRC_OUT = 16;
    public static final int PAINT_PORTERDUFF_SRC_OVER = 17;
    public static final int PAINT_PORTERDUFF_XOR = 18;

    private Font loadingFont = new Font( 16 );

    public int deviceWidth;
    public int deviceHeight;
    public int currentDeviceWidth, currentDeviceHeight;
    public boolean screenOrientationOK;
    public int refreshAll;
    private int marginTop, marginBottom, marginLeft, marginRight;
    private boolean hasMargins;

    private boolean canvasReady;

    public int gameWidth, gameHeight;
    // Set whenever decorated text is drawn.
    public boolean symbianAlwaysRepaint;
    /**
     * 240 by 300 reduces to 4/5, matching AR 10, which is ASPECT_RATIO_4_5.
     */
    public int screenWidth = 240, screenHeight = 300;
    public int AR = 10, AR_DIVIDEND = 4, AR_DIVISOR = 5;

    /**
     * These are computed once from the defaults at construction and do not follow later changes to
     * the screen size.
     */
    public int midScreenWidth = ( screenWidth >> 1 );
    public int midScreenHeight = ( screenHeight >> 1 );

    public boolean landscape = ( screenWidth > screenHeight );

    public double screenWidth_double = (double) screenWidth;
    public double screenHeight_double = (double) screenHeight;
    public double midScreenWidth_double = (double) midScreenWidth;
    public double midScreenHeight_double = (double) midScreenHeight;

    public double trFactor = 1, trFactorX, trFactorY;
    public int trFactor_int1=1, trFactor_int2=1;
    public int trFactorX_int1, trFactorX_int2;
    public int trFactorY_int1, trFactorY_int2;

    public boolean transformAR;

    public int MaxImages=1000;
    public int MaxStrips=100;

    boolean flag;

    public boolean isLandscapeScreen() {
        // Dividend 4 and divisor 5 give false, meaning portrait.
        if (AR_DIVIDEND > AR_DIVISOR) { return true; } else { return false; }
    }

    public void setPixelSize(int p0, int p1) {
        trFactor = (double) p0 / p1;
        this.trFactor_int1 = p0;
        this.trFactor_int2 = p1;
        if (!transformAR) {
            setTrFactorX(p0, p1);
            setTrFactorY(p0, p1);
        } else {
            // With transformAR, X and Y get separate factors from screen size over game size, and
            // the p0/p1 arguments only set trFactor. For example, 240/480 and 300/800 map game
            // point (480, 800) to (240, 300). gameWidth and gameHeight must be set first, or the
            // integer forms divide by zero.
            setTrFactorX(screenWidth, gameWidth);
            setTrFactorY(screenHeight, gameHeight);
        }
    }

    private void setTrFactorX(int p0, int p1) {
        trFactorX = (double) p0 / p1;
        this.trFactorX_int1 = p0;
        this.trFactorX_int2 = p1;
    }

    private void setTrFactorY(int p0, int p1) {
        trFactorY = (double) p0 / p1;
        this.trFactorY_int1 = p0;
        this.trFactorY_int2 = p1;
    }

    private Graphics deviceGraphics = null;
    Graphics currentGraphics = null;
    public boolean defaultCanvas;
    private int canvasImageIndex = -1, canvasWidth, canvasHeight;
    private Stack canvasStack=new Stack();

    public static final int PAINT_NORMAL = 0;
    public static final int PAINT_EFFECT_OUTLINE = 1;
    public static final int PAINT_EFFECT_SHADOW = 2;
    
    private int paintEffect = PAINT_NORMAL;
    private int outlineSize = 1, shadowDesp = 1;
    private int paintColor, outlineColor, shadowColor;
    protected boolean colorDirty;
    public int bgImage_id = -1;

    private static boolean screenDirty;

    public Font currentFont = null;
    private boolean fontDirty;

    private Rectangle currentClip = new Rectangle();
    private int clipX, clipY, clipRight, clipBottom, clipWidth, clipHeight;

    /**
     * Arrays are sized when the object is built, so changing MaxImages or MaxStrips afterwards
     * does not resize them.
     */
    private Image[] images = new Image[ MaxImages ];
	private int[] imageWidths = new int[ MaxImages ], imageHeights = new int[ MaxImages ];
	private int[] imageStrip = new int[ MaxImages ];
    private int[] imageOffsetX = new int[ MaxImages ];
    private int[] imageOffsetY = new int[ MaxImages ];

    private int stripCount = 0;
	private Image[] strips = new Image[MaxStrips];
    private int[] stripWidths=new int[MaxStrips];
    private int[] stripHeights=new int[MaxStrips];

    public GraphicsSupport() {
        // -1 means no strip. getImageWidth, getImageHeight and removeImage rely on it.
        for (int c0 = 0; c0 < imageStrip.length; c0++) {
            imageStrip[c0] = -1;
        }
    }

    protected final void initScreen() {
        gameWidth = Game.MY_GAME_WIDTH;
        gameHeight = Game.MY_GAME_HEIGHT;

        transformAR = Game.MY_GAME_TRANSFORM_AR;

        // Waits in 20 ms steps until the engine reports shown, so the size read next comes from
        // the displayed canvas.
        while (!myEngine.isShown()) { try { Thread.sleep(20); } catch (Exception e) {} }
		setDeviceSize(myEngine.getWidth(), myEngine.getHeight());

        // Leftover device space is split evenly, and any odd pixel goes to the bottom or right. A
        // device 321 high with a screen 300 high gives a top margin of 10 and a bottom margin of
        // 11. A device smaller than the screen gives negative margins.
        marginTop = (deviceHeight - screenHeight) >> 1;
        marginBottom = (deviceHeight - screenHeight - marginTop);
        marginLeft = (deviceWidth - screenWidth) >> 1;
        marginRight = (deviceWidth - screenWidth - marginLeft);
        hasMargins = ( ( marginTop != 0 ) | ( marginBottom != 0 ) | ( marginLeft != 0 ) | ( marginRight != 0 ) );

        // canvasReady must be true before setDefaultCanvas, because getDeviceGraphics fetches
        // graphics only when it is set.
        canvasReady=true;
        setDefaultCanvas();
    }

    protected final Graphics getDeviceGraphics()
    {
        if ( canvasReady ) {
			deviceGraphics = myEngine.getGraphics();
            if (deviceGraphics!=null) {
				// Graphics.translate adds to the current offset. Subtracting the present offset
				// makes the result exactly the margin, whatever the earlier translation was.
				deviceGraphics.translate( marginLeft - deviceGraphics.getTranslateX(), marginTop - deviceGraphics.getTranslateY() );
            }
        }
        return deviceGraphics;
    }

	// Draws an outlined message centred over a plain background covering the whole device screen
	protected final void drawLoadingMessage( PEString p0 ) {
		final Graphics g;
		if ( ( g = currentGraphics ) != null ) {
			final int devW = myEngine.getWidth(), devH = myEngine.getHeight();
            // Translation is cleared so the message covers the whole device, margins included. The
            // margin offset and the cached clip are put back afterwards.
            g.translate( -g.getTranslateX(), -g.getTranslateY() );
			g.setClip( 0, 0, devW, devH );
			g.setColor( 0x304060 );
			g.fillRect( 0, 0, devW, devH );
			// Text wraps to 6/8 of the device width; 240 pixels allows rows of 180.
			final PEString[] texts = p0.getInRows( ( devW * 6 ) >> 3, ' ', loadingFont );
			g.setFont( loadingFont.font );
			final int fontHeight = loadingFont.height + 2;
			final int textX = devW >> 1;
			int textY = ( devH - ( texts.length * fontHeight ) ) >> 1;
			for ( int c0 = 0; c0 < texts.length; c0++, textY += fontHeight ) {
				final String text = texts[c0].getString();
				g.setColor( 0 );
				// Four black copies offset by 2 pixels in each direction form an outline behind
				// the white text.
				g.drawString( text, textX + 2, textY, Graphics.HCENTER | Graphics.TOP );
				g.drawString( text, textX - 2, textY, Graphics.HCENTER | Graphics.TOP );
				g.drawString( text, textX, textY + 2, Graphics.HCENTER | Graphics.TOP );
				g.drawString( text, textX, textY - 2, Graphics.HCENTER | Graphics.TOP );
				g.setColor( 0xffffff );
				g.drawString( text, textX, textY, Graphics.HCENTER | Graphics.TOP );
			}
			screenDirty = true;
            g.translate( marginLeft - g.getTranslateX(), marginTop - g.getTranslateY() );
			g.setClip( clipX, clipY, clipWidth, clipHeight );
			// Font and colour were changed behind the cached state, so both are marked for
			// reapplying.
			fontDirty = true;
			colorDirty = true;
		}
	}

	protected final void setGraphics(Graphics p0)
    {
        if ( p0 != null )
        {
            currentGraphics = p0;
            // The clip is cached so later draws can restore it without querying Graphics. A null
            // argument keeps the previous Graphics.
            clipX = currentGraphics.getClipX();
            clipY = currentGraphics.getClipY();
            clipWidth = currentGraphics.getClipWidth();
            clipHeight = currentGraphics.getClipHeight();
            clipRight = clipX + clipWidth;
            clipBottom = clipY + clipHeight;
            fontDirty = true;
            colorDirty = true;
        }
    }

    //	PIXEL METRICS FUNCTIONS

	public int trValue(int p0) {
		// Multiplying before dividing keeps precision. At factor 3/2, 101 becomes 151. The product
		// must stay within int range.
		return ( ( p0 * trFactor_int1 ) / trFactor_int2 );
	}

	/**
	 * Integer division truncates, so the inverse does not always round-trip. At 240/480,
	 * trValue(3) is 1 and itrValue(1) is 2.
	 */
	public int itrValue(int p0) {
		return ( ( p0 * trFactor_int2 ) / trFactor_int1 );
	}

	public double trValue(double p0) {
        return (p0 * trFactor);
	}

	public double itrValue(double p0) {
        return (p0 / trFactor);
	}

    public int trValueX(int p0) {
        return ((p0 * trFactorX_int1) / trFactorX_int2);
    }

    public int itrValueX(int p0) {
        return ((p0 * trFactorX_int2) / trFactorX_int1);
    }

    public double trValueX(double p0) {
        return (p0 * trFactorX);
    }

    public double itrValueX(double p0) {
        return (p0 / trFactorX);
    }

    public int trValueY(int p0) {
        return ((p0 * trFactorY_int1) / trFactorY_int2);
    }

    public int itrValueY(int p0) {
        return ((p0 * trFactorY_int2) / trFactorY_int1);
    }

    public double trValueY(double p0) {
        return (p0 * trFactorY);
    }

    public double itrValueY(double p0) {
        return (p0 / trFactorY);
    }

	//	END OF PIXEL METRICS FUNCTIONS

    public void drawImage(int ID, int x, int y)
    {
        if (currentGraphics != null) {
            applyDefaultClip();
            if (images[ID] != null) {
                currentGraphics.drawImage(images[ID], x, y, Graphics.LEFT | Graphics.TOP);
            } else {
                // A strip frame is drawn by clipping to the frame's rectangle and shifting the
                // whole strip left or up by the frame's offset. Only that frame shows through the
                // clip.
                int c0 = imageStrip[ID];
                currentGraphics.clipRect(x, y, stripWidths[c0], stripHeights[c0]);
                currentGraphics.drawImage(strips[c0], x - imageOffsetX[ID], y - imageOffsetY[ID], Graphics.LEFT | Graphics.TOP);
                // This restores the cached clip, which also drops the margin clip added by
                // applyDefaultClip.
                currentGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            // Only drawing on the device canvas needs a flush. Image canvases leave screenDirty
            // unchanged.
            screenDirty |= defaultCanvas;
        }
    }

    private void applyDefaultClip() {
        // Limits drawing to the game screen so it cannot spill into the margins. clipRect
        // intersects with the clip already set.
        if ( defaultCanvas & hasMargins )
        {
            if ( currentGraphics != null ) {
                currentGraphics.clipRect( 0, 0, screenWidth, screenHeight );
            }
        }
    }

    public void drawImage(int ID, int x, int y, int anchor)
    {
        if (currentGraphics != null) {
            applyDefaultClip();
            if (images[ID] != null) {
                currentGraphics.drawImage(images[ID], x, y, anchor);
            } else {
                int c0 = imageStrip[ID];
                int w = stripWidths[c0], h = stripHeights[c0];
                // The cases fall through on purpose. POS_CENTER shifts x by half the width and
                // then falls into the half-height shift. POS_DOWN_RIGHT shifts x by the full width
                // and then falls into the full-height shift. Anchors not listed leave x and y as
                // for top-left.
                switch (anchor) {
                    case POS_CENTER:
                        x -= (w >> 1);
                    case POS_CENTER_LEFT:
                        y -= (h >> 1);
                        break;
                    case POS_UP_CENTER:
                        x -= (w >> 1);
                        break;
                    case POS_UP_RIGHT:
                        x -= w;
                        break;
                    case POS_DOWN_RIGHT:
                        x -= w;
                    case POS_DOWN_LEFT:
                        y -= h;
                        break;
                }
                currentGraphics.clipRect(x, y, w, h);
                currentGraphics.drawImage(strips[c0], x - imageOffsetX[ID], y - imageOffsetY[ID], Graphics.LEFT | Graphics.TOP);
                currentGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            screenDirty |= defaultCanvas;
		}
    }

    public void drawImage(int p0, int p1, int p2, int p3, int p4)
    {
    	// An untransformed draw goes through the anchor overload, so strip frames get the manual
    	// anchor handling. drawRegion below applies the anchor itself.
    	if ( p4 == TRANS_NONE ) {
			drawImage( p0, p1, p2, p3 );
		} else if (currentGraphics != null) {
    		applyDefaultClip();
			if ( images[p0] != null ) {
				currentGraphics.drawRegion( images[ p0 ], 0, 0, imageWidths[ p0 ], imageHeights[ p0 ], p4, p1, p2, p3 );
			} else {
				int c0 = imageStrip[ p0 ];
				currentGraphics.drawRegion( strips[ c0 ], imageOffsetX[ p0 ], imageOffsetY[ p0 ], stripWidths[ c0 ], stripHeights[ c0 ], p4, p1, p2, p3 );
			}
            screenDirty |= defaultCanvas;
		}
    }

    public void drawImageTr(int p0, int p1, int p2) {
        drawImage(p0, trValueX(p1), trValueY(p2));
    }

    public void drawImageTr(int p0, int p1, int p2, int p3) {
        drawImage(p0, trValueX(p1), trValueY(p2), p3);
    }

    public void drawImageTr(int p0, int p1, int p2, int p3, int p4)
    {
    	drawImage(p0, trValueX(p1), trValueY(p2), p3, p4);
    }

    /**
     * Casting to int truncates toward zero, so -0.5 becomes 0.
     */
    public void drawImageTr(int p0, double p1, double p2)
    {
    	drawImage(p0, (int) trValueX(p1), (int) trValueY(p2));
    }

    public void drawImageTr(int p0, double p1, double p2, int p3) {
		drawImage( p0, (int) trValueX(p1), (int) trValueY(p2), p3 );
	}

    public void drawImageTr(int p0, double p1, double p2, int p3, int p4) {
		drawImage( p0, (int) trValueX(p1), (int) trValueY(p2), p3, p4 );
	}

    /**
     * The paint-mode argument is ignored and a plain drawImage is done.
     */
    public void drawPDImage(int p0, int p1, int p2, int p3)
    {
        drawImage(p0, p1, p2);
    }

    public void drawPDImage(int p0, int p1, int p2, int p3, int p4)
    {
        drawImage(p0, p1, p2, p3);
    }

    public void drawPDImage(int p0, int p1, int p2, int p3, int p4, int p5)
    {
        drawImage(p0, p1, p2, p3, p4);
    }

    public void drawPDImageTr(int p0, int p1, int p2, int p3)
    {
        drawImage(p0, trValueX(p1), trValueY(p2));
    }

    public void drawPDImageTr(int p0, int p1, int p2, int p3, int p4)
    {
        drawImage(p0, trValueX(p1), trValueY(p2), p3);
    }

    public void drawPDImageTr(int p0, int p1, int p2, int p3, int p4, int p5)
    {
        drawImage(p0, trValueX(p1), trValueY(p2), p3, p4);
    }

    public void drawPDImageTr(int p0, double p1, double p2, int p3)
    {
        drawImage(p0, (int) trValueX(p1), (int) trValueY(p2));
    }

    public void drawPDImageTr(int p0, double p1, double p2, int p3, int p4)
    {
        drawImage(p0, (int) trValueX(p1), (int) trValueY(p2), p3);
    }

    public void drawPDImageTr(int p0, double p1, double p2, int p3, int p4, int p5)
    {
        drawImage(p0, (int) trValueX(p1), (int) trValueY(p2), p3, p4);
    }

    public int getImageWidth(int p0) {
		// For a strip frame this gives the frame size, not the whole strip.
		if (imageStrip[p0] >= 0) {
			return stripWidths[imageStrip[p0]];
		} else {
			return imageWidths[p0];
		}
	}

    public int getImageHeight(int p0) {
		if (imageStrip[p0] >= 0) {
			return stripHeights[imageStrip[p0]];
		} else {
			return imageHeights[p0];
		}
	}

    public void setDefaultCanvas()
    {
        // Without device graphics, the canvas state is left unchanged.
        if (deviceGraphics == null) { getDeviceGraphics(); }
        if (deviceGraphics != null)
        {
            defaultCanvas = true;
            canvasWidth = screenWidth;
            canvasHeight = screenHeight;
            canvasImageIndex = -1;
            setGraphics(deviceGraphics);
            fullClip();
        }
    }

	/**
	 * Strip frames have no entry in images and so return false. Images loaded from resources are
	 * immutable, so getGraphics throws and false is returned. Only images from createImage can
	 * become a canvas.
	 */
	public boolean setImageCanvas(int p0)
	{
		try {
			if ( images[ p0 ] != null ) {
				// getGraphics comes first, so an immutable image leaves the canvas state unchanged.
				setGraphics(images[ p0 ].getGraphics());
				defaultCanvas = false;
				canvasWidth = images[ p0 ].getWidth();
				canvasHeight = images[ p0 ].getHeight();
				canvasImageIndex = p0;
				fullClip();
				return true;
			}
			return false;
		} catch (Exception e) { return false; }
    }

    /**
     * -1 stands for the device canvas. popCanvas on an empty stack does nothing.
     */
    public void pushCanvas() { canvasStack.push(new Integer(canvasImageIndex)); }
    public void popCanvas()
    {
        int c0;
        if (!canvasStack.isEmpty())
        {
        	if ((c0=((Integer) canvasStack.pop()).intValue())==-1) { setDefaultCanvas(); } else { setImageCanvas(c0); }
        }
    }

    public void setPaintEffect(int p0) { paintEffect = p0; }
    public void setOutlineSize(int p0) { outlineSize = p0; }
    public void setShadowDesp(int p0) { shadowDesp = p0; }
    public void setPaintPD(int p0) { }

    /**
     * colorDirty is set wherever Graphics colour was changed behind setColor, so the paint colour
     * is applied again before the main draw.
     */
    private void restoreColor() { if ( colorDirty ) { setColor( paintColor ); } }
	public void setColor(int p0)
    {
        if ( currentGraphics != null )
        {
            // paintColor keeps the full value, while only the low 24 bits go to Graphics.
            currentGraphics.setColor( p0 & 0xffffff );
            paintColor = p0;
            colorDirty = false;
	   }
    }
    public void setOutlineColor(int p0) { outlineColor = p0; }
    public void setShadowColor(int p0) { shadowColor = p0; }

    /**
     * Components are added, not masked, so values outside 0 to 255 spill into their neighbours.
     * (255, 16, 32, 48) gives 0xFF102030.
     */
    public int getARGBColor(int p0, int p1, int p2, int p3) { return ( ( ( p0 << 24 ) + ( p1 << 16 ) + ( p2 << 8 ) + p3 ) ); }
    public void setColor(int p0, int p1, int p2, int p3) { setColor(getARGBColor(p0, p1, p2, p3)); }
    public void setOutlineColor(int p0, int p1, int p2, int p3) { outlineColor = getARGBColor(p0, p1, p2, p3); }
    public void setShadowColor(int p0, int p1, int p2, int p3) { shadowColor = getARGBColor(p0, p1, p2, p3); }

    public void fillArea(int p0, int p1, int p2, int p3)
    {
        if ( currentGraphics != null )
        {
        	applyDefaultClip();
            switch ( paintEffect )
            {
                // Arguments are left, top, right and bottom, not a width. With an outline of 1,
                // fillArea(10, 20, 50, 40) first fills 9, 19, 42 by 22, then 10, 20, 40 by 20.
                case PAINT_EFFECT_OUTLINE: currentGraphics.setColor( outlineColor ); currentGraphics.fillRect( p0 - outlineSize, p1 - outlineSize, ( p2 - p0 ) + outlineSize + outlineSize, ( p3 - p1 ) + outlineSize + outlineSize ); colorDirty = true; break;
                case PAINT_EFFECT_SHADOW: currentGraphics.setColor( shadowColor ); currentGraphics.fillRect( p0 + shadowDesp, p1 + shadowDesp, p2 - p0, p3 - p1 ); colorDirty = true; break;
            }
            restoreColor();
            currentGraphics.fillRect(p0, p1, p2 - p0, p3 - p1);
            screenDirty |= defaultCanvas;
        }
    }

	public void fillArea(Rectangle p0) { fillArea(p0.l, p0.t, p0.r, p0.b); }

	public void fillAreaTr(int p0, int p1, int p2, int p3) { fillArea(trValueX(p0), trValueY(p1), trValueX(p2), trValueY(p3)); }
	public void fillAreaTr( Rectangle p0 ) { fillArea(trValueX(p0.l), trValueY(p0.t), trValueX(p0.r), trValueY(p0.b)); }

    public void drawRect(int p0, int p1, int p2, int p3)
    {
        if ( currentGraphics != null )
        {
        	applyDefaultClip();
            switch ( paintEffect )
            {
                case PAINT_EFFECT_OUTLINE: currentGraphics.setColor( outlineColor ); currentGraphics.drawRect( p0 - outlineSize, p1 - outlineSize, ( p2 - p0 ) + outlineSize + outlineSize, ( p3 - p1 ) + outlineSize + outlineSize ); colorDirty = true; break;
                case PAINT_EFFECT_SHADOW: currentGraphics.setColor( shadowColor ); currentGraphics.drawRect( p0 + shadowDesp, p1 + shadowDesp, p2 - p0, p3 - p1); colorDirty = true; break;
            }
            restoreColor();
            currentGraphics.drawRect(p0, p1, p2 - p0, p3 - p1);
            screenDirty |= defaultCanvas;
        }
    }

	public void drawRect(Rectangle p0) { drawRect(p0.l, p0.t, p0.r, p0.b); }

	public void drawRectTr(int p0, int p1, int p2, int p3) { drawRect(trValueX(p0), trValueY(p1), trValueX(p2), trValueY(p3)); }
	public void drawRectTr(Rectangle p0) { drawRect(trValueX(p0.l), trValueY(p0.t), trValueX(p0.r), trValueY(p0.b)); }

    /**
     * A drawRect of size 0 by 0 covers exactly one pixel.
     */
    public void drawPoint(int p0, int p1) { currentGraphics.drawRect(p0, p1, 0, 0); }
    public void drawPointTr(int p0, int p1) { currentGraphics.drawRect(trValueX(p0), trValueY(p1), 0, 0); }
    public void drawPoint(float p0, float p1) { currentGraphics.drawRect((int) p0, (int) p1, 0, 0); }
    public void drawPointTr(float p0, float p1) { currentGraphics.drawRect((int) trValueX(p0), (int) trValueY(p1), 0, 0); }
    public void drawPoint(double p0, double p1) { currentGraphics.drawRect((int) p0, (int) p1, 0, 0); }
    public void drawPointTr(double p0, double p1) { currentGraphics.drawRect((int) trValueX(p0), (int) trValueY(p1), 0, 0); }

    public void drawLine(int p0, int p1, int p2, int p3)
    {
        if ( currentGraphics != null )
        {
    		applyDefaultClip();
            switch ( paintEffect )
            {
                // The outline is drawn as four copies of the line moved left, up, right and down
                // by outlineSize.
                case PAINT_EFFECT_OUTLINE: currentGraphics.setColor( outlineColor ); currentGraphics.drawLine( p0 - outlineSize, p1, p2 - outlineSize, p3 ); currentGraphics.drawLine( p0, p1 - outlineSize, p2, p3 - outlineSize ); currentGraphics.drawLine( p0 + outlineSize, p1, p2 + outlineSize, p3 ); currentGraphics.drawLine( p0, p1 + outlineSize, p2, p3 + outlineSize ); colorDirty = true; break;
                case PAINT_EFFECT_SHADOW: currentGraphics.setColor( shadowColor ); currentGraphics.drawLine( p0 + shadowDesp, p1 + shadowDesp, p2 + shadowDesp, p3 + shadowDesp ); colorDirty = true; break;
            }
            restoreColor();
            currentGraphics.drawLine(p0, p1, p2, p3);
            screenDirty |= defaultCanvas;
        }
	}

	public void drawLineTr(int p0, int p1, int p2, int p3) { drawLine(trValueX(p0), trValueY(p1), trValueX(p2), trValueY(p3)); }

	public void fillTriangle(int p0, int p1, int p2, int p3, int p4, int p5) {
		if ( currentGraphics != null ) {
			applyDefaultClip();
			currentGraphics.fillTriangle( p0, p1, p2, p3, p4, p5 );
            screenDirty |= defaultCanvas;
		}
	}

	public void fillTriangleTr(int p0, int p1, int p2, int p3, int p4, int p5) { fillTriangle(trValueX(p0), trValueY(p1), trValueX(p2), trValueY(p3), trValueX(p4), trValueY(p5)); }

	public void fillTriangle(double p0, double p1, double p2, double p3, double p4, double p5) {
		if ( currentGraphics != null ) {
			applyDefaultClip();
			currentGraphics.fillTriangle( (int) p0, (int) p1, (int) p2, (int) p3, (int) p4, (int) p5 );
            screenDirty |= defaultCanvas;
        }
	}

	public void fillTriangleTr(double p0, double p1, double p2, double p3, double p4, double p5) { fillTriangle(trValueX(p0), trValueY(p1), trValueX(p2), trValueY(p3), trValueX(p4), trValueY(p5)); }
	public void setBackgroundImage(int p0) { bgImage_id = p0; }
	public void removeBackgroundImage() { bgImage_id = -1; }

    public void clsArea(Rectangle p0) { clsArea(p0.l, p0.t, p0.r, p0.b); }
    public void clsArea(int p0, int p1, int p2, int p3)
    {
        if ( currentGraphics != null )
        {
            // The clip limits the background image drawn at 0,0 to the cleared area. Without a
            // background image, the area is filled with the current colour and paint effect.
            currentGraphics.clipRect(p0, p1, p2 - p0, p3 - p1);
            if ( bgImage_id >= 0 ) {
                drawImage(bgImage_id, 0, 0);
            } else {
                fillArea(p0, p1, p2, p3);
            }
            currentGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
            screenDirty |= defaultCanvas;
        }
    }

    public void cls() { clsArea(0, 0, screenWidth, screenHeight); }
    public void clsAreaTr(Rectangle p0) { clsArea(trValueX(p0.l), trValueY(p0.t), trValueX(p0.r), trValueY(p0.b)); }
    public void clsAreaTr(int p0, int p1, int p2, int p3) { clsArea(trValueX(p0), trValueY(p1), trValueX(p2), trValueY(p3)); }

	protected final void applyMargins() {
		// Margins are painted in absolute device coordinates, and then the margin translation is
		// restored. setColor keeps only the low 24 bits, so the colour is black.
		if ( ( marginLeft > 0 ) || ( marginRight > 0 ) || ( marginTop > 0 ) || ( marginBottom > 0 ) ) {
			final Graphics g = myEngine.getGraphics();
			g.translate( -g.getTranslateX(), -g.getTranslateY() );
			g.setClip( 0, 0, deviceWidth, deviceHeight );
			g.setColor( 0xff000000 );
			if ( marginLeft > 0 ) { g.fillRect( 0, 0, marginLeft, deviceHeight ); }
			if ( marginRight > 0 ) { g.fillRect( deviceWidth - marginRight, 0, marginRight, deviceHeight ); }
			if ( marginTop > 0 ) { g.fillRect( 0, 0, deviceWidth, marginTop ); }
			if ( marginBottom > 0 ) { g.fillRect( 0, deviceHeight - marginBottom, deviceWidth, marginBottom ); }
			g.translate( marginLeft - g.getTranslateX(), marginTop - g.getTranslateY() );
			colorDirty = true;
			screenDirty = true;
		}
	}

    public void refreshScreen()
    {
        // If the canvas is not shown, the flag stays set and a later call flushes.
        if ( screenDirty && myEngine.isShown() )
        {
            myEngine.flushGraphics();
    		screenDirty = false;
        }
    }

    public void setFont(Font p0)
    {
        if ( currentGraphics != null )
        {
            // Graphics gets the font again only when it changed or a new Graphics was set.
            if ( currentFont != p0 )
            {
                currentFont = p0;
                fontDirty = true;
            }
            if ( fontDirty )
            {
                currentGraphics.setFont( currentFont.font );
                fontDirty = false;
            }
        }
    }

    public int getTextWidth(char p0) { return currentFont.getTextWidth(p0); }
    public int getTextWidth(PEString p0) { return currentFont.getTextWidth(p0); }
    public PEString[] getTextInRows(PEString p0, int p1) { return p0.getInRows(p1, currentFont); }
    public PEString[] getTextInRows(PEString p0, int p1, char p2) { return p0.getInRows(p1, p2, currentFont); }
    /**
     * The same Rectangle is returned on every call, holding right and bottom in r and b. A held
     * reference changes with the next call.
     */
    public Rectangle getCurrentClip() { currentClip.l = clipX; currentClip.t = clipY; currentClip.r = clipRight; currentClip.b = clipBottom; return currentClip; }

    /**
     * Takes right and bottom, not width and height. setClip(10, 20, 110, 70) gives a clip 100 wide
     * and 50 high.
     */
    public void setClip(int p0, int p1, int p2, int p3)
    {
        if ( currentGraphics != null )
        {
            clipX = p0;
            clipY = p1;
            clipRight = p2;
            clipBottom = p3;
            clipWidth = clipRight - clipX;
            clipHeight = clipBottom - clipY;
            currentGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    public void setClip(Rectangle p0) { setClip(p0.l, p0.t, p0.r, p0.b); }
    public void setClipTr(int p0, int p1, int p2, int p3) { setClip(trValueX(p0), trValueY(p1), trValueX(p2), trValueY(p3)); }
    public void setClipTr(Rectangle p0) { setClip(trValueX(p0.l), trValueY(p0.t), trValueX(p0.r), trValueY(p0.b)); }

    /**
     * Intersects with the cached clip. Rectangles that do not overlap give a zero or negative
     * width.
     */
    public void clipRect(int p0, int p1, int p2, int p3)
    {
        if ( currentGraphics != null )
        {
            if ( p0 > clipX ) { clipX = p0; }
            if ( p1 > clipY ) { clipY = p1; }
            if ( p2 < clipRight ) { clipRight = p2; }
            if ( p3 < clipBottom ) { clipBottom = p3; }
            clipWidth = clipRight - clipX;
            clipHeight = clipBottom - clipY;
            currentGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    public void clipRect(Rectangle p0) { clipRect(p0.l, p0.t, p0.r, p0.b); }

    public void clipRectTr(int p0, int p1, int p2, int p3) { clipRect(trValueX(p0), trValueY(p1), trValueX(p2), trValueY(p3)); }
    public void clipRectTr(Rectangle p0) { clipRect(trValueX(p0.l), trValueY(p0.t), trValueX(p0.r), trValueY(p0.b)); }

    /**
     * This is the screen size on the device canvas and the image size on an image canvas.
     */
    public void fullClip() { setClip(0, 0, canvasWidth, canvasHeight); }

    public void drawText(PEString p0, int p1, int p2)
    {
        if ( currentGraphics != null && p0 != null && currentFont != null)
        {
        	applyDefaultClip();
            if ( fontDirty ) { currentGraphics.setFont( currentFont.font ); }
            currentFont.drawText(p0.getString(), p1, p2, currentGraphics);
            screenDirty |= defaultCanvas;
		}
	}

    public void drawText(PEString p0, int p1, int p2, int p3)
    {
    	switch ( p3 ) {
			// These cases also fall through. POS_CENTER_RIGHT subtracts the full width and then
			// half of the font height. POS_DOWN_RIGHT subtracts the font height and then the full width. POS_DOWN_CENTER
			// subtracts half the width and then the font height. Other anchors are drawn as top-left. A font
			// must be set first, because these offsets read currentFont.
			case POS_CENTER: p2 -= ( currentFont.height >> 1 );
			case POS_UP_CENTER: p1 -= ( currentFont.getTextWidth( p0 ) >> 1 ); break;
			case POS_CENTER_RIGHT: p1 -= currentFont.getTextWidth( p0 );
			case POS_CENTER_LEFT: p2 -= ( currentFont.height >> 1 ); break;
			case POS_DOWN_RIGHT: p2 -= ( currentFont.height );
			case POS_UP_RIGHT: p1 -= currentFont.getTextWidth( p0 ); break;
			case POS_DOWN_CENTER: p1 -= ( currentFont.getTextWidth( p0 ) >> 1 );
			case POS_DOWN_LEFT: p2 -= ( currentFont.height ); break;
		}
    	drawText( p0, p1, p2 );
    }

	public void drawText(PEString[] p0, int p1, int p2, int p3)
	{
		drawText( p0, p1, p2, p3, 0, p0.length );
	}
    public void drawText(PEString[] p0, int p1, int p2, int p3, int p4, int p5)
    {
        // The end index is clamped to the array length. For center anchors the block moves up by
        // the font height times half the row count; 5 rows move it up 2 rows. For bottom anchors it
        // moves up one row less than the row count, so the last row ends at the anchor. Each row is
        // then anchored again by the single-row call.
        p5 = ( p5 > p0.length ) ? p0.length : p5;

		switch ( p3 ) {
			case POS_CENTER:
			case POS_CENTER_LEFT:
			case POS_CENTER_RIGHT: p2 -= ( currentFont.height * ( ( p5 - p4 ) >> 1 ) ); break;
			case POS_DOWN_CENTER:
			case POS_DOWN_LEFT:
			case POS_DOWN_RIGHT: p2 -= ( currentFont.height * ( ( p5 - p4 ) - 1 ) ); break;
		}

		while ( p4 < p5 ) {
			drawText( p0[ p4++ ], p1, p2, p3 );
			p2 += currentFont.height;
		}
    }

    public void drawTextTr(PEString p0, int p1, int p2) { drawText(p0, trValueX(p1), trValueY(p2)); }
    public void drawTextTr(PEString p0, int p1, int p2, int p3) { drawText(p0, trValueX(p1), trValueY(p2), p3); }
	public void drawTextTr(PEString[] p0, int p1, int p2, int p3) { drawTextTr( p0, p1, p2, p3, 0, p0.length); }
	public void drawTextTr(PEString[] p0, int p1, int p2, int p3, int p4, int p5) { drawText( p0, trValueX(p1), trValueY(p2), p3, p4, p5); }

	private static Image loadImageResource(int p0) throws Exception {
		Image image = null;
		String imageName = R$drawable.getFileName(p0);
		// Tries up to three times, with garbage collection after each IOException. Other
		// exceptions pass through at once. After three failures a plain Exception is thrown, and
		// callers turn it into false.
		for ( int c0 = 0; ( c0 < 3 ) && ( image == null ); c0++ ) {
			try {
				image = Image.createImage(imageName);
			} catch (IOException e) {
				System.gc();
			}
		}
		if ( image != null ) {
			return image;
		}
		throw new Exception();
	}

	public boolean isImageReady(int p0) {
		if ( images[ p0 ] != null ) return true;
		return false;
	}

    public boolean loadImage(int ID, int RID)
    {
        try
        {
			// A slot that is already filled is left unchanged and still reports true.
			if ( images[ ID ] == null )
			{
				images[ ID ] = loadImageResource( RID );
	   			imageWidths[ ID ] = images[ ID ].getWidth();
	   			imageHeights[ ID ] = images[ ID ].getHeight();
			}
            return true;
        }
        catch (Exception e) { return false; }
    }

    public boolean filterImage( int p0, int p1, int p2, int p3) {
		if ( images[ p0 ] != null ) {
			int imgW, imgH, c1, c2;
			int[] pixels;
			try {
				imgW = imageWidths[ p0 ];
				imgH = imageHeights[ p0 ];
				// Only pixels whose full ARGB value equals p1 are replaced. The result goes to
				// slot p2 with alpha kept, and the source must be a whole image, not a strip
				// frame.
				pixels = new int[ c1 = ( imgW * imgH ) ];
				images[ p0 ].getRGB( pixels, 0, imgW, 0, 0, imgW, imgH );
				for ( c2 = 0; c2 < c1; c2++ ) {
					if ( pixels[ c2 ] == p1 ) pixels[ c2 ] = p3;
				}
				images[ p2 ] = Image.createRGBImage( pixels, imgW, imgH, true );
   				imageWidths[ p2 ] = imgW;
   				imageHeights[ p2 ] = imgH;
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	public boolean filterImage( int p0, int p1, int p2) {
		if ( images[ p0 ] != null ) {
			try {
				// The transform may swap the dimensions, for example on a 90-degree rotation, so
				// the size is read back from the new image.
				images[ p1 ] = Image.createImage( images[ p0 ], 0, 0, imageWidths[ p0 ], imageHeights[ p0 ], p2 );
   				imageWidths[ p1 ] = images[ p1 ].getWidth();
   				imageHeights[ p1 ] = images[ p1 ].getHeight();
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

    public boolean filterImage(int p0, ColorFilter p1, boolean p2) {
		if ( images[ p0 ] != null ) {
           	images[ p0 ] = p1.getFilteredImage( images[ p0 ], p2 );
            return true;
        }
	   return false;
	}

    public boolean filterImage(int p0, int p1, ColorFilter p2, boolean p3) {
		if ( images[ p0 ] != null ) {
           	images[ p1 ] = p2.getFilteredImage( images[ p0 ], p3 );
            return true;
        }
	   return false;
	}

    public boolean loadImage(int ID, int RID, ColorFilter p0) { return loadImage(ID, RID, p0, true); }

    public boolean loadImage(int ID, int RID, ColorFilter p0, boolean p1)
    {
        if (p0 == null)
        {
            return loadImage(ID, RID);
        }
        else
        {
            try
            {
    			if ( images[ ID ] == null )
    			{
					images[ ID ] = p0.getFilteredImage( loadImageResource( RID ), p1 );
   					imageWidths[ ID ] = images[ ID ].getWidth();
   					imageHeights[ ID ] = images[ ID ].getHeight();
    			}
    			else { filterImage( ID, p0, p1 ); }
               return true;
            }
            catch (Exception e) { return false; }
        }
    }

	/** @noinspection ConstantConditions*/
	public boolean loadImagesHorizontal( int ID, int maxFrames, int RID ) {
		try {
			int targetStrip = imageStrip[ ID ];
			// A frame ID already tied to a strip reuses that strip slot, and returns at once if
			// the strip is still loaded. Otherwise a new slot is taken from stripCount, which only
			// grows. Past 100 strips the array index fails and the catch returns false.
			if ( targetStrip < 0 ) { targetStrip = stripCount++; } else if ( strips[ targetStrip ] != null ) { return true; }
			strips[ targetStrip ] = loadImageResource( RID );
			// Frame width is the strip width divided by the frame count, dropping any remainder.
			// For example, a 482-pixel strip with 4 frames gives frames 120 wide at offsets 0,
			// 120, 240 and 360, and the last 2 pixels are never shown.
			stripWidths[ targetStrip ] = strips[ targetStrip ].getWidth() / maxFrames;
			stripHeights[ targetStrip ] = strips[ targetStrip ].getHeight();
			// The frames take the consecutive IDs ID to ID+maxFrames-1, and all of them share one
			// strip. Those IDs must stay below 1000.
			for ( int c0 = 0; c0 < maxFrames; c0++ ) {
				imageStrip[ ID + c0 ] = targetStrip;
				imageOffsetX[ ID + c0 ] = stripWidths[ targetStrip ] * c0;
				imageOffsetY[ ID + c0 ] = 0;
			}
			return true;
		} catch ( Exception e ) {
			return false;
		}
	}

	public boolean loadImagesHorizontal(int ID, int maxFrames, int RID, ColorFilter p0) {
		return loadImagesHorizontal(ID, maxFrames, RID, p0, true);
	}

	/** @noinspection ConstantConditions*/

	public boolean loadImagesHorizontal(int ID, int maxFrames, int RID, ColorFilter p0, boolean p1) {
		if ( p0 == null ) {
			return loadImagesHorizontal( ID, maxFrames, RID );
		} else {
			try {
				int targetStrip = imageStrip[ ID ];
				if ( targetStrip < 0 ) { targetStrip = stripCount++; }
				// Unlike the unfiltered loader, an existing strip is filtered again in place and
				// returned without reloading. Frame sizes and offsets keep their earlier values.
				if ( strips[ targetStrip ] != null ) {
					strips[ targetStrip ] = p0.getFilteredImage( strips[ targetStrip ], p1 );
					return true;
				}
				strips[ targetStrip ] = p0.getFilteredImage( loadImageResource( RID ), p1 );
				stripWidths[ targetStrip ] = strips[ targetStrip ].getWidth() / maxFrames;
				stripHeights[ targetStrip ] = strips[ targetStrip ].getHeight();
				for ( int c0 = 0; c0 < maxFrames; c0++ ) {
					imageStrip[ ID + c0 ] = targetStrip;
					imageOffsetX[ ID + c0 ] = stripWidths[ targetStrip ] * c0;
					imageOffsetY[ ID + c0 ] = 0;
				}
				return true;
			} catch (Exception e) { return false; }
		}
	}

	/** @noinspection ConstantConditions*/

	public boolean loadImagesVertical(int ID, int maxFrames, int RID) {
		try {
			int targetStrip = imageStrip[ ID ];
			if ( targetStrip < 0 ) { targetStrip = stripCount++; } else if ( strips[ targetStrip ] != null ) { return true; }
			strips[ targetStrip ] = loadImageResource( RID );
			stripWidths[ targetStrip ] = strips[ targetStrip ].getWidth();
			stripHeights[ targetStrip ] = strips[ targetStrip ].getHeight() / maxFrames;
			for ( int c0 = 0; c0 < maxFrames; c0++ ) {
				imageStrip[ ID + c0 ] = targetStrip;
				imageOffsetX[ ID + c0 ] = 0;
				imageOffsetY[ ID + c0 ] = stripHeights[ targetStrip ] * c0;
			}
			return true;
		} catch ( Exception e ) {
			return false;
		}
	}

	public boolean loadImagesVertical( int ID, int maxFrames, int RID, ColorFilter p0 ) {
		return loadImagesVertical( ID, maxFrames, RID, p0, true );
	}

	/** @noinspection ConstantConditions*/

	public boolean loadImagesVertical( int ID, int maxFrames, int RID, ColorFilter p0, boolean p1 ) {
		if ( p0 == null ) {
			return loadImagesVertical( ID, maxFrames, RID );
		} else {
			try {
				int targetStrip = imageStrip[ ID ];
				if ( targetStrip < 0 ) { targetStrip = stripCount++; }
				if ( strips[ targetStrip ] != null ) {
					strips[ targetStrip ] = p0.getFilteredImage( strips[ targetStrip ], p1 );
					return true;
				}
				strips[ targetStrip ] = p0.getFilteredImage( loadImageResource( RID ), p1 );
				stripWidths[ targetStrip ] = strips[ targetStrip ].getWidth();
				stripHeights[ targetStrip ] = strips[ targetStrip ].getHeight() / maxFrames;
				for ( int c0 = 0; c0 < maxFrames; c0++ ) {
					imageStrip[ ID + c0 ] = targetStrip;
					imageOffsetX[ ID + c0 ] = 0;
					imageOffsetY[ ID + c0 ] = stripHeights[ targetStrip ] * c0;
				}
				return true;
			} catch ( Exception e ) {
				return false;
			}
		}
	}

    public boolean createImage(int ID, int p0, int p1)
    {
        try
        {
        	images[ID] = Image.createImage(p0, p1);
            imageWidths[ID] = p0;
            imageHeights[ID] = p1;
            // Marking no strip makes drawImage use this image rather than a strip frame.
            imageStrip[ID] = -1;
            return true;
        }
        catch (Exception e) { return false; }
    }

    public boolean createImages(int ID, int maxFrames, int p0, int p1)
    {
        boolean est = false;
        for (int c0 = 0; c0 < maxFrames; c0++)
        {
            // Every frame is attempted even after a failure. Any single failure makes the result
            // false.
            est |= !createImage(ID + c0, p0, p1);
        }

        if (!est) { return true; } else { return false; }
    }

	public void removeImage( int p0 ) {
		int targetStrip;
		images[ p0 ] = null;
		// Clearing the shared strip blanks every frame on it. The frame's strip index is kept, so
		// a later strip load reuses the same slot.
		if ( ( targetStrip = imageStrip[ p0 ] ) >= 0 ) { strips[ targetStrip ] = null; }
	}

	public void removeImages( int p0, int p1 ) { while ( p0 <= p1 ) { removeImage( p0++ ); } }

    protected final void setDeviceSize(int w, int h)
    {
        currentDeviceWidth = w;
   		currentDeviceHeight = h;
    	// The expected orientation comes from landscape. The default 240 by 300 screen expects
    	// portrait. On a mismatch the stored device size is swapped and margins are not repainted.
    	screenOrientationOK = ( currentDeviceWidth > currentDeviceHeight ) == ( landscape );
   		if ( screenOrientationOK )
   		{
    		deviceWidth = currentDeviceWidth;
    		deviceHeight = currentDeviceHeight;
			if ( canvasReady ) {
	    		setGraphics( getDeviceGraphics() );
				applyMargins();
			}
			if ( !myEngine.paused ) {
				if ( ss != null ) { ss.resume(); }
				if ( myEngine.game != null ) { myEngine.game.gameResume(); }
			}
    		// refreshAll is set only when the orientation matches.
    		refreshAll = 2;
	   }
   		else
   		{
	   		deviceWidth = currentDeviceHeight;
			deviceHeight = currentDeviceWidth;
			if ( canvasReady ) {
	    		setGraphics( getDeviceGraphics() );
			}
			if ( !myEngine.paused ) {
			 	if ( ss != null ) { ss.pause(); }
			 	if ( myEngine.game != null ) { myEngine.game.gamePause(); }
			}
	   }
	}

	public void blackScreen() {
		setDefaultCanvas();
		setColor(0);
		fullClip();
		fillArea(0, 0, gs.screenWidth, gs.screenHeight);
		refreshScreen();
	}

	public void loadingScreen() {
		setDefaultCanvas();
		setColor(0);
		fullClip();
		fillArea(0, 0, gs.screenWidth, gs.screenHeight);
		setFont(loadingFont);
		setColor(0xffffff);
		drawText(myEngine.texts[4], midScreenWidth, midScreenHeight, POS_CENTER);
		refreshScreen();
	}
}
