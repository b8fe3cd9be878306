// Stand-in for the maker's framework (daltevex): prints a component scaled onto one page.
package com.daltevex.util.swing.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints a component on one page, scaled to fit the imageable area and keeping its aspect.
 */
public class ComponentPrintable implements Printable {
  private final Component component;

  public ComponentPrintable(Component component) {
    this.component = component;
  }

  @Override
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
    if (pageIndex > 0 || component.getWidth() <= 0 || component.getHeight() <= 0) {
      return NO_SUCH_PAGE;
    }
    Graphics2D g2 = (Graphics2D) g;
    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
    double scale = Math.min(pageFormat.getImageableWidth() / component.getWidth(),
        pageFormat.getImageableHeight() / component.getHeight());
    g2.scale(scale, scale);
    component.printAll(g2);
    return PAGE_EXISTS;
  }
}
