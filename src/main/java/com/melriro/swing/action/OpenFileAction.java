/*
 * Opens survey data files into the main frame. The Swing action (Ctrl+O) either loads a preset
 * default file or asks for one through a file chooser built on first use, and then picks the first
 * file filter that accepts the file. Loading reads a gzip-compressed serialized survey model,
 * applies its locale and properties to the shared resources model, and replaces the frame's
 * content with a new main panel built around the loaded document. The menu bar and the root-pane
 * keyboard bindings depend on expert mode, and an expired data file triggers the exit action. A
 * one-shot flag lets startup open the only data file in the working directory until any open has
 * run.
 */
package com.melriro.swing.action;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.UICommandAction;
import com.daltevex.application.survey.data.v1.ZvvSurveyModel;
import com.daltevex.common.logging.Logging;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.serial.DaltevexObjectInputStream;
import com.daltevex.helper.ActionHelper;
import com.daltevex.layoutmanager.RelativeProportionalConstraint;
import com.daltevex.resources.ResourcesModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.FilesOnlyFileFilter;
import com.daltevex.util.file.filter.DaltevexMelriRoFileFilter;
import com.daltevex.util.java2d.RenderingHintsModel;
import com.daltevex.util.swing.MFileChooser;
import com.melriro.app.MelriRoProperties;
import com.melriro.app.document.MelriRoDocument;
import com.melriro.app.document.MelriRoView;
import com.melriro.swing.SwingMelriRoMainPanel;
import com.melriro.swing.document.SwingMelriRoApplication;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.AccessControlException;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

/**
 * Action to open Survey data files with file chooser
 */
public class OpenFileAction extends AbstractAction {
    /**
     * Frame whose cursor, title, menu bar and content pane are replaced on each successful load.
     */
    private JFrame mainFrame;
    /**
     * Supplied through setMenuBar and reinstalled on load unless the non-expert banner layout
     * hides it; it is still null if setMenuBar was never called.
     */
    private JMenuBar menuBar;
    private ApplicationModel applicationModel;
    private final SwingMelriRoActionsModel actionsModel;
    private RenderingHintsModel renderingHintsModel;
    /**
     * Default file for the next actionPerformed call; it is cleared after a file is opened, so
     * later invocations show the chooser.
     */
    private File file;
    private boolean help;
    private ResourcesModel resourcesModel;
    private final MelriRoProperties properties;
    private final SwingMelriRoApplication application;
    private final MelriRoView<JComponent> view;

    /**
     * Shared by every instance; it marks survey files as loadable and is the chooser's preselected
     * filter.
     */
    private static final AbstractFileFilter defaultFileFilter = new DaltevexMelriRoFileFilter();

    /**
     * Created on first need by getFileChooser and then reused, so the dialog keeps its current
     * directory between opens.
     */
    private JFileChooser fileChooser;
    
    /**
     * Filters in lookup order; openFile and getFileFilter both take the first one that accepts a
     * file.
     */
    private static final FileFilter[] fileFilters = new FileFilter[] {defaultFileFilter};
    
	/**
	 * Stays true only until openFile(File) first runs, so openFileAutomatic takes effect at most
	 * once and never after a manual open.
	 */
	private boolean openFileAutomatic = true;

    public OpenFileAction(final SwingMelriRoApplication application, final MelriRoView<JComponent> view, JFrame mainFrame,
		    ApplicationModel applicationModel,
		    SwingMelriRoActionsModel actionsModel,
		    final boolean expertMode, final boolean help, RenderingHintsModel renderingHintsModel, final ResourcesModel resourcesModel, final MelriRoProperties properties) {
    	this.application = application;
    	this.view = view;
        // Label and tooltip are set now and again on each properties change, so a language switch
        // relabels the action.
        final PropertiesModel propertiesModel = resourcesModel.getPropertiesModel();
		updateProperties(propertiesModel);
        propertiesModel.addPropertiesListener(new PropertiesListener() {
            public void propertiesChanged(PropertiesEvent e) {
                updateProperties(propertiesModel);
            }
        });

        this.properties = properties;
        this.mainFrame = mainFrame;
		this.applicationModel = applicationModel;
        this.actionsModel = actionsModel;
		this.help = help;
        this.renderingHintsModel = renderingHintsModel;
        this.resourcesModel = resourcesModel;

        this.file = null;

        // Ctrl+O shortcut; in non-expert mode openFile also binds this action on the root pane, so
        // the shortcut works while the menu bar is hidden.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));

        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
    }

