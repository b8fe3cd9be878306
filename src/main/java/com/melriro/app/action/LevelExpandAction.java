package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.common.command.UICommand;
import com.melriro.app.HierarchicalParallelModel;
import com.melriro.app.HierarchicalParallelView;
import com.melriro.app.interpolation.InterpolatorFactory;
import com.melriro.app.lens.LensButtonModel;
import com.melriro.app.lens.LensHeaderModel;

/**
 * Expands one level band (button i of the vertical lens header, tree level i + 1) with
 * the y lens, so that it takes "action.levelexpand.zoomWidth" of the height; level -1 collapses.
 */
public class LevelExpandAction implements UICommand {

  private final LensHeaderModel bands;
  private final ZoomAnimation animation;
  private final double zoomWidth;
  private int level = -1;

  public LevelExpandAction(InterpolatorFactory factory, HierarchicalParallelModel model,
                           HierarchicalParallelView<?> view, DocumentBasedApplicationProperties properties) {
    this.bands = new LensHeaderModel(model.getSlicedDescriptionTree(), 2, null);
    this.animation = new ZoomAnimation(factory, view.getCoordinateSystem().getYZoomStrategy());
    // Parsed once; a missing or non-numeric property makes the constructor throw.
    this.zoomWidth = Double.parseDouble(properties.getProperty("action.levelexpand.zoomWidth"));
  }

  /**
   * @param level the level band to expand, or -1 for none
   */
  public void setLevel(int level) {
    this.level = level;
  }

  public int getLevel() {
    return level;
  }

  @Override
  public String getName() {
    return "Expand Level";
  }

  @Override
  public void execute(Object source) {
    // Band i is tree level i + 1. Any value out of range, -1 included, collapses the y lens.
    if (level >= 0 && level < bands.getNumberOfButtons()) {
      LensButtonModel band = bands.getButton(level);
      // The band's y range becomes the lens focus.
      animation.expand(band.getY1(), band.getY2(), zoomWidth);
    } else {
      animation.collapse();
    }
  }
}
