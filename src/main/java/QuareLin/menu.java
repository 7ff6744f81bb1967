/*
 * A vertical list of options that the pad keys drive and that reports to a menuListener. All
 * options are added first, and then relocate must run once. It lays out the rows from the first
 * option's image size, decides whether the list has to scroll with up and down arrows, and builds
 * the rectangles that paint uses. process moves the cursor with wrap-around, keeps a window of
 * visibleCount options starting at scrollTop, and ignores further input for a few calls after each
 * move or fire. Options mark themselves and the menu dirty, and paint redraws only then or when
 * the state repaints everything.
 */
package QuareLin;

import java.util.Vector;

class menu extends guiObject {
    /**
     * Before relocate this counts the ids handed out so far; after relocate it is the index of the
     * selected option.
     */
    private int cursor = 0;
    private int centerX;
    private int height;
    int span;
    private int upIndex;
    private int downIndex;
    private int arrowGap;
    private int repeatTimer;
    private boolean twoColumns;
    private boolean hasArrows;
    private boolean downPressed;
    private boolean upPressed;
    private boolean upDirty;
    private boolean downDirty;
    private boolean firePending;
    Font font;
    private int optionCount;
    private int visibleCount;
    private int scrollTop;
    private Vector options = new Vector();
    private Rectangle[] optionRects;
    private int[] arrowImages;
    private int[] arrowFrames;
    private menuListener listener;

    public menu(int id, int centerX, int top, int bottom, Font font, int[] arrowImages, int[] arrowFrames, int arrowGap, menuListener listener) {
      super(id);
      bounds = new Rectangle();
      bounds.t = top;
      bounds.b = bottom;
      this.centerX = centerX;
      this.height = (bottom - top);
      this.font = font;
      this.arrowImages = arrowImages;
      this.arrowFrames = arrowFrames;
      this.arrowGap = arrowGap;
      this.listener = listener;
    }

    public void addOption(menuOption option) {
      // Each option's base id is the number of states added before it, which keeps ids distinct.
      // For example, a one-state option gets id 0, a paired option with three states then takes
      // ids 1 to 3, and the next option starts at 4.
      option.init(this, this.cursor);
      this.cursor += option.stateCount;
      this.options.addElement(option);
      optionCount += 1;
      // One paired option is enough to give the whole menu two rectangles per row.
      this.twoColumns |= option.paired;
      option.dirty();
    }

