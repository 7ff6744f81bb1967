/*
 * Draws a fixed-size logical screen onto a MIDP game canvas, placed in the middle of the device
 * display with margins around it. Draw calls go through currentGraphics, which is either the
 * device screen or a mutable image slot; clip, colour and font are cached in fields beside it.
 * Game coordinates are scaled to screen pixels by the Tr variants. Images live in numbered slots,
 * each holding either a whole image or one frame cut from a shared strip. initScreen must run
 * before drawing; draws on the device canvas set screenDirty, and refreshScreen flushes the canvas
 * only while that flag is set.
 */
package QuareLin;

import java.io.IOException;
import java.util.Stack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Field initializers run in declaration order, so every slot and strip array is sized from
 * MaxImages and MaxStrips as they stand at construction (1000 and 100). Changing those fields
 * later does not resize the arrays.
 */
class GraphicsSupport extends GameObject
{
    /**
     * These codes are identifiers, not an ordering by ratio: 32:29 is 17, although by width over
     * height it lies between 5:4 and 1:1.
     */
    public static final int ASPECT_RATIO_UNSUPPORTED = 0;
    public static final int ASPECT_RATIO_3_2 = 1;
    public static final int ASPECT_RATIO_4_3 = 2;
    public static final int ASPECT_RATIO_5_4 = 3;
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

    /**
     * The strip branch of drawImage and the anchored drawText switch on these exact bit
     * combinations. Any other anchor value gets no case there and is handled as top-left.
     */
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
     * TRANS_MIRROR_ROT180 mirrors and then turns half a turn, which flips the image top to bottom.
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

    /**
     * Shared by drawLoadingMessage and loadingScreen, so both screens use the same 16-size font.
     */
    private Font loadingFont = new Font( 16 );

    /**
     * These hold the device size in the orientation the game expects. The current pair holds the
     * raw size from the last setDeviceSize; when the orientation does not match, the two pairs are
     * swapped.
     */
    public int deviceWidth;
    public int deviceHeight;
    public int currentDeviceWidth, currentDeviceHeight;
    public boolean screenOrientationOK;
    /**
     * setDeviceSize sets this to 2 each time the device orientation matches the game.
     */
    public int refreshAll;
    /**
     * initScreen splits the spare device space around the logical screen. Top and left get the
     * floored half and bottom and right get the rest. A device 321 pixels high with a screen 300
     * high gives top 10 and bottom 11. When the device is smaller than the screen the margins are
     * negative, and hasMargins is still true.
     */
    private int marginTop, marginBottom, marginLeft, marginRight;
    private boolean hasMargins;

    /**
     * This stays false until initScreen finishes. Before that, getDeviceGraphics only returns its
     * cached value, and setDeviceSize skips fetching graphics.
     */
    private boolean canvasReady;

    public int gameWidth, gameHeight;
    // Set whenever decorated text is drawn.
    public boolean symbianAlwaysRepaint;
    /**
     * These are the logical screen size in pixels after the margin translation. The mid, landscape
     * and double fields below are computed once from these starting values, so they do not follow
     * later changes to screenWidth or screenHeight.
     */
    public int screenWidth = 240, screenHeight = 300;
    /**
     * AR holds 10, the ASPECT_RATIO_4_5 code, and the dividend 4 and divisor 5 agree with 240:300.
     */
    public int AR = 10, AR_DIVIDEND = 4, AR_DIVISOR = 5;

    public int midScreenWidth = ( screenWidth >> 1 );
    public int midScreenHeight = ( screenHeight >> 1 );

    /**
     * This is false for 240 by 300. setDeviceSize compares the device's orientation against this
     * value.
     */
    public boolean landscape = ( screenWidth > screenHeight );

    public double screenWidth_double = screenWidth;
    public double screenHeight_double = screenHeight;
    public double midScreenWidth_double = midScreenWidth;
    public double midScreenHeight_double = midScreenHeight;

    /**
     * The scale factors are kept both as doubles and as integer numerator and denominator, so the
     * int transforms multiply before they divide. The X and Y integer denominators start at 0, so
     * setPixelSize must run before any integer X or Y transform, or the division throws
     * ArithmeticException.
     */
    public double trFactor = 1, trFactorX, trFactorY;
    public int trFactor_int1=1, trFactor_int2=1;
    public int trFactorX_int1, trFactorX_int2;
    public int trFactorY_int1, trFactorY_int2;

    /**
     * initScreen copies this from the game settings. When it is set, setPixelSize gives X and Y
     * their own factors, screen size over game size.
     */
    public boolean transformAR;

    public int MaxImages=1000;
    public int MaxStrips=100;

    boolean flag;

    /**
     * The answer comes from the stored ratio fields, not from the screen size. With 4 over 5 it
     * returns false.
     */
    public boolean isLandscapeScreen() {
        if (AR_DIVIDEND > AR_DIVISOR) { return true; } else { return false; }
    }

    /**
     * Without transformAR, all three factors are equal: setPixelSize(1, 2) makes trValue(100),
     * trValueX(100) and trValueY(100) all 50.
     */
    public void setPixelSize(int numerator, int denominator) {
        trFactor = (double) numerator / denominator;
        this.trFactor_int1 = numerator;
        this.trFactor_int2 = denominator;
        if (!transformAR) {
            setTrFactorX(numerator, denominator);
            setTrFactorY(numerator, denominator);
        } else {
            // With transformAR, X and Y get separate factors from screen size over game size, and
            // the numerator/denominator arguments only set trFactor. For example, 240/480 and 300/800 map game
            // point (480, 800) to (240, 300). gameWidth and gameHeight must be set first, or the
            // integer forms divide by zero.
            setTrFactorX(screenWidth, gameWidth);
            setTrFactorY(screenHeight, gameHeight);
        }
    }

    /**
     * The double form and the integer pair are set together, so the two kinds of X transform agree
     * except for truncation.
     */
    private void setTrFactorX(int numerator, int denominator) {
        trFactorX = (double) numerator / denominator;
        this.trFactorX_int1 = numerator;
        this.trFactorX_int2 = denominator;
    }

