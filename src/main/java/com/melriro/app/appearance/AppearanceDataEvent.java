package com.melriro.app.appearance;

import java.util.EventObject;

/**
 * Tells that the appearance of one row of an {@link AppearanceDataModel} changed.
 */
public class AppearanceDataEvent extends EventObject {

  private final int index;

  /**
   * @param source the object that made the change.
   * @param index  the row that changed.
   */
  public AppearanceDataEvent(Object source, int index) {
    super(source);
    // A row index as in AppearanceDataModel; the event carries no old or new value.
    this.index = index;
  }

  public int getIndex() {
    return index;
  }
}
