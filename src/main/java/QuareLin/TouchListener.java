/*
 * Callbacks for touch press, drag and release, each receiving a MultiTouchEvent.
 */
package QuareLin;

public interface TouchListener {
    void touchPressed(MultiTouchEvent event);

    void touchDragged(MultiTouchEvent event);

    void touchReleased(MultiTouchEvent event);
}
