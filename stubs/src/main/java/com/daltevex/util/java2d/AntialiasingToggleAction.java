// Stand-in for the maker's framework (daltevex): toggles antialiasing in a rendering hints model.
package com.daltevex.util.java2d;

import com.daltevex.resources.properties.PropertiesModel;

import java.awt.RenderingHints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Switches shape and text antialiasing on or off in a {@link RenderingHintsModel}.
 * {@link Action#SELECTED_KEY} follows the model; the name is the "action.antialiasing.label" property.
 */
public class AntialiasingToggleAction extends AbstractAction {
  private final RenderingHintsModel renderingHintsModel;

  public AntialiasingToggleAction(RenderingHintsModel renderingHintsModel, final PropertiesModel propertiesModel) {
    this.renderingHintsModel = renderingHintsModel;
    updateProperties(propertiesModel);
    propertiesModel.addPropertiesListener(e -> updateProperties(propertiesModel));
    updateSelected();
    renderingHintsModel.addRenderingHintsListener(source -> updateSelected());
  }

  private void updateProperties(PropertiesModel propertiesModel) {
    putValue(Action.NAME, String.valueOf(propertiesModel.getValue("action.antialiasing.label")));
  }

  private boolean isOn() {
    return RenderingHints.VALUE_ANTIALIAS_ON.equals(renderingHintsModel.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
  }

  private void updateSelected() {
    putValue(Action.SELECTED_KEY, isOn());
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean on = !isOn();
    renderingHintsModel.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    renderingHintsModel.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        on ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    updateSelected();
  }
}
