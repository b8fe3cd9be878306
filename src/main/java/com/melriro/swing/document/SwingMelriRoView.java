/*
 * Shows one survey document in a Swing window and builds that window's menus. init must run first:
 * it obtains a weak resources wrapper from the application and builds antialiased rendering hints
 * and the Swing actions model. setDocument then builds the main panel, which becomes the native
 * component, from those objects. The menu callbacks add print, edit, options, look-and-feel,
 * language, window and help entries, mostly from actions held by the same actions model.
 */
package com.melriro.swing.document;

import com.daltevex.application.ActionToggleUICommand;
import com.daltevex.application.ActionUICommand;
import com.daltevex.application.ToggleActionToggleUICommand;
import com.daltevex.application.document.swing.FullScreenCommand;
import com.daltevex.application.menu.CPMenu;
import com.daltevex.application.menu.CPMenuBar;
import com.daltevex.application.menu.ToggleGroup;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.common.properties.SimpleProperty;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.resources.ResourcesModel;
import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.util.help.WebHelpAction;
import com.daltevex.util.java2d.SimpleRenderingHintsModel;
import com.daltevex.util.swing.export.format.ContentProvider;
import com.daltevex.util.swing.plaf.action.LookAndFeelAction;
import com.daltevex.util.swing.print.PageSetupAction;
import com.daltevex.util.swing.print.PrintComponentAction;
import com.melriro.app.MelriRoProperties;
import com.melriro.app.document.AbstractMelriRoView;
import com.melriro.app.document.MelriRoDocument;
import com.melriro.swing.MelriRo;
import com.melriro.swing.SwingMelriRoMainPanel;
import com.melriro.swing.action.SwingMelriRoActionsModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class SwingMelriRoView<Row, Column, Value>
    extends AbstractMelriRoView<JComponent, Row, Column, Value, Color, Font> {

  private final SwingMelriRoApplication application;
  private final JFrame window;
  private ResourcesModel resourcesModel;
  private SimpleRenderingHintsModel renderingHintsModel;
  /**
   * null while no document is set. getNativeComponent returns it, and the print action reads it.
   */
  public SwingMelriRoMainPanel mainPanel;

  public SwingMelriRoView(
      SwingMelriRoApplication application,
      JFrame window,
      MelriRoProperties properties) {
    super( SwingFactory.getInstance(), properties);

    this.application = application;
    this.window = window;
  }

  /**
   * Must precede setDocument and the menu callbacks, which all depend on actionsModel,
   * renderingHintsModel and resourcesModel being set.
   */
  public void init() {
    resourcesModel = application.createResourcesModel();
    PropertiesModel propertiesModel = resourcesModel.getPropertiesModel();

    renderingHintsModel = new SimpleRenderingHintsModel();
    // Shape and text antialiasing start on, and the same hints model is shared with the actions
    // model and the main panel.
    renderingHintsModel.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    renderingHintsModel.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    actionsModel = new SwingMelriRoActionsModel(
        this,
        window,
        window,
        MelriRo.applicationModel,
        resourcesModel,
        propertiesModel,
        renderingHintsModel,
        false,
        false,
        properties
    );
  }

  @Override
  public void setDocument(MelriRoDocument document) {
    super.setDocument(document);

    if (document != null) {
      mainPanel = new SwingMelriRoMainPanel(
          application,
          this,
          MelriRo.applicationModel,
          document,
          null,
          (SwingMelriRoActionsModel) actionsModel,
          renderingHintsModel,
          resourcesModel,
          properties
      );
      // Removes the panel's border.
      mainPanel.setBorder(null);
    } else {
      mainPanel = null;
    }
  }

  @Override
  public void customizeFileSave(CPMenu<JComponent> fileMenu) {
    fileMenu.addSeparator();
    // Print
    MutableProperty<PageFormat> pageFormat = new SimpleProperty<PageFormat>(null);
    fileMenu.addAction(new ActionUICommand(new PageSetupAction(pageFormat)));

    PrintComponentAction printAction = new PrintComponentAction(pageFormat);
    // The supplier is attached only when a document exists. It reads mainPanel when printing runs,
    // not when the menu is built.
    if (getDocument() != null) {
      ContentProvider<Component> contentProvider = () -> getNativeComponent();
      printAction.setComponent(contentProvider);
    }
    fileMenu.addAction(new ActionUICommand(printAction));
  }

  @Override
  public void customizeMenuBar(CPMenuBar<JComponent> menuBar) {
    // With expertMode true, the copy action and a separator always come before reset.
    boolean expertMode = true;

    CPMenu<JComponent> editMenu = menuBar.addMenu(getProperties().getProperty("menu.edit.label"));

    if (expertMode) {
      editMenu.addAction(new ActionUICommand(((SwingMelriRoActionsModel) actionsModel).getCopyAction()));
      editMenu.addSeparator();
    }

    editMenu.addAction(actionsModel.getResetAction());

    CPMenu<JComponent> optionsMenu = menuBar.addMenu(getProperties().getProperty("menu.options.label"));

    optionsMenu.addCheckBox(actionsModel.getGhostingToggleAction());
    // The copy, antialiasing and about actions exist only on the Swing actions model, hence the
    // casts. They depend on init having set actionsModel.
    optionsMenu.addCheckBox(new ActionToggleUICommand(((SwingMelriRoActionsModel) actionsModel).getAntialiasingToggleAction()));
    optionsMenu.addCheckBox(actionsModel.getAlphablendingToggleAction());

    optionsMenu.addSeparator();

    CPMenu<JComponent> lookFeelMenu = optionsMenu.addMenu("Look & Feel");
    // The supplier lists Window.getWindows() each time it is called, so windows opened after the
    // menu is built are included.
    Supplier<Iterable<Component>> windowSupplier = () -> Arrays.asList(Window.getWindows());
    ToggleGroup group = new ToggleGroup();
    // Only look-and-feels that are available are listed, and all share one ToggleGroup so that
    // only one radio item can be selected.
    for (LookAndFeelAction lookAndFeelAction : LookAndFeelAction.SYNTHETICA_LOOK_AND_FEEL_ACTIONS) {
      if (lookAndFeelAction.exist()) {
        lookAndFeelAction.setRootComponents(windowSupplier);
        lookFeelMenu.addRadio(new ToggleActionToggleUICommand(lookAndFeelAction), group);
      }
    }

    createLanguageMenu(menuBar);

    createWindowMenu(menuBar);

    CPMenu<JComponent> helpMenu = menuBar.addMenu(getProperties().getProperty("menu.help.label"));

    // The help URL uses the language of the JVM default locale, for example "de", as a path
    // segment, not the locale of the resources model.
    String lang = Locale.getDefault().getLanguage();
    helpMenu.addAction(new ActionUICommand(new WebHelpAction("https://www.product.example/documentation/" + lang + "/", (String) resourcesModel.getPropertiesModel().getProperty("action.help.label").getValue())));

    helpMenu.addSeparator();

    // If the update classes cannot be loaded, NoClassDefFoundError is caught before anything is
    // added, so the menu item and its separator are both left out.
    try {
      helpMenu.addAction(new ActionUICommand(application.createCheckForUpdateAction(window, false)));
      helpMenu.addSeparator();
    } catch (NoClassDefFoundError e) {
      // Ignore
    }

    helpMenu.addAction(new ActionUICommand(((SwingMelriRoActionsModel) actionsModel).getAboutAction()));
  }

  @Override
  protected void customizeWindowMenu(CPMenu<JComponent> windowMenu) {
    super.customizeWindowMenu(windowMenu);

    windowMenu.addCheckBox(new FullScreenCommand(window));
  }

  @Override
  public void showAbout() {
    ((SwingMelriRoActionsModel) actionsModel).getAboutAction().actionPerformed(new ActionEvent(this, 0, null));
  }

  @Override
  public JComponent getNativeComponent() {
    return mainPanel;
  }

  @Override
  public void setStyleClass(String... styleClasses) {}
}
