/*
 * Creates and holds the application's Swing actions once, for the menus and for the keyboard
 * bindings that OpenFileAction installs. In applet mode the print, exit and copy actions and the
 * look-and-feel menu are not created, so their getters return null. The constructor also
 * preselects the language action that matches the current resource locale. The expert-mode flag is
 * only stored here and is read by callers such as OpenFileAction.
 */
package com.melriro.swing.action;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.document.View;
import com.daltevex.application.properties.DocumentBasedApplicationProperties;
import com.daltevex.resources.ResourcesModel;
import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.util.java2d.AntialiasingToggleAction;
import com.daltevex.util.java2d.RenderingHintsModel;
import com.daltevex.util.swing.action.AboutAction;
import com.daltevex.util.swing.action.EditPropertiesAction;
import com.daltevex.util.swing.action.ExitAction;
import com.daltevex.util.swing.action.LanguageAction;
import com.daltevex.util.swing.action.PrintJComponentAction;
import com.daltevex.util.swing.action.ReloadPropertiesAction;
import com.daltevex.util.swing.plaf.LookandFeelMenu;
import com.daltevex.util.swing.plaf.action.LookAndFeelAction;
import com.melriro.app.action.MelriRoActionsModel;
import com.melriro.app.document.MelriRoDocument;

import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;

public class SwingMelriRoActionsModel extends MelriRoActionsModel {
	private final BarchartAction barchartAction;
	private final PrintJComponentAction printAction;
	private final ExitAction exitAction;
	private final CopyAction copyAction;
    private final AboutAction aboutAction;
	private final EditPropertiesAction editPropertiesAction;
	private final ReloadPropertiesAction reloadPropertiesAction;
	private final LanguageAction[] languageActions;
	private final AntialiasingToggleAction antialiasingToggleAction;
	private final LookandFeelMenu lookMenu;
	private final boolean expertMode;
	/**
	 * When true, the desktop-only actions and the look-and-feel menu are left null.
	 */
	private final boolean applet;

	public SwingMelriRoActionsModel(View<JComponent, MelriRoDocument> view, JFrame mainFrame, RootPaneContainer rootPaneContainer, ApplicationModel applicationModel,
			 ResourcesModel resourcesModel, PropertiesModel propertiesModel,
			 RenderingHintsModel renderingHintsModel, boolean expertMode, boolean applet, final DocumentBasedApplicationProperties properties) {
        super(properties);
		this.expertMode = expertMode;
		this.applet = applet;
		// Created in every mode; in expert mode OpenFileAction binds it as the only root-pane
		// shortcut.
		barchartAction = new BarchartAction();
		if (!applet) {
            printAction = new PrintJComponentAction(propertiesModel);
   		} else {
   			printAction = null;
   		}

        if (!applet) {
			exitAction = new ExitAction(propertiesModel);
			copyAction = new CopyAction(propertiesModel);
        } else {
            exitAction = null;
	        copyAction = null;
        }

		// about
		aboutAction = new AboutAction(resourcesModel, "about.jpg", applicationModel, rootPaneContainer != null ? rootPaneContainer.getRootPane() : null);
		aboutAction.setVersionY(110);

		// options
		editPropertiesAction = new EditPropertiesAction();
		reloadPropertiesAction = new ReloadPropertiesAction();
		antialiasingToggleAction = new AntialiasingToggleAction(renderingHintsModel, propertiesModel);

		// language
		final LanguageAction germanLanguageAction = new LanguageAction("Deutsch", Locale.GERMAN, resourcesModel, propertiesModel);
		final LanguageAction englishLanguageAction = new LanguageAction("English", Locale.ENGLISH, resourcesModel, propertiesModel);
		final LanguageAction frenchLanguageAction = new LanguageAction("Fran\u00e7ais", Locale.FRENCH, resourcesModel, propertiesModel);
		languageActions = new LanguageAction[] {
			germanLanguageAction,
			englishLanguageAction,
			frenchLanguageAction
		};
		// Selects the action whose ISO code equals the resource locale's language code; when none
		// matches, English stays selected.
		String language = resourcesModel.getLocale().getLanguage();
		LanguageAction languageAction = englishLanguageAction;
		for (int i = 0; i < languageActions.length; i++) {
			LanguageAction action = languageActions[i];
			if (language.equals(action.getISOCode())) {
				languageAction = action;
				break;
			}
		}
		languageAction.setSelected(true);

		// look menu
		if (!applet) {
			// Offers the Synthetica look-and-feel choices for the main frame.
			lookMenu = new LookandFeelMenu(mainFrame, LookAndFeelAction.SYNTHETICA_LOOK_AND_FEEL_ACTIONS);
		} else {
			lookMenu = null;
		}
	}

	public BarchartAction getBarchartAction() {
		return barchartAction;
	}

	/**
	 * Null in applet mode.
	 */
	public PrintJComponentAction getPrintAction() {
		return printAction;
	}

	/**
	 * Null in applet mode; OpenFileAction invokes it when a data file has expired.
	 */
	public ExitAction getExitAction() {
		return exitAction;
	}

	/**
	 * Null in applet mode.
	 */
	public CopyAction getCopyAction() {
		return copyAction;
	}

	public AbstractAction getAboutAction() {
		return aboutAction;
	}

	public EditPropertiesAction getEditPropertiesAction() {
		return editPropertiesAction;
	}

	public ReloadPropertiesAction getReloadPropertiesAction() {
		return reloadPropertiesAction;
	}

	/**
	 * Returns the internal array itself, so a caller's changes to it affect this model.
	 */
	public LanguageAction[] getLanguageActions() {
		return languageActions;
	}

	public AntialiasingToggleAction getAntialiasingToggleAction() {
		return antialiasingToggleAction;
	}

	/**
	 * Read by OpenFileAction to choose the menu bar and the keyboard bindings.
	 */
	public boolean isExpertMode() {
		return expertMode;
	}

	public boolean isApplet() {
		return applet;
	}

	/**
	 * Null in applet mode.
	 */
	public LookandFeelMenu getLookMenu() {
		return lookMenu;
	}
}
