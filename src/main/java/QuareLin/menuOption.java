/*
 * One menu entry, drawn as an image flipped horizontally next to the same image or a second one,
 * with the current text centred over both halves. A plain option has one text. A paired option
 * holds several texts and steps through them with left and right, either wrapping or stopping at
 * the ends. The owning menu assigns a base id in init, and getId adds the current text index to
 * it.
 */
package QuareLin;

class menuOption extends GameObject {
    private menu owner;
    private int baseId;
    private PEString[] texts;
    private int[] images;
    int stateCount;
    private int index;
    boolean paired;
    private boolean cyclic;
    private boolean needsPaint;
    private boolean pressedFlag;
    private boolean leftDown;
    private boolean rightDown;
    int optionWidth;
    int optionHeight;

    public menuOption(PEString text, int[] images) {
      index = 0;
      texts = new PEString[]{
          text };
      this.stateCount = 1;
      this.images = images;
    }

    public menuOption(PEString[] texts, int[] images, boolean cyclic, int index) {
      this.index = 0;
      this.texts = texts;
      this.stateCount = this.texts.length;
      this.images = images;
      this.paired = true;
      this.cyclic = cyclic;
      this.index = index;
    }

    public void init(menu owner, int baseId) {
      this.owner = owner;
      this.baseId = baseId;
      // The option is twice the image width because paint draws the image twice side by side. Each
      // text is cut to the first row that fits in 14/16 of that width, so 60-pixel images give a
      // width of 120 and a text limit of 105.
      this.optionWidth = (gs.getImageWidth(this.images[0]) << 1);
      this.optionHeight = gs.getImageHeight(this.images[0]);
      int maxWidth = this.optionWidth * 14 >> 4;
        for (int t = 0; t < this.texts.length; t++) this.texts[t] = this.texts[t].getInRows(maxWidth, this.owner.font)[0];
    }

    public void paint(Rectangle left, Rectangle right) {
      if (this.needsPaint) {
        if (this.paired) {
          // Each half shows images[1] while its down flag is set and images[0] otherwise.
          int leftIdx = 0;
          int rightIdx = 0;
          if (this.leftDown) leftIdx++;
            if (this.rightDown) rightIdx++;
          gs.drawImage(this.images[leftIdx], left.l, left.t, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
          gs.drawImage(this.images[rightIdx], right.l, right.t, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_NONE);
        } else {
          int idx = 0;
          if (this.pressedFlag) idx++;
          gs.drawImage(this.images[idx], left.l, left.t, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
          gs.drawImage(this.images[idx], left.l + (this.optionWidth >> 1), left.t, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_NONE);
        }
        int textX;
        int textY;
        if (right != null) {
          // The text centre is taken from the left rectangle's left edge to the right rectangle's
          // far edge, so the text sits over the whole row.
          textX = right.r + left.l >> 1;
          textY = right.b + left.t >> 1;
        } else {
          textX = left.r + left.l >> 1;
          textY = left.b + left.t >> 1;
        }
        gs.drawText(this.texts[this.index], textX, textY, GraphicsSupport.POS_CENTER);
        this.needsPaint = false;
      }
    }

    public void pressedAll() {
        pressed();
        if( this.paired )
            this.rightDown = this.leftDown = true;
    }
    public void pressed() {
        dirty();
        this.pressedFlag = true;
    }

    public void pressedLeft() {
        pressed();
      if (this.paired) {
        if (this.cyclic)
          this.index = ((this.index - 1 + this.stateCount) % this.stateCount);
        else if (this.index > 0)
          this.index -= 1;
        this.leftDown = false;
      }
    }

    public void pressedRight() {
        pressed();
      if (this.paired) {
        if (this.cyclic)
          this.index = ((this.index + 1) % this.stateCount);
        else if (this.index < this.stateCount - 1)
          this.index += 1;
        this.rightDown = false;
      }
    }

    public void released() {
        dirty();
        this.rightDown = this.leftDown = this.pressedFlag = false;
    }

    public void releasedLeft() {
        dirty();
        this.leftDown = false;
        // The option still shows as pressed if the other half is down.
        this.pressedFlag = this.rightDown;
    }

    public void releasedRight() {
        dirty();
        this.rightDown = false;
        this.pressedFlag = this.leftDown;
    }

    public void dirty() {
      this.needsPaint = true;
      // Marking the owner dirty makes the menu repaint on its next paint call.
      this.owner.dirty = true;
    }

    public int getId() {
      return this.baseId + this.index;
    }
}
