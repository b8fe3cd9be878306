package com.melriro.app.order;

import java.util.Iterator;
import java.util.Vector;

/**
 * {@link ObjectOrderModel} kept in a list whose first element is the bottom.
 */
public class SimpleObjectOrderModel implements ObjectOrderModel {

  private final Vector<Object> objects = new Vector<Object>();

  public void addObjectAtBottom(Object object) {
    // Index 0 is the bottom and is drawn first.
    objects.insertElementAt(object, 0);
  }

  public void setObjectAtTop(Object source, Object object) {
    // Remove and add happen under the vector's own lock, so no other Vector call sees the object
    // missing in between. An absent object is simply added.
    synchronized (objects) {
      objects.removeElement(object);
      objects.addElement(object);
    }
  }

  /**
   * @return an iterator over a copy, so that reordering while painting does no harm.
   */
  public Iterator iteratorBottomToTop() {
    return new Vector<Object>(objects).iterator();
  }
}
