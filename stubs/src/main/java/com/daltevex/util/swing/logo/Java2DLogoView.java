// Stand-in for the maker's framework (daltevex): the maker's logo, drawn with Java2D.
package com.daltevex.util.swing.logo;

import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.util.java2d.RenderingHintsListener;
import com.daltevex.util.java2d.RenderingHintsModel;
import com.daltevex.util.java2d.RepaintRenderingHintsListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * A vector logo that scales to its bounds: a rounded plate in the "logo.macroColor" property
 * with a row of bars spread like a bifocal lens in "logo.focusColor". It follows the rendering
 * hints and the properties, and a click runs the (optional) about action.
 */
public class Java2DLogoView extends JComponent {
  private static final int BARS = 15;

  private final RenderingHintsModel renderingHintsModel;
  private final RenderingHintsListener renderingHintsListener = new RepaintRenderingHintsListener(this, 0L);
  private Color macroColor;
  private Color focusColor;

  public Java2DLogoView(final Action aboutAction, RenderingHintsModel renderingHintsModel, final PropertiesModel propertiesModel) {
    this.renderingHintsModel = renderingHintsModel;
    updateProperties(propertiesModel);
    propertiesModel.addPropertiesListener(e -> {
      updateProperties(propertiesModel);
      repaint();
    });
    renderingHintsModel.addWeakRenderingHintsListener(renderingHintsListener);

    setPreferredSize(new Dimension(150, 40));
    setMinimumSize(new Dimension(30, 20));

    if (aboutAction != null) {
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          aboutAction.actionPerformed(new ActionEvent(Java2DLogoView.this, ActionEvent.ACTION_PERFORMED, "about"));
        }
      });
    }
  }

  private void updateProperties(PropertiesModel propertiesModel) {
    macroColor = propertiesModel.getColor("logo.macroColor");
    focusColor = propertiesModel.getColor("logo.focusColor");
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHints(renderingHintsModel.getRenderingHints());
    double w = getWidth();
    double h = getHeight();
    double arc = Math.min(w, h) / 3;
    g2.setColor(macroColor);
    g2.fill(new RoundRectangle2D.Double(0, 0, w, h, arc, arc));

    // Bars spread by a bifocal lens: the middle third of them gets half of the width.
    double pad = arc / 2;
    double inner = w - 2 * pad;
    g2.setColor(focusColor);
    for (int i = 0; i < BARS; i++) {
      double u = (i + 0.5) / BARS;
      double x = pad + inner * lens(u);
      double barWidth = Math.max(1, inner / BARS / (u > 1 / 3.0 && u < 2 / 3.0 ? 2.5 : 5));
      g2.fill(new Rectangle2D.Double(x - barWidth / 2, pad, barWidth, h - 2 * pad));
    }
    g2.dispose();
  }

  /** The piecewise-linear bifocal map: [1/3, 2/3] is stretched to [1/4, 3/4]. */
  private static double lens(double u) {
    if (u < 1 / 3.0) {
      return u * 0.75;
    }
    if (u <= 2 / 3.0) {
      return 0.25 + (u - 1 / 3.0) * 1.5;
    }
    return 0.75 + (u - 2 / 3.0) * 0.75;
  }
}
