/*
 * Keeps game objects in a Vector that starts with room for 20 and grows by 20. dibuja casts every
 * item to sprite and draws the items in order.
 */
package QuareLin;

import java.util.Vector;

abstract class manager extends GameObject {
    Vector items = new Vector( 20, 20 );

    public void add( Object o ) {
      items.addElement(o);
    }
    public void remove( int i ) {
        items.removeElementAt(i);
    }
    public void clear() {
        items.removeAllElements();
    }
    public void dibuja() {
      for (int i = 0; i < items.size(); i++) {
          ( (sprite) items.elementAt( i)).dibuja();
      }
    }
}