	/**
	 * Uses the default file if one was set; otherwise openFile falls back to the chooser.
	 */
	public void actionPerformed(ActionEvent e) {
    	openFile(file);
    }

    /**
     * Resolves a file and its filter, then loads it. A null or nonexistent file opens the chooser:
     * cancelling returns with nothing changed, and a chosen name that does not exist shows the
     * dialog again. For a file passed in directly, the filter comes from fileFilters; if none
     * accepts it, the filter stays null and the two-argument overload only toggles the cursor.
     */
    public void openFile(File file) {
    	openFileAutomatic = false;
    	FileFilter filter = null;
    	do {
    		if (file == null || !file.exists()) {
    			JFileChooser fc = getFileChooser();
    			int returnVal = fc.showOpenDialog(mainFrame);
    			if (returnVal != JFileChooser.APPROVE_OPTION) {
    				return;
    			}
    			file = fc.getSelectedFile();
    			// The filter selected in the dialog, not the file name, decides whether the file
    			// is read as survey data.
    			filter = fc.getFileFilter();
    		}

    		if (file != null) {
                if (filter == null) {
                    for (FileFilter ff : fileFilters) {
                        if (ff.accept(file)) {
                            filter = ff;
                            break;
                        }
                    }
                }
            }
        } while (file == null || !file.exists());

        openFile(file, filter);
    }

	/**
	 * Called with a file, it just opens that file. Called with null, it looks in the working
	 * directory for regular files the default filter accepts and uses one only if exactly one
	 * exists. With zero or several matches the file stays null, and openFile shows the chooser.
	 */
	public void openFileAutomatic(File file) {
		if (openFileAutomatic && file == null) {
	        File workingDirectory = new File(System.getProperty("user.dir"));
	        File[] files = workingDirectory.listFiles(new FilesOnlyFileFilter(defaultFileFilter));
	        if (files.length == 1) {
	        	file = files[0];
	        }
		}
		if (openFileAutomatic) {
			openFile(file);
		}
	}