    private void setTrFactorY(int numerator, int denominator) {
        trFactorY = (double) numerator / denominator;
        this.trFactorY_int1 = numerator;
        this.trFactorY_int2 = denominator;
    }

    /**
     * canvasImageIndex is -1 while the target is the device screen, and otherwise the slot ID of
     * the image being drawn on. canvasWidth and canvasHeight bound fullClip. The stack holds only
     * these indexes.
     */
    private Graphics deviceGraphics = null;
    Graphics currentGraphics = null;
    public boolean defaultCanvas;
    private int canvasImageIndex = -1, canvasWidth, canvasHeight;
    private Stack canvasStack=new Stack();

    /**
     * Only fillArea, drawRect and drawLine apply the effect. They draw the outline or shadow in
     * its own colour first, then the shape itself in the paint colour.
     */
    public static final int PAINT_NORMAL = 0;
    public static final int PAINT_EFFECT_OUTLINE = 1;
    public static final int PAINT_EFFECT_SHADOW = 2;
    
    private int paintEffect = PAINT_NORMAL;
    /**
     * The outline grows the shape by outlineSize on every side. The shadow is the same shape moved
     * right and down by shadowDesp.
     */
    private int outlineSize = 1, shadowDesp = 1;
    private int paintColor, outlineColor, shadowColor;
    /**
     * Set wherever Graphics.setColor is called directly rather than through setColor. restoreColor
     * then re-applies paintColor before the next main shape is drawn.
     */
    protected boolean colorDirty;
    /**
     * When this is -1, clsArea fills with the paint colour. Otherwise it draws this slot at the
     * origin, clipped to the cleared area.
     */
    public int bgImage_id = -1;

    /**
     * Static, so every instance shares it. Draws on the device canvas set it, and refreshScreen
     * clears it only after a flush.
     */
    private static boolean screenDirty;

    /**
     * Stays null until setFont. Plain drawText skips drawing while it is null, but anchored
     * drawText and the text measures read it directly, so a font must be set before calling them.
     */
    public Font currentFont = null;
    private boolean fontDirty;

    /**
     * The clip is kept both as right and bottom and as width and height. setGraphics, setClip and
     * clipRect keep the two forms consistent with each other and with the Graphics clip.
     */
    private Rectangle currentClip = new Rectangle();
    private int clipX, clipY, clipRight, clipBottom, clipWidth, clipHeight;

    /**
     * Each slot holds either an image in images or a link to a strip through imageStrip. Its
     * offsets give the top-left corner of that frame inside the strip.
     */
    private Image[] images = new Image[ MaxImages ];
	private int[] imageWidths = new int[ MaxImages ], imageHeights = new int[ MaxImages ];
	private int[] imageStrip = new int[ MaxImages ];
    private int[] imageOffsetX = new int[ MaxImages ];
    private int[] imageOffsetY = new int[ MaxImages ];

    /**
     * Index of the next unused strip. The shown code only ever increments it.
     */
    private int stripCount = 0;
	private Image[] strips = new Image[MaxStrips];
    private int[] stripWidths=new int[MaxStrips];
    private int[] stripHeights=new int[MaxStrips];

    /**
     * Marks every slot as not being a strip frame, which is what the -1 checks in the draw and
     * size methods depend on.
     */
    public GraphicsSupport() {
        for (int c0 = 0; c0 < imageStrip.length; c0++) {
            imageStrip[c0] = -1;
        }
    }

    /**
     * Order matters. The busy wait, in 20 ms steps, makes getWidth and getHeight report the real
     * display. setDeviceSize runs while canvasReady is still false, so it only records sizes.
     * Margins come from those sizes: a 240 by 320 device gives top 10, bottom 10 and no side
     * margins. Only after canvasReady is set can setDefaultCanvas fetch the translated device
     * graphics.
     */
    protected final void initScreen() {
        gameWidth = Game.MY_GAME_WIDTH;
        gameHeight = Game.MY_GAME_HEIGHT;

        transformAR = Game.MY_GAME_TRANSFORM_AR;

        while (!myEngine.isShown()) { try { Thread.sleep(20); } catch (Exception e) {} }
		setDeviceSize(myEngine.getWidth(), myEngine.getHeight());

        marginTop = (deviceHeight - screenHeight) >> 1;
        marginBottom = (deviceHeight - screenHeight - marginTop);
        marginLeft = (deviceWidth - screenWidth) >> 1;
        marginRight = (deviceWidth - screenWidth - marginLeft);
        hasMargins = ( ( marginTop != 0 ) | ( marginBottom != 0 ) | ( marginLeft != 0 ) | ( marginRight != 0 ) );

        canvasReady=true;
        setDefaultCanvas();
    }

    /**
     * The translate step subtracts the current translation, so the origin ends up exactly at
     * (marginLeft, marginTop) however often this runs. Before initScreen it returns the cached
     * value, which starts as null.
     */
    protected final Graphics getDeviceGraphics()
    {
        if ( canvasReady ) {
			deviceGraphics = myEngine.getGraphics();
            if (deviceGraphics!=null) {
				deviceGraphics.translate( marginLeft - deviceGraphics.getTranslateX(), marginTop - deviceGraphics.getTranslateY() );
            }
        }
        return deviceGraphics;
    }

