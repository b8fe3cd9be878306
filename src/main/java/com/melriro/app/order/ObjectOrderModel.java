package com.melriro.app.order;

import java.util.Iterator;

/**
 * Paint order of objects: the ones on top are drawn last.
 */
public interface ObjectOrderModel {

  /**
   * Inserted under all others, so it is drawn first.
   */
  void addObjectAtBottom(Object object);

  /**
   * Moves the object to the top.
   */
  void setObjectAtTop(Object source, Object object);

  /**
   * @return the objects from bottom to top.
   */
  Iterator iteratorBottomToTop();
}
