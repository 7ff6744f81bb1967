/*
 * One touch point with its coordinates, its event kind from the constants below and an id.
 */
package QuareLin;

public class TouchEvent {
   public static final int CANCELED = -1;
   public static final int NONE = 0;
   public static final int RELEASED = 1;
   public static final int PRESSED = 2;
   public static final int DRAGGED = 3;
   int x;
   int y;
   int type;
   int id;

   public TouchEvent(int x, int y, int type, int id) {
      this.x = x;
      this.y = y;
      this.type = type;
      this.id = id;
   }
}