	// Draws an outlined message centred over a plain background covering the whole device screen
	protected final void drawLoadingMessage( PEString message ) {
		final Graphics g;
		if ( ( g = currentGraphics ) != null ) {
			final int devW = myEngine.getWidth(), devH = myEngine.getHeight();
            // The translation is reset to zero so the background fill also covers the margins
            // around the logical screen.
            g.translate( -g.getTranslateX(), -g.getTranslateY() );
			g.setClip( 0, 0, devW, devH );
			g.setColor( 0x304060 );
			g.fillRect( 0, 0, devW, devH );
			// Text wraps at three quarters of the device width: 240 pixels gives rows 180 pixels
			// wide.
			final PEString[] texts = message.getInRows( ( devW * 6 ) >> 3, ' ', loadingFont );
			g.setFont( loadingFont.font );
			final int fontHeight = loadingFont.height + 2;
			final int textX = devW >> 1;
			// Rows are spaced 2 pixels more than the font height. Three rows of 18 on a 320-pixel
			// device start at (320 - 54) / 2 = 133.
			int textY = ( devH - ( texts.length * fontHeight ) ) >> 1;
			for ( int c0 = 0; c0 < texts.length; c0++, textY += fontHeight ) {
				final String text = texts[c0].getString();
				// Four black copies offset by 2 pixels form the outline, and the white copy drawn
				// last sits on top of them.
				g.setColor( 0 );
				g.drawString( text, textX + 2, textY, Graphics.HCENTER | Graphics.TOP );
				g.drawString( text, textX - 2, textY, Graphics.HCENTER | Graphics.TOP );
				g.drawString( text, textX, textY + 2, Graphics.HCENTER | Graphics.TOP );
				g.drawString( text, textX, textY - 2, Graphics.HCENTER | Graphics.TOP );
				g.setColor( 0xffffff );
				g.drawString( text, textX, textY, Graphics.HCENTER | Graphics.TOP );
			}
			// The screen is marked dirty whatever the canvas. The margin translation and stored
			// clip are put back, and font and colour are marked dirty because they were set on the
			// Graphics directly.
			screenDirty = true;
            g.translate( marginLeft - g.getTranslateX(), marginTop - g.getTranslateY() );
			g.setClip( clipX, clipY, clipWidth, clipHeight );
			fontDirty = true;
			colorDirty = true;
		}
	}

