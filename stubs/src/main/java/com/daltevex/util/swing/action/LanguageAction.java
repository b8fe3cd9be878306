// Stand-in for the maker's framework (daltevex): switches the application language.
package com.daltevex.util.swing.action;

import com.daltevex.resources.ResourcesModel;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A radio-style action that switches the resources (and the default locale) to one language.
 * {@link Action#SELECTED_KEY} is true while the resources are in this language; it is refreshed
 * whenever the properties change, which a locale switch causes.
 */
public class LanguageAction extends AbstractAction {
  private final Locale locale;
  private final ResourcesModel resourcesModel;

  public LanguageAction(String displayName, Locale locale, final ResourcesModel resourcesModel, PropertiesModel propertiesModel) {
    super(displayName);
    this.locale = locale;
    this.resourcesModel = resourcesModel;
    setSelected(false);
    propertiesModel.addPropertiesListener(e -> setSelected(getISOCode().equals(resourcesModel.getLocale().getLanguage())));
  }

  /** The ISO 639 language code, e.g. "de". */
  public String getISOCode() {
    return locale.getLanguage();
  }

  public void setSelected(boolean selected) {
    putValue(Action.SELECTED_KEY, selected);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Locale.setDefault(locale);
    resourcesModel.setLocale(locale);
    setSelected(true);
  }
}
