package com.melriro.app.document;

import com.daltevex.application.ToggleActionToggleUICommand;
import com.daltevex.application.menu.CPMenu;
import com.daltevex.application.menu.CPMenuBar;
import com.daltevex.application.menu.ToggleGroup;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.util.swing.action.LanguageAction;
import com.melriro.app.MelriRoProperties;
import com.melriro.app.action.MelriRoActionsModel;
import com.melriro.swing.action.SwingMelriRoActionsModel;

/**
 * Base of the MelriRo views: keeps the factory, the properties, the actions model and
 * the document, and builds the Language and Window menus.
 *
 * @param <C>      the native component type
 * @param <Row>    row type of the view's data
 * @param <Column> column type of the view's data
 * @param <Value>  value type of the view's data
 * @param <Color>  the native colour type
 * @param <Font>   the native font type
 */
public abstract class AbstractMelriRoView<C, Row, Column, Value, Color, Font> implements MelriRoView<C> {

  /**
   * Fixed at construction; properties and actionsModel are not final, and subclasses must set
   * actionsModel before any menu is built.
   */
  protected final CPFactory<C, Color, Font> factory;
  protected MelriRoProperties properties;
  protected MelriRoActionsModel actionsModel;
  /**
   * Null until setDocument is called.
   */
  private MelriRoDocument document;

  protected AbstractMelriRoView(CPFactory<C, Color, Font> factory, MelriRoProperties properties) {
    this.factory = factory;
    this.properties = properties;
  }

  public MelriRoProperties getProperties() {
    return properties;
  }

  @Override
  public MelriRoDocument getDocument() {
    return document;
  }

  @Override
  public void setDocument(MelriRoDocument document) {
    this.document = document;
  }

  /**
   * Adds the Language menu: one radio item per language action of the actions model.
   */
  protected void createLanguageMenu(CPMenuBar<C> menuBar) {
    CPMenu<C> languageMenu = menuBar.addMenu(properties.getProperty("menu.language.label"));
    ToggleGroup group = new ToggleGroup();
    // The cast means the actions model must be a SwingMelriRoActionsModel, or this throws
    // ClassCastException. All items share one group, so they act as a single radio set.
    for (LanguageAction languageAction : ((SwingMelriRoActionsModel) actionsModel).getLanguageActions()) {
      languageMenu.addRadio(new ToggleActionToggleUICommand(languageAction), group);
    }
  }

  /**
   * Adds the Window menu and lets {@link #customizeWindowMenu(CPMenu)} fill it.
   */
  protected void createWindowMenu(CPMenuBar<C> menuBar) {
    // Unlike the Language menu, this title is fixed and not read from the properties.
    customizeWindowMenu(menuBar.addMenu("Window"));
  }

  /**
   * Fills the Window menu; empty by default.
   */
  protected void customizeWindowMenu(CPMenu<C> windowMenu) {
  }
}