	/**
	 * The clip fields are read back from the new Graphics so they match its real clip. A null
	 * argument is ignored and the previous target stays.
	 */
	protected final void setGraphics(Graphics graphics)
    {
        if ( graphics != null )
        {
            currentGraphics = graphics;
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

	public int trValue(int value) {
		// Multiplies before dividing, and Java division truncates toward zero: with 1/2, 101 gives
		// 50 and -101 gives -50. A large value times the numerator can overflow int. itrValue
		// divides by the numerator, so a zero numerator throws.
		return ( ( value * trFactor_int1 ) / trFactor_int2 );
	}

	public int itrValue(int value) {
		return ( ( value * trFactor_int2 ) / trFactor_int1 );
	}

	public double trValue(double value) {
        return (value * trFactor);
	}

	public double itrValue(double value) {
        return (value / trFactor);
	}

    /**
     * With transformAR and factor 240/480, trValueX(481) is 115440 / 480 = 240 after truncation,
     * and itrValueX(240) returns 480.
     */
    public int trValueX(int value) {
        return ((value * trFactorX_int1) / trFactorX_int2);
    }

    public int itrValueX(int value) {
        return ((value * trFactorX_int2) / trFactorX_int1);
    }

    public double trValueX(double value) {
        return (value * trFactorX);
    }

    public double itrValueX(double value) {
        return (value / trFactorX);
    }

    public int trValueY(int value) {
        return ((value * trFactorY_int1) / trFactorY_int2);
    }

    public int itrValueY(int value) {
        return ((value * trFactorY_int2) / trFactorY_int1);
    }

    public double trValueY(double value) {
        return (value * trFactorY);
    }

    public double itrValueY(double value) {
        return (value / trFactorY);
    }

	//	END OF PIXEL METRICS FUNCTIONS

    public void drawImage(int ID, int x, int y)
    {
        // applyDefaultClip narrows only the Graphics clip. The strip branch's setClip restores the
        // stored fields, which drops that narrowing as well.
        if (currentGraphics != null) {
            applyDefaultClip();
            if (images[ID] != null) {
                currentGraphics.drawImage(images[ID], x, y, Graphics.LEFT | Graphics.TOP);
            } else {
                // The slot must be loaded. An empty slot has imageStrip -1, and indexing the strip
                // arrays with it throws. For a strip frame, the clip is cut to one frame cell at
                // (x, y) and the whole strip is drawn shifted back by the frame's offset: frame 2
                // of 32-pixel frames draws the strip at x - 64.
                int c0 = imageStrip[ID];
                currentGraphics.clipRect(x, y, stripWidths[c0], stripHeights[c0]);
                currentGraphics.drawImage(strips[c0], x - imageOffsetX[ID], y - imageOffsetY[ID], Graphics.LEFT | Graphics.TOP);
                currentGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            screenDirty |= defaultCanvas;
        }
    }

    /**
     * After the margin translation, (0, 0, screenWidth, screenHeight) is the logical screen, so
     * device-canvas draws cannot reach the margins. Image canvases are never narrowed.
     */
    private void applyDefaultClip() {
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
                // Cases fall through: POS_CENTER subtracts half the width and then half the
                // height, so a 32 by 32 frame at (100, 100) starts at (84, 84). POS_DOWN_RIGHT
                // subtracts the width and then the height. Anchors without a case, such as
                // POS_DOWN_CENTER, leave x and y unchanged.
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

    public void drawImage(int ID, int x, int y, int anchor, int transform)
    {
    	// TRANS_NONE takes the clip-based path. Other transforms use drawRegion, which reads the
    	// frame's source rectangle directly and applies the anchor itself.
    	if ( transform == TRANS_NONE ) {
			drawImage( ID, x, y, anchor );
		} else if (currentGraphics != null) {
    		applyDefaultClip();
			if ( images[ID] != null ) {
				currentGraphics.drawRegion( images[ ID ], 0, 0, imageWidths[ ID ], imageHeights[ ID ], transform, x, y, anchor );
			} else {
				int c0 = imageStrip[ ID ];
				currentGraphics.drawRegion( strips[ c0 ], imageOffsetX[ ID ], imageOffsetY[ ID ], stripWidths[ c0 ], stripHeights[ c0 ], transform, x, y, anchor );
			}
            screenDirty |= defaultCanvas;
		}
    }

    /**
     * The Tr variants scale x by the X factor and y by the Y factor. The double forms truncate
     * toward zero after scaling.
     */
    public void drawImageTr(int ID, int x, int y) {
        drawImage(ID, trValueX(x), trValueY(y));
    }

    public void drawImageTr(int ID, int x, int y, int anchor) {
        drawImage(ID, trValueX(x), trValueY(y), anchor);
    }

    public void drawImageTr(int ID, int x, int y, int anchor, int transform)
    {
    	drawImage(ID, trValueX(x), trValueY(y), anchor, transform);
    }

    public void drawImageTr(int ID, double x, double y)
    {
    	drawImage(ID, (int) trValueX(x), (int) trValueY(y));
    }

    public void drawImageTr(int ID, double x, double y, int anchor) {
		drawImage( ID, (int) trValueX(x), (int) trValueY(y), anchor );
	}

    public void drawImageTr(int ID, double x, double y, int anchor, int transform) {
		drawImage( ID, (int) trValueX(x), (int) trValueY(y), anchor, transform );
	}

    public void drawPDImage(int ID, int x, int y, int paintMode)
    {
        drawImage(ID, x, y);
    }

    public void drawPDImage(int ID, int x, int y, int anchor, int paintMode)
    {
        drawImage(ID, x, y, anchor);
    }

    public void drawPDImage(int ID, int x, int y, int anchor, int transform, int paintMode)
    {
        drawImage(ID, x, y, anchor, transform);
    }

    public void drawPDImageTr(int ID, int x, int y, int paintMode)
    {
        drawImage(ID, trValueX(x), trValueY(y));
    }

    public void drawPDImageTr(int ID, int x, int y, int anchor, int paintMode)
    {
        drawImage(ID, trValueX(x), trValueY(y), anchor);
    }

    public void drawPDImageTr(int ID, int x, int y, int anchor, int transform, int paintMode)
    {
        drawImage(ID, trValueX(x), trValueY(y), anchor, transform);
    }

    public void drawPDImageTr(int ID, double x, double y, int paintMode)
    {
        drawImage(ID, (int) trValueX(x), (int) trValueY(y));
    }

    public void drawPDImageTr(int ID, double x, double y, int anchor, int paintMode)
    {
        drawImage(ID, (int) trValueX(x), (int) trValueY(y), anchor);
    }

    public void drawPDImageTr(int ID, double x, double y, int anchor, int transform, int paintMode)
    {
        drawImage(ID, (int) trValueX(x), (int) trValueY(y), anchor, transform);
    }

    /**
     * Strip frames report the frame cell size. Other slots report the stored width, which is 0 for
     * a slot never filled.
     */
    public int getImageWidth(int ID) {
		if (imageStrip[ID] >= 0) {
			return stripWidths[imageStrip[ID]];
		} else {
			return imageWidths[ID];
		}
	}

    public int getImageHeight(int ID) {
		if (imageStrip[ID] >= 0) {
			return stripHeights[imageStrip[ID]];
		} else {
			return imageHeights[ID];
		}
	}

    /**
     * Nothing changes while device graphics are unavailable, as before initScreen. The canvas size
     * is the logical screen rather than the device, so fullClip covers exactly the screen area.
     */
    public void setDefaultCanvas()
    {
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
	 * Only whole-image slots qualify; strip frames and empty slots return false. Images loaded
	 * from resources are immutable, so their getGraphics throws and the catch returns false. On
	 * success the clip covers the whole image.
	 */
	public boolean setImageCanvas(int ID)
	{
		try {
			if ( images[ ID ] != null ) {
				// getGraphics comes first, so an immutable image leaves the canvas state unchanged.
				setGraphics(images[ ID ].getGraphics());
				defaultCanvas = false;
				canvasWidth = images[ ID ].getWidth();
				canvasHeight = images[ ID ].getHeight();
				canvasImageIndex = ID;
				fullClip();
				return true;
			}
			return false;
		} catch (Exception e) { return false; }
    }

    /**
     * Only the canvas index is saved. Popping restores the canvas with a full clip, not the
     * earlier clip, colour or font. Popping an empty stack does nothing. If a saved image slot has
     * since been emptied, setImageCanvas fails and the current canvas stays.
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

    public void setPaintEffect(int effect) { paintEffect = effect; }
    public void setOutlineSize(int size) { outlineSize = size; }
    public void setShadowDesp(int desp) { shadowDesp = desp; }
    public void setPaintPD(int mode) { }

    private void restoreColor() { if ( colorDirty ) { setColor( paintColor ); } }
	/**
	 * Graphics.setColor takes only the low 24 bits, so alpha is dropped there while paintColor
	 * keeps the full value. With no current Graphics, neither paintColor nor the dirty flag
	 * changes.
	 */
	public void setColor(int color)
    {
        if ( currentGraphics != null )
        {
            currentGraphics.setColor( color & 0xffffff );
            paintColor = color;
            colorDirty = false;
	   }
    }
    public void setOutlineColor(int color) { outlineColor = color; }
    public void setShadowColor(int color) { shadowColor = color; }

    /**
     * Components are expected in 0..255: (255, 255, 0, 0) gives 0xFFFF0000. A larger component
     * carries into its neighbour because the parts are added, not masked.
     */
    public int getARGBColor(int alpha, int red, int green, int blue) { return ( ( ( alpha << 24 ) + ( red << 16 ) + ( green << 8 ) + blue ) ); }
    public void setColor(int alpha, int red, int green, int blue) { setColor(getARGBColor(alpha, red, green, blue)); }
    /**
     * These colours are later handed straight to Graphics.setColor, which ignores their high byte.
     */
    public void setOutlineColor(int alpha, int red, int green, int blue) { outlineColor = getARGBColor(alpha, red, green, blue); }
    public void setShadowColor(int alpha, int red, int green, int blue) { shadowColor = getARGBColor(alpha, red, green, blue); }

    /**
     * right and bottom are exclusive: width is right - left. With left 10, right 20 and outline 2,
     * the outline rectangle starts at 8 and is 14 wide. Shadow or outline is drawn first, then the
     * colour is restored for the main fill.
     */
    public void fillArea(int left, int top, int right, int bottom)
    {
        if ( currentGraphics != null )
        {
        	applyDefaultClip();
            switch ( paintEffect )
            {
                case PAINT_EFFECT_OUTLINE: currentGraphics.setColor( outlineColor ); currentGraphics.fillRect( left - outlineSize, top - outlineSize, ( right - left ) + outlineSize + outlineSize, ( bottom - top ) + outlineSize + outlineSize ); colorDirty = true; break;
                case PAINT_EFFECT_SHADOW: currentGraphics.setColor( shadowColor ); currentGraphics.fillRect( left + shadowDesp, top + shadowDesp, right - left, bottom - top ); colorDirty = true; break;
            }
            restoreColor();
            currentGraphics.fillRect(left, top, right - left, bottom - top);
            screenDirty |= defaultCanvas;
        }
    }

	public void fillArea(Rectangle rect) { fillArea(rect.l, rect.t, rect.r, rect.b); }

	public void fillAreaTr(int left, int top, int right, int bottom) { fillArea(trValueX(left), trValueY(top), trValueX(right), trValueY(bottom)); }
	public void fillAreaTr( Rectangle rect ) { fillArea(trValueX(rect.l), trValueY(rect.t), trValueX(rect.r), trValueY(rect.b)); }

    /**
     * Graphics.drawRect covers width + 1 pixels, so here right and bottom are included: (10, 10,
     * 20, 20) draws the outline on pixels 10 through 20.
     */
    public void drawRect(int left, int top, int right, int bottom)
    {
        if ( currentGraphics != null )
        {
        	applyDefaultClip();
            switch ( paintEffect )
            {
                case PAINT_EFFECT_OUTLINE: currentGraphics.setColor( outlineColor ); currentGraphics.drawRect( left - outlineSize, top - outlineSize, ( right - left ) + outlineSize + outlineSize, ( bottom - top ) + outlineSize + outlineSize ); colorDirty = true; break;
                case PAINT_EFFECT_SHADOW: currentGraphics.setColor( shadowColor ); currentGraphics.drawRect( left + shadowDesp, top + shadowDesp, right - left, bottom - top); colorDirty = true; break;
            }
            restoreColor();
            currentGraphics.drawRect(left, top, right - left, bottom - top);
            screenDirty |= defaultCanvas;
        }
    }

	public void drawRect(Rectangle rect) { drawRect(rect.l, rect.t, rect.r, rect.b); }

	public void drawRectTr(int left, int top, int right, int bottom) { drawRect(trValueX(left), trValueY(top), trValueX(right), trValueY(bottom)); }
	public void drawRectTr(Rectangle rect) { drawRect(trValueX(rect.l), trValueY(rect.t), trValueX(rect.r), trValueY(rect.b)); }

    /**
     * A zero-sized drawRect plots one pixel. These point calls go straight to Graphics:
     * currentGraphics must be set, and they neither restore the cached colour, apply the default
     * clip nor mark the screen dirty.
     */
    public void drawPoint(int x, int y) { currentGraphics.drawRect(x, y, 0, 0); }
    public void drawPointTr(int x, int y) { currentGraphics.drawRect(trValueX(x), trValueY(y), 0, 0); }
    public void drawPoint(float x, float y) { currentGraphics.drawRect((int) x, (int) y, 0, 0); }
    public void drawPointTr(float x, float y) { currentGraphics.drawRect((int) trValueX(x), (int) trValueY(y), 0, 0); }
    public void drawPoint(double x, double y) { currentGraphics.drawRect((int) x, (int) y, 0, 0); }
    public void drawPointTr(double x, double y) { currentGraphics.drawRect((int) trValueX(x), (int) trValueY(y), 0, 0); }

    public void drawLine(int x1, int y1, int x2, int y2)
    {
        if ( currentGraphics != null )
        {
    		applyDefaultClip();
            switch ( paintEffect )
            {
                // The outline is four copies of the line, shifted outlineSize left, up, right and
                // down.
                case PAINT_EFFECT_OUTLINE: currentGraphics.setColor( outlineColor ); currentGraphics.drawLine( x1 - outlineSize, y1, x2 - outlineSize, y2 ); currentGraphics.drawLine( x1, y1 - outlineSize, x2, y2 - outlineSize ); currentGraphics.drawLine( x1 + outlineSize, y1, x2 + outlineSize, y2 ); currentGraphics.drawLine( x1, y1 + outlineSize, x2, y2 + outlineSize ); colorDirty = true; break;
                case PAINT_EFFECT_SHADOW: currentGraphics.setColor( shadowColor ); currentGraphics.drawLine( x1 + shadowDesp, y1 + shadowDesp, x2 + shadowDesp, y2 + shadowDesp ); colorDirty = true; break;
            }
            restoreColor();
            currentGraphics.drawLine(x1, y1, x2, y2);
            screenDirty |= defaultCanvas;
        }
	}

	public void drawLineTr(int x1, int y1, int x2, int y2) { drawLine(trValueX(x1), trValueY(y1), trValueX(x2), trValueY(y2)); }

	/**
	 * Triangles take no paint effect and draw in whatever colour the Graphics currently holds,
	 * without restoreColor. The double overload truncates each coordinate toward zero.
	 */
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		if ( currentGraphics != null ) {
			applyDefaultClip();
			currentGraphics.fillTriangle( x1, y1, x2, y2, x3, y3 );
            screenDirty |= defaultCanvas;
		}
	}

	public void fillTriangleTr(int x1, int y1, int x2, int y2, int x3, int y3) { fillTriangle(trValueX(x1), trValueY(y1), trValueX(x2), trValueY(y2), trValueX(x3), trValueY(y3)); }

	public void fillTriangle(double x1, double y1, double x2, double y2, double x3, double y3) {
		if ( currentGraphics != null ) {
			applyDefaultClip();
			currentGraphics.fillTriangle( (int) x1, (int) y1, (int) x2, (int) y2, (int) x3, (int) y3 );
            screenDirty |= defaultCanvas;
        }
	}

	public void fillTriangleTr(double x1, double y1, double x2, double y2, double x3, double y3) { fillTriangle(trValueX(x1), trValueY(y1), trValueX(x2), trValueY(y2), trValueX(x3), trValueY(y3)); }
	public void setBackgroundImage(int ID) { bgImage_id = ID; }
	public void removeBackgroundImage() { bgImage_id = -1; }

    public void clsArea(Rectangle rect) { clsArea(rect.l, rect.t, rect.r, rect.b); }
    /**
     * The area is clipped first, so a background image drawn at the origin only shows inside it.
     * Without a background, fillArea uses the paint colour and the current effect. The stored clip
     * is restored afterwards.
     */
    public void clsArea(int left, int top, int right, int bottom)
    {
        if ( currentGraphics != null )
        {
            currentGraphics.clipRect(left, top, right - left, bottom - top);
            if ( bgImage_id >= 0 ) {
                drawImage(bgImage_id, 0, 0);
            } else {
                fillArea(left, top, right, bottom);
            }
            currentGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
            screenDirty |= defaultCanvas;
        }
    }

    public void cls() { clsArea(0, 0, screenWidth, screenHeight); }
    public void clsAreaTr(Rectangle rect) { clsArea(trValueX(rect.l), trValueY(rect.t), trValueX(rect.r), trValueY(rect.b)); }
    public void clsAreaTr(int left, int top, int right, int bottom) { clsArea(trValueX(left), trValueY(top), trValueX(right), trValueY(bottom)); }

	/**
	 * Works in raw device coordinates with the translation cleared. Only positive margins are
	 * painted, and the high byte of the colour is ignored, so they come out black. It puts the
	 * margin translation back, but leaves the Graphics clip covering the whole device.
	 */
	protected final void applyMargins() {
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

    /**
     * When the canvas is not shown, screenDirty stays set, so the next call after it appears still
     * flushes.
     */
    public void refreshScreen()
    {
        if ( screenDirty && myEngine.isShown() )
        {
            myEngine.flushGraphics();
    		screenDirty = false;
        }
    }

    /**
     * Handing over the same font object re-applies it only when fontDirty is set. A null font
     * reaches currentFont.font and throws.
     */
    public void setFont(Font font)
    {
        if ( currentGraphics != null )
        {
            if ( currentFont != font )
            {
                currentFont = font;
                fontDirty = true;
            }
            if ( fontDirty )
            {
                currentGraphics.setFont( currentFont.font );
                fontDirty = false;
            }
        }
    }

    public int getTextWidth(char ch) { return currentFont.getTextWidth(ch); }
    public int getTextWidth(PEString text) { return currentFont.getTextWidth(text); }
    public PEString[] getTextInRows(PEString text, int rowSize) { return text.getInRows(rowSize, currentFont); }
    public PEString[] getTextInRows(PEString text, int rowSize, char separator) { return text.getInRows(rowSize, separator, currentFont); }
    /**
     * The same Rectangle is returned on every call, holding right and bottom in r and b. A held
     * reference changes with the next call.
     */
    public Rectangle getCurrentClip() { currentClip.l = clipX; currentClip.t = clipY; currentClip.r = clipRight; currentClip.b = clipBottom; return currentClip; }

    /**
     * Takes right and bottom edges, not width and height, and stores them unchecked.
     */
    public void setClip(int left, int top, int right, int bottom)
    {
        if ( currentGraphics != null )
        {
            clipX = left;
            clipY = top;
            clipRight = right;
            clipBottom = bottom;
            clipWidth = clipRight - clipX;
            clipHeight = clipBottom - clipY;
            currentGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    public void setClip(Rectangle rect) { setClip(rect.l, rect.t, rect.r, rect.b); }
    public void setClipTr(int left, int top, int right, int bottom) { setClip(trValueX(left), trValueY(top), trValueX(right), trValueY(bottom)); }
    public void setClipTr(Rectangle rect) { setClip(trValueX(rect.l), trValueY(rect.t), trValueX(rect.r), trValueY(rect.b)); }

    /**
     * Intersects with the stored clip. A clip of (0, 0, 240, 300) cut by (10, 20, 300, 100)
     * becomes x 10, y 20, width 230, height 80.
     */
    public void clipRect(int left, int top, int right, int bottom)
    {
        if ( currentGraphics != null )
        {
            if ( left > clipX ) { clipX = left; }
            if ( top > clipY ) { clipY = top; }
            if ( right < clipRight ) { clipRight = right; }
            if ( bottom < clipBottom ) { clipBottom = bottom; }
            clipWidth = clipRight - clipX;
            clipHeight = clipBottom - clipY;
            currentGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    public void clipRect(Rectangle rect) { clipRect(rect.l, rect.t, rect.r, rect.b); }

    public void clipRectTr(int left, int top, int right, int bottom) { clipRect(trValueX(left), trValueY(top), trValueX(right), trValueY(bottom)); }
    public void clipRectTr(Rectangle rect) { clipRect(trValueX(rect.l), trValueY(rect.t), trValueX(rect.r), trValueY(rect.b)); }

    public void fullClip() { setClip(0, 0, canvasWidth, canvasHeight); }

    /**
     * The font is re-applied when fontDirty is set, and the actual drawing is delegated to
     * Font.drawText with the plain string.
     */
    public void drawText(PEString text, int x, int y)
    {
        if ( currentGraphics != null && text != null && currentFont != null)
        {
        	applyDefaultClip();
            if ( fontDirty ) { currentGraphics.setFont( currentFont.font ); }
            currentFont.drawText(text.getString(), x, y, currentGraphics);
            screenDirty |= defaultCanvas;
		}
	}

    public void drawText(PEString text, int x, int y, int anchor)
    {
    	switch ( anchor ) {
			// These cases also fall through. POS_CENTER_RIGHT subtracts the full width and then
			// half of the font height. POS_DOWN_RIGHT subtracts the font height and then the full width. POS_DOWN_CENTER
			// subtracts half the width and then the font height. Other anchors are drawn as top-left. A font
			// must be set first, because these offsets read currentFont.
			case POS_CENTER: y -= ( currentFont.height >> 1 );
			case POS_UP_CENTER: x -= ( currentFont.getTextWidth( text ) >> 1 ); break;
			case POS_CENTER_RIGHT: x -= currentFont.getTextWidth( text );
			case POS_CENTER_LEFT: y -= ( currentFont.height >> 1 ); break;
			case POS_DOWN_RIGHT: y -= ( currentFont.height );
			case POS_UP_RIGHT: x -= currentFont.getTextWidth( text ); break;
			case POS_DOWN_CENTER: x -= ( currentFont.getTextWidth( text ) >> 1 );
			case POS_DOWN_LEFT: y -= ( currentFont.height ); break;
		}
    	drawText( text, x, y );
    }

	public void drawText(PEString[] rows, int x, int y, int anchor)
	{
		drawText( rows, x, y, anchor, 0, rows.length );
	}
    public void drawText(PEString[] rows, int x, int y, int anchor, int from, int to)
    {
        // The end index is clamped to the array length. For center anchors the block moves up by
        // the font height times half the row count; 5 rows move it up 2 rows. For bottom anchors it
        // moves up one row less than the row count, so the last row ends at the anchor. Each row is
        // then anchored again by the single-row call.
        to = ( to > rows.length ) ? rows.length : to;

		switch ( anchor ) {
			case POS_CENTER:
			case POS_CENTER_LEFT:
			case POS_CENTER_RIGHT: y -= ( currentFont.height * ( ( to - from ) >> 1 ) ); break;
			case POS_DOWN_CENTER:
			case POS_DOWN_LEFT:
			case POS_DOWN_RIGHT: y -= ( currentFont.height * ( ( to - from ) - 1 ) ); break;
		}

		// Rows are drawn one font height apart. An empty range draws nothing. With 4 rows and a
		// bottom anchor, the block first moves up 3 rows.
		while ( from < to ) {
			drawText( rows[ from++ ], x, y, anchor );
			y += currentFont.height;
		}
    }

    public void drawTextTr(PEString text, int x, int y) { drawText(text, trValueX(x), trValueY(y)); }
    public void drawTextTr(PEString text, int x, int y, int anchor) { drawText(text, trValueX(x), trValueY(y), anchor); }
	public void drawTextTr(PEString[] rows, int x, int y, int anchor) { drawTextTr( rows, x, y, anchor, 0, rows.length); }
	public void drawTextTr(PEString[] rows, int x, int y, int anchor, int from, int to) { drawText( rows, trValueX(x), trValueY(y), anchor, from, to); }

	/**
	 * Tries up to three times to create the image, running System.gc after each IOException. Other
	 * exceptions propagate at once. After three failures it throws a plain Exception, which
	 * callers turn into false.
	 */
	private static Image loadImageResource(int RID) throws Exception {
		Image image = null;
		String imageName = R$drawable.getFileName(RID);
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

	/**
	 * Only whole images count, so strip frames report false.
	 */
	public boolean isImageReady(int ID) {
		if ( images[ ID ] != null ) return true;
		return false;
	}

    /**
     * A filled slot is kept as it is and the call returns true without reading RID.
     */
    public boolean loadImage(int ID, int RID)
    {
        try
        {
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

    public boolean filterImage( int ID, int oldColor, int targetID, int newColor) {
		if ( images[ ID ] != null ) {
			int imgW, imgH, c1, c2;
			int[] pixels;
			try {
				imgW = imageWidths[ ID ];
				imgH = imageHeights[ ID ];
				// Only pixels whose full ARGB value equals oldColor are replaced. The result goes to
				// slot targetID with alpha kept, and the source must be a whole image, not a strip
				// frame.
				pixels = new int[ c1 = ( imgW * imgH ) ];
				// Reads the whole image into pixels with a row stride of imgW: a 16 by 16 image
				// fills 256 ints.
				images[ ID ].getRGB( pixels, 0, imgW, 0, 0, imgW, imgH );
				for ( c2 = 0; c2 < c1; c2++ ) {
					if ( pixels[ c2 ] == oldColor ) pixels[ c2 ] = newColor;
				}
				// processAlpha true keeps each pixel's alpha. The target gets an immutable image,
				// so it cannot become an image canvas. Passing the same ID as target replaces the
				// source.
				images[ targetID ] = Image.createRGBImage( pixels, imgW, imgH, true );
   				imageWidths[ targetID ] = imgW;
   				imageHeights[ targetID ] = imgH;
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Width and height are read back from the result because a quarter-turn transform swaps them:
	 * a 20 by 10 source turned by TRANS_ROT90 is 10 by 20.
	 */
	public boolean filterImage( int ID, int targetID, int transform) {
		if ( images[ ID ] != null ) {
			try {
				images[ targetID ] = Image.createImage( images[ ID ], 0, 0, imageWidths[ ID ], imageHeights[ ID ], transform );
   				imageWidths[ targetID ] = images[ targetID ].getWidth();
   				imageHeights[ targetID ] = images[ targetID ].getHeight();
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

    public boolean filterImage(int ID, ColorFilter filter, boolean processAlpha) {
		if ( images[ ID ] != null ) {
           	images[ ID ] = filter.getFilteredImage( images[ ID ], processAlpha );
            return true;
        }
	   return false;
	}

    /**
     * The source slot is left as it was, and the filter output goes only into targetID.
     */
    public boolean filterImage(int ID, int targetID, ColorFilter filter, boolean processAlpha) {
		if ( images[ ID ] != null ) {
           	images[ targetID ] = filter.getFilteredImage( images[ ID ], processAlpha );
            return true;
        }
	   return false;
	}

    public boolean loadImage(int ID, int RID, ColorFilter filter) { return loadImage(ID, RID, filter, true); }

    /**
     * A filled slot is filtered again in place, so repeated calls apply the filter again each
     * time. An empty slot is loaded and filtered in one step.
     */
    public boolean loadImage(int ID, int RID, ColorFilter filter, boolean processAlpha)
    {
        if (filter == null)
        {
            return loadImage(ID, RID);
        }
        else
        {
            try
            {
    			if ( images[ ID ] == null )
    			{
					images[ ID ] = filter.getFilteredImage( loadImageResource( RID ), processAlpha );
   					imageWidths[ ID ] = images[ ID ].getWidth();
   					imageHeights[ ID ] = images[ ID ].getHeight();
    			}
    			else { filterImage( ID, filter, processAlpha ); }
               return true;
            }
            catch (Exception e) { return false; }
        }
    }

	/** @noinspection ConstantConditions*/
	public boolean loadImagesHorizontal( int ID, int maxFrames, int RID ) {
		try {
			int targetStrip = imageStrip[ ID ];
			if ( targetStrip < 0 ) { targetStrip = stripCount++; } else if ( strips[ targetStrip ] != null ) { return true; }
			strips[ targetStrip ] = loadImageResource( RID );
			stripWidths[ targetStrip ] = strips[ targetStrip ].getWidth() / maxFrames;
			stripHeights[ targetStrip ] = strips[ targetStrip ].getHeight();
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

	public boolean loadImagesHorizontal(int ID, int maxFrames, int RID, ColorFilter filter) {
		return loadImagesHorizontal(ID, maxFrames, RID, filter, true);
	}

	/** @noinspection ConstantConditions*/

	public boolean loadImagesHorizontal(int ID, int maxFrames, int RID, ColorFilter filter, boolean processAlpha) {
		if ( filter == null ) {
			return loadImagesHorizontal( ID, maxFrames, RID );
		} else {
			try {
				int targetStrip = imageStrip[ ID ];
				if ( targetStrip < 0 ) { targetStrip = stripCount++; }
				if ( strips[ targetStrip ] != null ) {
					strips[ targetStrip ] = filter.getFilteredImage( strips[ targetStrip ], processAlpha );
					return true;
				}
				strips[ targetStrip ] = filter.getFilteredImage( loadImageResource( RID ), processAlpha );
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

	public boolean loadImagesVertical( int ID, int maxFrames, int RID, ColorFilter filter ) {
		return loadImagesVertical( ID, maxFrames, RID, filter, true );
	}

	/** @noinspection ConstantConditions*/

	public boolean loadImagesVertical( int ID, int maxFrames, int RID, ColorFilter filter, boolean processAlpha ) {
		if ( filter == null ) {
			return loadImagesVertical( ID, maxFrames, RID );
		} else {
			try {
				int targetStrip = imageStrip[ ID ];
				if ( targetStrip < 0 ) { targetStrip = stripCount++; }
				if ( strips[ targetStrip ] != null ) {
					strips[ targetStrip ] = filter.getFilteredImage( strips[ targetStrip ], processAlpha );
					return true;
				}
				strips[ targetStrip ] = filter.getFilteredImage( loadImageResource( RID ), processAlpha );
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

    /**
     * Image.createImage(width, height) makes a mutable blank image, so this slot can become an
     * image canvas. The strip link is cleared so the size queries read this image. A non-positive
     * size throws and returns false.
     */
    public boolean createImage(int ID, int width, int height)
    {
        try
        {
        	images[ID] = Image.createImage(width, height);
            imageWidths[ID] = width;
            imageHeights[ID] = height;
            imageStrip[ID] = -1;
            return true;
        }
        catch (Exception e) { return false; }
    }

    /**
     * Every frame is attempted even after a failure. Slots created before a failure stay filled,
     * and the result is false if any failed.
     */
    public boolean createImages(int ID, int maxFrames, int width, int height)
    {
        boolean failed = false;
        for (int c0 = 0; c0 < maxFrames; c0++)
        {
            failed |= !createImage(ID + c0, width, height);
        }

        if (!failed) { return true; } else { return false; }
    }

	/**
	 * Removing a strip frame clears the whole shared strip, so every frame cut from it stops
	 * drawing. The links stay, so reloading through any of those slots refills the same strip
	 * index.
	 */
	public void removeImage( int ID ) {
		int targetStrip;
		images[ ID ] = null;
		if ( ( targetStrip = imageStrip[ ID ] ) >= 0 ) { strips[ targetStrip ] = null; }
	}

	/**
	 * The range is inclusive: removeImages(3, 5) empties slots 3, 4 and 5.
	 */
	public void removeImages( int first, int last ) { while ( first <= last ) { removeImage( first++ ); } }

    /**
     * When the orientation matches, the device size is adopted, graphics are re-fetched and
     * margins repainted once the canvas is ready, and the game is resumed unless the engine is
     * paused. When it does not match, the sizes are swapped so deviceWidth and deviceHeight still
     * describe the expected orientation, and the game is paused. Margins are not recalculated
     * here.
     */
    protected final void setDeviceSize(int w, int h)
    {
        currentDeviceWidth = w;
   		currentDeviceHeight = h;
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

	/**
	 * Leaves the device canvas selected with the paint colour set to black and a full clip.
	 */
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
		// midScreenWidth and midScreenHeight were fixed at 120 and 150 at construction, so the
		// text is centred on the logical screen only while it keeps its 240 by 300 size.
		drawText(myEngine.texts[4], midScreenWidth, midScreenHeight, POS_CENTER);
		refreshScreen();
	}
}