    public void relocate(int cursor) {
      menuOption option;
      int optionWidth = (option = (menuOption) options.elementAt(0)).optionWidth;
      int optionHeight = option.optionHeight;
      this.height = Math.max(this.height, optionHeight);
      this.bounds.l = (this.centerX - (optionWidth >> 1));
      this.bounds.r = (this.bounds.l + optionWidth);
      this.visibleCount = this.optionCount;
      int step;
      int fullSpan;
      if (this.optionCount > 1) {
        // Rows are spread evenly over the height but never closer than optionHeight + 2. Example:
        // height 200, optionHeight 40 and six options give max(160/5, 42) = 42, so the full span
        // is 42*5 + 40 = 250, which does not fit.
        step = Math.max((this.height - optionHeight) / (this.optionCount - 1), optionHeight + 2);
        fullSpan = this.span = step * (this.optionCount - 1) + optionHeight;
      } else {
        step = 0;
        fullSpan = optionHeight;
      }
      int arrowW = 0;
      int arrowH = 0;
      // Arrows and scrolling are used only when the rows overflow and arrow images were given;
      // otherwise the bounds simply extend to the full span.
      if (this.optionCount > 1 && fullSpan > this.height && this.arrowImages != null) {
        this.hasArrows = true;
        this.downDirty = true;
        this.upDirty = true;
        arrowW = gs.getImageWidth(this.arrowImages[0]);
        arrowH = gs.getImageHeight(this.arrowImages[0]);
        this.span = this.height;
        // Continuing the example with arrows 20 high and a gap of 5: usable = 200 - 2*25 = 150,
        // rows hidden = (250-150-1)/42 + 1 = 3, so three rows stay visible and step becomes
        // (150-40)/2 = 55.
        int usable = this.height - ((arrowH + this.arrowGap << 1));
        if (step > 0) {
          this.visibleCount -= (fullSpan - usable - 1) / step + 1;
        }
        this.bounds.t += (arrowH + this.arrowGap);
        if (this.visibleCount > 1) {
          step = (usable - optionHeight) / (this.visibleCount - 1);
        } else {
          this.visibleCount = 1;
          this.bounds.t += (usable - optionHeight >> 1);
          usable = optionHeight;
        }
        this.bounds.b = (this.bounds.t + usable);
        // The window starts half a window above the cursor, clamped so that it starts no lower
        // than 0 and does not run past the last option.
        this.scrollTop = Math.min(Math.max(cursor - (this.visibleCount >> 1), 0), this.optionCount - this.visibleCount);
      } else {
        this.bounds.b = (this.bounds.t + this.span);
      }
      int rectCount = this.visibleCount;
      if (this.twoColumns) rectCount += rectCount;
      if (this.hasArrows) rectCount += 2;
      // Visible rows come first, doubled into left and right halves split at centerX for two
      // columns, followed by the up and down arrow rectangles at the end.
      this.optionRects = new Rectangle[rectCount];
      int idx = 0;
      int rowTop = this.bounds.t;
      while (true) {
        if (!this.twoColumns) {
          this.optionRects[idx] = new Rectangle(this.bounds.l, rowTop, this.bounds.r, rowTop + optionHeight);
          idx++;
          if (idx >= this.visibleCount) break;
        } else {
          this.optionRects[idx] = new Rectangle(this.bounds.l, rowTop, this.centerX, rowTop + optionHeight);
          idx++;
          this.optionRects[idx] = new Rectangle(this.centerX, rowTop, this.bounds.r, rowTop + optionHeight);
          idx++;
          if ((idx >> 1) >= this.visibleCount) break;
        }
        rowTop += step;
      }
      if (this.hasArrows) {
        this.upIndex = idx;
        // The up arrow sits just above the first row and the down arrow just below the last, each
        // set off by arrowGap.
        this.optionRects[idx] = new Rectangle(this.centerX - (arrowW >> 1), this.bounds.t - arrowH - this.arrowGap, this.centerX + (arrowW >> 1), this.bounds.t);
        this.downIndex = ++idx;
        this.optionRects[idx] = new Rectangle(this.centerX - (arrowW >> 1), this.bounds.b + this.arrowGap, this.centerX + (arrowW >> 1), this.bounds.b + arrowH);
      }
      // relocate needs at least one option and a cursor below optionCount; the selected option
      // then shows as pressed.
      this.cursor = cursor;
      ((menuOption) this.options.elementAt(this.cursor)).pressedAll();
    }

