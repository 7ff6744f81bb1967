/*
 * Base for on-screen GUI elements such as the game's menu: it holds an id and an active flag, and
 * subclasses supply process, paint and dirtyAll.
 */
package QuareLin;

abstract class guiObject extends GameObject {
    public int id;
    public boolean active;
    boolean dirty;
    Rectangle bounds;

    public guiObject(int id) {
        active = true;
        this.id = id;
    }

    /**
     * Only clears active; the element is not detached here.
     */
    public void remove() {
        active = false;
    }

    // refreshes the screen and waits one frame
    public void ensureVisibility() {
        gs.refreshScreen();
        myEngine.waitFrames(1);
    }

    //--------------------------------------------------------------------
    // abstract methods
    //--------------------------------------------------------------------
    public abstract void process();

    public abstract void paint();

    public abstract void dirtyAll();
}
