/*
 * Text box that word-wraps a string to the area width and splits it into pages. When there is more
 * than one page, it shows a page counter and left and right arrows. Pressing left or right changes
 * the page, highlights the arrow and notifies the listener; value 2 removes the highlight.
 * Painting redraws only the parts marked dirty.
 */
package QuareLin;

//------------------------------------------------------------------------------
// Class text
//------------------------------------------------------------------------------
class text extends guiObject
{
// Non-Static vars
private boolean dirtyText;
private boolean dirtyRight;
private boolean dirtyLeft;
private boolean leftHighlighted;
private boolean rightHighlighted;
private int[] arrowImages;
private int[] arrowFlags;
private int arrowGap;
private Rectangle[] arrowRects;
private Font font;
private Font pageFont;
private int align;
private int width;
private int textHeight;
private int pageCount;
private int page;
private int linesPerPage;
private PEString[] lines;
private textListener listener;
private boolean clearBackground = true;

// Methods
public text(int id, PEString text, Font font, Font pageFont, int align,
	Rectangle area, int[] arrowImages, int[] arrowFlags, int arrowGap, 
	textListener listener)
{
	super(id);
	
	// bounds refers to the caller's Rectangle itself, so the shrinking and centring below change
	// that object.
	this.bounds = area;
	this.font = font;
	this.align = align;
	this.pageFont = pageFont;
	this.arrowImages = arrowImages;
	this.arrowFlags = arrowFlags;
	this.arrowGap = arrowGap;
	this.listener = listener;
	this.width = this.bounds.r - this.bounds.l;
	
	int h; //area height
	h = this.bounds.b - this.bounds.t;
	
	lines = text.getInRows(width,' ',this.font);
	linesPerPage = h / this.font.height;
	// Ceiling division: 7 lines at 3 per page gives 6/3+1 = 3 pages. With no lines, -1/3 truncates
	// to 0, giving one page.
	pageCount = ((lines.length - 1) / linesPerPage) + 1;
	if (pageCount > 1)
	{
		// The arrow height is taken from the bottom and the page count is worked out again,
		// because fewer lines now fit.
		this.bounds.b -= gs.getImageHeight(this.arrowImages[0]); 
		h = this.bounds.b - this.bounds.t;
		linesPerPage = h / this.font.height;
		pageCount = ((lines.length - 1) / linesPerPage) + 1;
	}
	textHeight = linesPerPage * this.font.height;
	// Center vertically
	int margin = (h - textHeight) >> 1;
	this.bounds.t += margin;
	this.bounds.b -= margin;
	if (this.font.atts != null)
	{
		this.font.atts.adjustRect(this.bounds);
	}
	
	if (pageCount > 1)
	{
		int aWidth = gs.getImageWidth(this.arrowImages[0]);
		int aHeight = gs.getImageHeight(this.arrowImages[0]);
		
		arrowRects = new Rectangle[2];
		// Both arrows sit arrowGap below the text, one against the left edge and one against the
		// right, and share a top and bottom.
		arrowRects[0] = new Rectangle(this.bounds.l,this.bounds.b + this.arrowGap,this.bounds.l + aWidth,this.bounds.b + this.arrowGap + aHeight);
		arrowRects[1] = new Rectangle(this.bounds.r - aWidth,arrowRects[0].t,this.bounds.r,arrowRects[0].b);
	}
	
	this.page = 0;
	this.dirtyAll();
}

/**
 * The arrows are only marked when paging is active, because arrowRects exists only then.
 */
public void dirtyAll()
{
	dirtyText = true;
	dirty = true;
	if (pageCount > 1)
	{
		dirtyLeft = true;
		dirtyRight = true;
	}
}

public void process()
{
	if (active)
	{
		if (pageCount > 1)
		{
			// Left input is checked first, so right input is ignored in any frame where PadLEFTex
			// is 1 or 2.
			if (myEngine.PadLEFTex == 1)
			{
				// Stepping back wraps around: page 0 of 3 becomes (0+3-1)%3 = 2.
				page = (page + pageCount - 1) % pageCount;
				leftHighlighted = true;
				dirtyLeft = true;
				dirtyText = true;
				dirty = true;
				if (listener != null)
				{
					listener.pageChanged(this);
				}
			}
			else if (myEngine.PadLEFTex == 2)
			{
				leftHighlighted = false;
				dirtyLeft = true;
				dirty = true;
			}
			else if (myEngine.PadRIGHTex == 1)
			{
				page = (page + 1) % pageCount;
				rightHighlighted = true;
				dirtyRight = true;
				dirtyText = true;
				dirty = true;
				if (listener != null)
				{
					listener.pageChanged(this);
				}
			}
			else if (myEngine.PadRIGHTex == 2)
			{
				rightHighlighted = false;
				dirtyRight = true;
				dirty = true;
			}
		}
	}
}

public void paint()
{
	// dirty controls the whole repaint; dirtyText, dirtyLeft and dirtyRight pick which parts get
	// redrawn.
	if (active && dirty)
	{
		int col;
		if (dirtyText)
		{
			gs.setFont(font);
			if (clearBackground)
			{
				gs.clsArea(bounds);
			}
			col = bounds.l;
			switch (align)
			{
				// POS_UP_CENTER draws from the middle, POS_UP_RIGHT from the right edge, anything
				// else from the left.
				case GraphicsSupport.POS_UP_CENTER: col = (bounds.l + bounds.r) >> 1; break;
				case GraphicsSupport.POS_UP_RIGHT: col = bounds.r; break;
			}
			int from,to;
			from  = page * linesPerPage;
			to = from + linesPerPage;
			// The last page is cut short: with 7 lines, 3 per page and page 2, from is 6 and to
			// goes from 9 down to 7.
			to = (to > lines.length) ? lines.length : to; 
			gs.drawText(lines,col,bounds.t,align,from,to);
			if (pageCount > 1)
			{
				gs.setFont(pageFont);
				PEString pageString = new PEString((page + 1) + "/" + pageCount);
				if (clearBackground)
				{
					// Only the gap between the two arrows is cleared, so the arrow images are left
					// untouched.
					gs.clsArea(arrowRects[0].r + 1,arrowRects[0].t,arrowRects[1].l - 1,arrowRects[0].b);
				}
				gs.drawText(pageString,(arrowRects[0].l + arrowRects[1].r) >> 1,
				(arrowRects[0].t + arrowRects[0].b) >> 1,GraphicsSupport.POS_CENTER);
			}
			dirtyText = false;
		}
		if (dirtyLeft)
		{
			// Entries 0 and 1 in arrowImages and arrowFlags are the left arrow, plain and
			// highlighted; entries 2 and 3 are the right arrow.
			int i = 0;
			if (leftHighlighted)
			{
				i++;
			}
			gs.drawImage(arrowImages[i],arrowRects[0].l,arrowRects[0].t,GraphicsSupport.POS_UP_LEFT,arrowFlags[i]);
			dirtyLeft = false;
		}
		if (dirtyRight)
		{
			int i = 2;
			if (rightHighlighted)
			{
				i++;
			}
			gs.drawImage(arrowImages[i],arrowRects[1].l,arrowRects[1].t,GraphicsSupport.POS_UP_LEFT,arrowFlags[i]);
			dirtyRight = false;
		}
		dirty = false;
	}
}
}