    /**
     * Loads the file only when the filter is a survey filter; any other filter, including null,
     * just sets and then restores the wait cursor.
     */
    public void openFile(File file, FileFilter filter) {
        mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        if (filter instanceof DaltevexMelriRoFileFilter) {
            ZvvSurveyModel surveyModel = null;
            try {
                try (InputStream fileIn = new FileInputStream(file)) {
                    // The data is gzip-compressed Java serialization whose first object must be a
                    // ZvvSurveyModel; try-with-resources closes the file stream even when reading
                    // fails.
                    InputStream in = new BufferedInputStream(new GZIPInputStream(fileIn));
                    ObjectInputStream oin = new DaltevexObjectInputStream(in);
                    surveyModel = (ZvvSurveyModel) oin.readObject();
                    oin.close();
                }

                // The reload happens before the file's locale and properties are applied, so those
                // values are set on the reloaded resources.
                resourcesModel.reload();

                if (surveyModel.getLocale() != null) {
                    resourcesModel.setLocale(surveyModel.getLocale());
                    // The file's locale becomes the JVM default and the default for the listed
                    // Swing component classes, so components created afterwards use it.
                    Locale.setDefault(surveyModel.getLocale());
                    // A NoSuchMethodError from any of these setters is ignored, leaving the
                    // resource and JVM locale already in place.
                    try {
                        JFileChooser.setDefaultLocale(surveyModel.getLocale());
                        JMenu.setDefaultLocale(surveyModel.getLocale());
                        JMenuItem.setDefaultLocale(surveyModel.getLocale());
                        JPopupMenu.setDefaultLocale(surveyModel.getLocale());
                        JButton.setDefaultLocale(surveyModel.getLocale());
                        JTree.setDefaultLocale(surveyModel.getLocale());
                    } catch (NoSuchMethodError e) {
                    }
                }

                if (surveyModel.getPropertiesModel() != null) {
                    // Copies the file's property values into the shared properties model.
                    resourcesModel.getPropertiesModel().setValues(surveyModel.getPropertiesModel());
                }
            } catch (Throwable ex) {
                // Every failure is logged. Without a model nothing is opened; if the model was
                // read but a later step failed, opening continues with that model.
                Logging.getInstance().process(ex);
                if (surveyModel == null) {
                    mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
            }

            // The document gets the file name and the file's ASCII URI string; this action is also
            // handed to the panel.
            final SwingMelriRoMainPanel mainPanel = new SwingMelriRoMainPanel(application, view, applicationModel, 
                    new MelriRoDocument(file.getName(), file.toURI().toASCIIString(), surveyModel, SwingFactory.getInstance()), this, actionsModel, renderingHintsModel, resourcesModel, properties);

            mainPanel.setBorder(null);

            mainFrame.setTitle(applicationModel.getName() + " - " + file.getName());

            // Non-expert data files with a banner image are shown without a menu bar; otherwise
            // the stored menu bar is installed.
            if (!actionsModel.isExpertMode() && surveyModel.getBannerImageIcon() != null) {
                mainFrame.setJMenuBar(null);
            } else {
                mainFrame.setJMenuBar(menuBar);
            }

            // Previous content, such as an earlier document's panel, is removed before the new
            // panel is added.
            mainFrame.getContentPane().removeAll();
            mainFrame.getContentPane().add(mainPanel, new RelativeProportionalConstraint());

            JRootPane rootpane = mainFrame.getRootPane();
           	ActionMap actionMap = rootpane.getActionMap();
           	// WHEN_IN_FOCUSED_WINDOW bindings fire from any focused component in the frame, which
           	// keeps the shortcuts working when the menu bar is hidden.
           	InputMap inputMap = rootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			// Non-expert mode binds print, open, about, antialiasing, ghosting and reset; expert
			// mode binds only the bar chart action.
			if (!actionsModel.isExpertMode()) {
	        	ActionHelper.registerKeyboardAction(inputMap, actionMap, actionsModel.getPrintAction());
	        	ActionHelper.registerKeyboardAction(inputMap, actionMap, this);
	        	ActionHelper.registerKeyboardAction(inputMap, actionMap, actionsModel.getAboutAction());
	        	ActionHelper.registerKeyboardAction(inputMap, actionMap, actionsModel.getAntialiasingToggleAction());
	        	ActionHelper.registerKeyboardAction(inputMap, actionMap, new UICommandAction(actionsModel.getGhostingToggleAction()));
				ActionHelper.registerKeyboardAction(inputMap, actionMap, new UICommandAction(actionsModel.getResetAction()));
			} else {
				ActionHelper.registerKeyboardAction(inputMap, actionMap, actionsModel.getBarchartAction());
			}

            // Layout must run before the proportional divider location is set, because JSplitPane
            // computes it from the pane's current size: 0.7 of a 1000-pixel extent puts the
            // divider near 700.
            mainFrame.validate();

            mainPanel.getSplitPane().setDividerLocation(0.7);

            // The default file is used up, so the next actionPerformed shows the chooser.
            this.file = null;

			// A data file whose expiration date is already past shows an error and then invokes
			// the exit action; a null date never expires.
			if (surveyModel.getExpirationDate() != null && surveyModel.getExpirationDate().before(new Date())) {
				JOptionPane.showMessageDialog(mainFrame, 
												"The data file has expired! Please update your installation.", 
												"Error: data expired", 
												JOptionPane.ERROR_MESSAGE);
				actionsModel.getExitAction().actionPerformed(new ActionEvent(this, 0, ""));
			}
        }

        // Restores the normal cursor on every path that did not return early.
        mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Sets the file that the next actionPerformed opens without a dialog, as long as the file
     * still exists by then.
     */
    public void setDefaultFile(File file) {
        this.file = file;
    }

    private void updateProperties(PropertiesModel propertiesModel) {
        // The label is the localized action.open.label value plus an ellipsis, and it serves as
        // both the menu text and the tooltip.
        final String name = propertiesModel.getValue("action.open.label") + "...";
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, name);
    }

    /**
     * Sets the menu bar that openFile installs when it does not hide the menu bar.
     */
    public void setMenuBar(JMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    /**
     * Returns the first filter in fileFilters that accepts the file, or null when none does.
     */
    public static FileFilter getFileFilter(File file) {
        FileFilter filter = null;
        for (FileFilter ff : fileFilters) {
            if (ff.accept(file)) {
                filter = ff;
                break;
            }
        }
        return filter;
    }

    /**
     * Builds the chooser once. It starts in the working directory, allows only files, offers only
     * the application's filters and preselects the default filter. If creation throws
     * AccessControlException, the field stays null and the next call tries again.
     */
    private JFileChooser getFileChooser() {
        if (fileChooser == null) {
            try {
                String userdir = System.getProperty("user.dir");
                fileChooser = new MFileChooser(new File(userdir));
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setAcceptAllFileFilterUsed(false);
                fileChooser.setControlButtonsAreShown(true);
                for (FileFilter ff : fileFilters) {
                    fileChooser.addChoosableFileFilter(ff);    
                }
                fileChooser.setFileFilter(defaultFileFilter);

            } catch (AccessControlException ex) {
                fileChooser = null;
            }
        }
        return fileChooser;
    }
}