    public void process() {
      if (!this.active) return;
      menuOption option = (menuOption) this.options.elementAt(this.cursor);
      // After a move or a fire, input is ignored until repeatTimer runs out. At zero the arrow
      // highlights clear, and a pending fire is reported as released, so the release arrives on
      // the call after the press.
      if (this.repeatTimer > 0) {
        if (--this.repeatTimer == 0) {
          option.pressedAll();
          if (this.upPressed) {
            this.upPressed = false;
            this.upDirty = true;
          }
          if (this.downPressed) {
            this.downPressed = false;
            this.downDirty = true;
          }
          if (this.firePending) {
            this.listener.menuOptionReleased(this, option.getId());
            this.firePending = false; return;
          }
        }
        return;
      }
      if( myEngine.PadUPex == 1 ) {
        option.released();
        // Example with six options and three showing: moving up from 0 gives cursor 5, which lies
        // outside 0..2, so scrollTop becomes 5 and the window wraps to 5, 0, 1.
        this.cursor = ( this.cursor + this.optionCount - 1 ) % this.optionCount;
        this.upPressed = true;
        this.upDirty = true;
        this.dirty = true;
        if( this.cursor < this.scrollTop ||
            this.scrollTop + this.visibleCount <= this.cursor )
          this.scrollTop = ( this.scrollTop + this.optionCount - 1 ) % this.optionCount;
        dirtyAll();
        this.listener.menuScrolled( this );
        this.repeatTimer = 5;
        (option = (menuOption) this.options.elementAt(this.cursor)).pressedAll();
        this.listener.menuOptionChanged( this, option.getId() );
      } else if( myEngine.PadDOWNex == 1 ) {
        option.released();
        this.cursor = ( this.cursor + 1 ) % this.optionCount;
        this.downPressed = true;
        this.downDirty = true;
        this.dirty = true;
        int idx;
        // Moving down measures the cursor from scrollTop without wrap. From cursor 5 with
        // scrollTop 3, the new cursor 0 counts as 6, which is 3 past scrollTop, so scrollTop moves
        // to 4.
        if( ( idx = this.cursor ) < this.scrollTop )
          idx += this.optionCount;
        if( idx - this.scrollTop >= this.visibleCount )
          this.scrollTop = ( this.scrollTop + 1 ) % this.optionCount;
        dirtyAll();
        this.listener.menuScrolled( this );
        this.repeatTimer = 5;
        (option = (menuOption) this.options.elementAt(this.cursor)).pressedAll();
        this.listener.menuOptionChanged( this, option.getId() );
      } else if (option.paired) {
          if (myEngine.PadLEFTex == 1) {
            option.pressedLeft();
            this.listener.menuOptionPressed( this, option.getId() );
          } else if (myEngine.PadLEFTex == 2) {
            // After a left or right release the listener receives the new id, and then the option
            // shows as pressed again.
            option.releasedLeft();
            this.listener.menuOptionReleased( this, option.getId() );
            option.pressedAll();
        }
        else if (myEngine.PadRIGHTex == 1) {
          option.pressedRight();
          this.listener.menuOptionPressed( this, option.getId() );
        } else if (myEngine.PadRIGHTex == 2) {
          option.releasedRight();
          this.listener.menuOptionReleased( this, option.getId() );
          option.pressedAll();
        }
      }
      else if (myEngine.PadFIREex == 1) {
        option.released();
      } else if (myEngine.PadFIREex == 2) {
        // Setting repeatTimer to 1 with firePending makes the release report come on the next
        // call.
        myEngine.initKeys();
        this.repeatTimer = 1;
        this.listener.menuOptionPressed( this, option.getId() );
        this.firePending = true;
      }
    }

    public void dirtyAll() {
      for (int i = 0; i < this.visibleCount; i++)
        ((menuOption) this.options.elementAt((i + this.scrollTop) % this.optionCount)).dirty();
    }

    public void paint() {
      if (!this.active) return;
      if( this.dirty || state.paintAll ) {
        for (int i = 0; i < this.visibleCount; i++) {
          menuOption option = (menuOption) this.options.elementAt((i + this.scrollTop) % this.optionCount);
          gs.setFont(this.font);
          if (this.twoColumns)
            option.paint(this.optionRects[(i + i)], this.optionRects[(i + i + 1)]);
          else
            option.paint(this.optionRects[i], null);
        }
        if (this.hasArrows) {
          if (this.upDirty || state.paintAll) {
            int arrow = 0;
            // arrowImages and arrowFrames need four entries: the up arrow normal and pressed at 0
            // and 1, and the down arrow at 2 and 3.
            if( upPressed ) ++arrow;
            gs.drawImage(this.arrowImages[arrow], this.optionRects[this.upIndex].l, this.optionRects[this.upIndex].t, GraphicsSupport.POS_UP_LEFT, this.arrowFrames[arrow]);
            this.upDirty = false;
          }
          if (this.downDirty || state.paintAll) {
            int arrow = 2;
              if (this.downPressed) ++arrow;
            gs.drawImage(this.arrowImages[arrow], this.optionRects[this.downIndex].l, this.optionRects[this.downIndex].t, GraphicsSupport.POS_UP_LEFT, this.arrowFrames[arrow]);
            this.downDirty = false;
          }
        }
        this.dirty = false;
      }
    }
}
