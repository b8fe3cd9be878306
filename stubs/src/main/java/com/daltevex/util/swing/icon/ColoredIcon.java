// Stand-in for the maker's framework (daltevex): an icon filled with a paint.
package com.daltevex.util.swing.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;

/**
 * An icon of the given size that fills a rectangle (the whole icon unless one is given) with a
 * paint and, if a border colour is given, outlines it. A null paint fills nothing.
 */
public class ColoredIcon implements Icon {
  private final Paint fill;
  private final Color border;
  private final int width;
  private final int height;
  private final int rectX;
  private final int rectY;
  private final int rectWidth;
  private final int rectHeight;

  public ColoredIcon(Paint fill, int width, int height) {
    this(fill, null, width, height, 0, 0, width, height);
  }

  public ColoredIcon(Paint fill, Color border, int width, int height) {
    this(fill, border, width, height, 0, 0, width, height);
  }

  public ColoredIcon(Paint fill, int width, int height, int rectX, int rectY, int rectWidth, int rectHeight) {
    this(fill, null, width, height, rectX, rectY, rectWidth, rectHeight);
  }

  public ColoredIcon(Paint fill, Color border, int width, int height, int rectX, int rectY, int rectWidth, int rectHeight) {
    this.fill = fill;
    this.border = border;
    this.width = width;
    this.height = height;
    this.rectX = rectX;
    this.rectY = rectY;
    this.rectWidth = rectWidth;
    this.rectHeight = rectHeight;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    Graphics2D g2 = (Graphics2D) g.create();
    if (fill != null) {
      g2.setPaint(fill);
      g2.fillRect(x + rectX, y + rectY, rectWidth, rectHeight);
    }
    if (border != null) {
      g2.setColor(border);
      g2.drawRect(x + rectX, y + rectY, rectWidth - 1, rectHeight - 1);
    }
    g2.dispose();
  }

  @Override
  public int getIconWidth() {
    return width;
  }

  @Override
  public int getIconHeight() {
    return height;
  }
}
