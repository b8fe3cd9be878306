// Stand-in for the maker's framework (daltevex): a Kunststoff-style rollover button border.
package com.daltevex.util.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * A button border in the Kunststoff manner: flat in the base colour, raised (highlight top-left,
 * shadow bottom-right) while the mouse is over the button, sunken while it is pressed.
 * Its insets include the text padding, since it replaces the look and feel's border.
 */
public class KunststoffButtonBorder extends AbstractBorder {
  private static final Insets INSETS = new Insets(4, 8, 4, 8);

  private final Color base;
  private final Color highlight;
  private final Color shadow;

  public KunststoffButtonBorder(Color base, Color highlight, Color shadow) {
    this.base = base;
    this.highlight = highlight;
    this.shadow = shadow;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color topLeft = base;
    Color bottomRight = base;
    if (c instanceof AbstractButton) {
      ButtonModel model = ((AbstractButton) c).getModel();
      if (model.isPressed() && model.isArmed()) {
        topLeft = shadow;
        bottomRight = highlight;
      } else if (model.isRollover()) {
        topLeft = highlight;
        bottomRight = shadow;
      }
    }
    g.setColor(topLeft);
    g.drawLine(x, y, x + width - 1, y);
    g.drawLine(x, y, x, y + height - 1);
    g.setColor(bottomRight);
    g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
  }

  @Override
  public Insets getBorderInsets(Component c) {
    return (Insets) INSETS.clone();
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    insets.set(INSETS.top, INSETS.left, INSETS.bottom, INSETS.right);
    return insets;
  }

  @Override
  public boolean isBorderOpaque() {
    return false;
  }
}
