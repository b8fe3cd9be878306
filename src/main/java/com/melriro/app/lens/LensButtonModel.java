package com.melriro.app.lens;

/**
 * One button of a lens header: its extent in world coordinates and its label.
 * A horizontal header uses only x1..x2, a vertical one only y1..y2.
 */
public class LensButtonModel {

  private final double x1;
  private final double x2;
  private final double y1;
  private final double y2;
  private final String label;

  /**
   * The argument order is x1, x2, y1, y2. LensHeaderModel passes 0.0..1.0 for the axis a header
   * does not use.
   */
  public LensButtonModel(double x1, double x2, double y1, double y2, String label) {
    this.x1 = x1;
    this.x2 = x2;
    this.y1 = y1;
    this.y2 = y2;
    this.label = label;
  }

  public double getX1() {
    return x1;
  }

  public double getX2() {
    return x2;
  }

  public double getY1() {
    return y1;
  }

  public double getY2() {
    return y2;
  }

  public String getLabel() {
    return label;
  }
}
