// Stand-in for the maker's framework (daltevex): ends the application.
package com.daltevex.util.swing.action;

import com.daltevex.resources.properties.PropertiesModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Ends the application. Its name is the "action.exit.label" property.
 */
public class ExitAction extends AbstractAction {
  public ExitAction(final PropertiesModel propertiesModel) {
    updateProperties(propertiesModel);
    propertiesModel.addPropertiesListener(e -> updateProperties(propertiesModel));
  }

  private void updateProperties(PropertiesModel propertiesModel) {
    putValue(Action.NAME, String.valueOf(propertiesModel.getValue("action.exit.label")));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    System.exit(0);
  }
}
