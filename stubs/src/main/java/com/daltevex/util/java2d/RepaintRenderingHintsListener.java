// Stand-in for the maker's framework (daltevex): repaints a component when rendering hints change.
package com.daltevex.util.java2d;

import java.awt.Component;

/**
 * Repaints a component (within the given delay) whenever the rendering hints change.
 */
public class RepaintRenderingHintsListener implements RenderingHintsListener {
  private final Component component;
  private final long delay;

  public RepaintRenderingHintsListener(Component component, long delay) {
    this.component = component;
    this.delay = delay;
  }

  @Override
  public void renderingHintsChanged(RenderingHintsModel source) {
    component.repaint(delay);
  }
}
