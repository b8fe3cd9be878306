/*
 * Clears the selected and highlighted flags of each row of the appearance model it is given,
 * passing itself as the source of each change.
 */
package com.melriro.app.action;

import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.common.command.UICommand;
import com.melriro.app.appearance.AppearanceDataModel;

/**
 * Clears the selection and the highlighting of every row; colours and visibility stay.
 */
public class ResetAction implements UICommand {

  private final String name;
  private AppearanceDataModel<?> appearanceDataModel;

  public ResetAction(DocumentBasedApplicationProperties properties) {
    this.name = properties.getProperty("action.reset.label");
  }

  /**
   * Must be called before execute runs, because execute reads this model directly.
   */
  public void setAppearanceDataModel(AppearanceDataModel<?> appearanceDataModel) {
    this.appearanceDataModel = appearanceDataModel;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void execute(Object source) {
    // Uses the colour count as the number of rows, as DrawingCache does. Rows that are already
    // cleared are set to false again.
    for (int i = 0; i < appearanceDataModel.getColorCount(); i++) {
      appearanceDataModel.setSelected(this, i, false);
      appearanceDataModel.setHighlighted(this, i, false);
    }
  }
}
