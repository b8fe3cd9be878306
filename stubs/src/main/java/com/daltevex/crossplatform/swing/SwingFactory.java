// Stand-in for the maker's framework (daltevex): the Swing factory of graphics values.
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * The {@link CPFactory} for Swing (a stateless singleton).
 */
public class SwingFactory implements CPFactory<JComponent, Color, Font> {
  private static final SwingFactory INSTANCE = new SwingFactory();

  private SwingFactory() {
  }

  public static SwingFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public CPColor<Color> getBlack() {
    return new SwingColor(Color.BLACK);
  }
}
