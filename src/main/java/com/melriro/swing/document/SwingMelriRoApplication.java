/*
 * Runs the desktop Swing application that opens survey documents, one per window, and shows each
 * in a SwingMelriRoView. init applies the look-and-feel and logging, starts the inherited setup,
 * and hooks preference saving to application state before it launches a background update check.
 * Local files and remote URLs are both read as gzip-compressed serialized SurveyModel objects.
 * Only remote reads are limited by a class filter. A lazily built ResourcesModel is shared by the
 * application and handed to views through weak wrappers. The empty window gets a combo box that is
 * filled asynchronously with open commands from each configured server.
 */
package com.melriro.swing.document;

import com.daltevex.application.document.DocumentBasedApplication;
import com.daltevex.application.document.DocumentBasedApplicationState;
import com.daltevex.application.document.OpenDocumentException;
import com.daltevex.application.document.swing.SwingDragDropHere;
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication;
import com.daltevex.application.logging.DetailsDialogLoggingOutput;
import com.daltevex.application.survey.data.v1.SurveyModel;
import com.daltevex.application.window.CPWindow;
import com.daltevex.common.command.Command;
import com.daltevex.common.command.UICommand;
import com.daltevex.common.file.FileType;
import com.daltevex.common.file.MelriRoFileType;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.serial.DaltevexObjectInputStream;
import com.daltevex.helper.WeakActionListeners;
import com.daltevex.resources.ResourceBundleResourcesModel;
import com.daltevex.resources.ResourcesModel;
import com.daltevex.resources.WeakResourcesModel;
import com.daltevex.resources.properties.PropertiesModel;
import com.daltevex.swing.MComboBox;
import com.daltevex.util.logging.DaltevexLogFactory;
import com.daltevex.util.logging.SwingLogging;
import com.daltevex.util.logging.SwingLoggingOutput;
import com.daltevex.util.swing.action.AboutAction;
import com.daltevex.util.swing.plaf.action.NamedLookAndFeelAction;
import com.daltevex.util.update.CheckForUpdateAction;
import com.daltevex.util.update.NewUpdateAction;
import com.daltevex.util.update.NoUpdateAction;
import com.daltevex.util.update.UpdateAction;
import com.melriro.app.MelriRoProperties;
import com.melriro.app.document.MelriRoApplication;
import com.melriro.app.document.MelriRoDocument;
import com.melriro.app.document.MelriRoView;
import com.melriro.app.java.document.PopulateOpenDatasetCommand;
import com.melriro.swing.MelriRo;
import com.melriro.swing.MelriRoResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Plugs survey-specific document opening, view creation and empty-window content into the generic
 * SDI document application.
 */
public class SwingMelriRoApplication extends SwingSDIDocumentBasedApplication<MelriRoDocument, MelriRoView<JComponent>>
    implements MelriRoApplication<JFrame, JComponent, File> {

  /**
   * The classes that a survey file holds: remote content is read only when it is made of them.
   */
  private static final ObjectInputFilter REMOTE_SURVEY_FILTER =
      ObjectInputFilter.Config.createFilter("com.daltevex.**;java.lang.*;java.util.*;java.awt.*;javax.swing.ImageIcon*;!*");

  private Image applicationIcon;
  private ResourcesModel resourcesModel;
  /**
   * Name of the look-and-feel that init applies before any inherited setup.
   */
  private String lf;
  /**
   * Locale used only when the shared resources model is first built.
   */
  private Locale locale;

  /**
   * Sets inherited flags: new documents are allowed, the application starts with a new document,
   * and exitOnClose is false.
   */
  public SwingMelriRoApplication(String lf, Locale locale) {
    this.lf = lf;
    this.locale = locale;
    allowNewDocument = true;
    startWithNewDocument = true;
    exitOnClose = false;
  }

  /**
   * Reads the same "melriro.recent" preference that the recentChanged listener in init stores as a
   * String array.
   */
  public String[] getRecent() {
    return (String[]) getResourcesModel().getPropertiesModel().getValue("melriro.recent");
  }

  /**
   * Look-and-feel and logging are set up before super.init() so they are in place during the
   * inherited setup. The listener is added afterwards and uses getApplicationState().
   */
  @Override
  public void init() {
    new NamedLookAndFeelAction(lf).perform();
    initSynthetica();
    initLogging();

    super.init();

    // Preferences are saved when the application closes and again after each change to the recent
    // list, so that list survives an abnormal exit.
    getApplicationState().addListener(new DocumentBasedApplicationState.Listener() {
      @Override
      public void closing() {
        getResourcesModel().savePreferences();
      }

      @Override
      public void recentChanged() {
        String[] urls = getApplicationState().getRecentURLs();
        getResourcesModel().getPropertiesModel().setValue("melriro.recent", urls);
        getResourcesModel().savePreferences();
      }
    });

    // Runs last, after the state listener is registered.
    autoCheckForUpdate();
  }

  /**
   * Builds a scheduled check with no parent component and replaces the no-update action with null.
   * The update action becomes a NewUpdateAction that wraps a fresh UpdateAction.
   */
  public void autoCheckForUpdate() {
    try {
      Component mainFrame = null;

      final CheckForUpdateAction autoCheckForUpdateAction = createCheckForUpdateAction(mainFrame, true);
      autoCheckForUpdateAction.setUpdateAction(new NewUpdateAction(mainFrame, getApplicationModel(), createUpdateAction()));
      autoCheckForUpdateAction.setNoUpdateAction(null);

      // The check runs on its own thread so that network access does not hold up init. Every
      // Throwable there is swallowed, so a failed check never reaches the user.
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            if (autoCheckForUpdateAction != null) {
              autoCheckForUpdateAction.actionPerformed(new ActionEvent(this, 0, null));
            }
          } catch (NoClassDefFoundError e) {
            // Ignore
          } catch (RuntimeException e) {
            // Ignore
          } catch (Exception e) {
            // Ignore
          } catch (Error e) {
            // Ignore
          } catch (Throwable e) {
            // Ignore
          }
        }
      }).start();
    } catch (NoClassDefFoundError e1) {
      // Ignore
    }
  }

  /**
   * A template method that can be overwritten to provide a {@link CheckForUpdateAction}.
   */
  public CheckForUpdateAction createCheckForUpdateAction(Component mainFrame, boolean checkSchedule) {
    PropertiesModel propertiesModel = getResourcesModel().getPropertiesModel();

    // checkSchedule is passed through unchanged: it is true for the automatic check in
    // autoCheckForUpdate and false for the Help menu item in SwingMelriRoView.
    CheckForUpdateAction checkForUpdateAction = new CheckForUpdateAction(
        "http://www.product.example/installers/updates.xml",
        checkSchedule,
        propertiesModel);
    checkForUpdateAction.setUpdateAction(createUpdateAction());
    checkForUpdateAction.setNoUpdateAction(new NoUpdateAction(mainFrame));
    return checkForUpdateAction;
  }

  /**
   * Each call returns a new instance, and both update paths above use this method.
   */
  public UpdateAction createUpdateAction() {
    return new UpdateAction("88");
  }

  private void initSynthetica() {
  }

  /**
   * Commons logging is routed through DaltevexLogFactory to a details dialog. log4j gets a basic
   * console configuration, and its root level is then raised to ERROR so that only error and fatal
   * events are printed.
   */
  private void initLogging() {
    SwingLogging.setCommonsLogFactory(DaltevexLogFactory.class);
    SwingLogging.getInstance().setOutput(new SwingLoggingOutput[]{
        new DetailsDialogLoggingOutput(null)
    });

    BasicConfigurator.configure();
    Logger.getRootLogger().setLevel(Level.ERROR);
  }

  /**
   * Loaded once on first use, from a resource next to the MelriRo class.
   */
  protected Image getApplicationIcon() {
    if (applicationIcon == null) {
      applicationIcon = new ImageIcon(MelriRo.class.getResource("icon32x32.gif")).getImage();
    }
    return applicationIcon;
  }

  /**
   * Built lazily and kept for the life of the application. Everything else goes through this
   * getter, so it is never used before it exists.
   */
  private ResourcesModel getResourcesModel() {
    if (resourcesModel == null) {
      resourcesModel = new ResourceBundleResourcesModel(
          MelriRo.class,
          MelriRoResource.class,
          locale,
          MelriRoResource.getPreferences());
    }

    return resourcesModel;
  }

  /**
   * Each call makes a new weak wrapper around the one shared model. SwingMelriRoView.init uses it.
   */
  public ResourcesModel createResourcesModel() {
    return new WeakResourcesModel(getResourcesModel());
  }

  @Override
  public MelriRoDocument openLocalDocument(File file, String content, JFrame window) throws OpenDocumentException {
    try (FileInputStream inputStream = new FileInputStream(file)) {
      InputStream in = new BufferedInputStream(new GZIPInputStream(inputStream));
      ObjectInputStream oin = new DaltevexObjectInputStream(in);
      final SurveyModel surveyModel = (SurveyModel) oin.readObject();
      oin.close();
      return new MelriRoDocument(file.getName(), file.toURI().toURL().toExternalForm(), surveyModel, SwingFactory.getInstance());
    } catch (FileNotFoundException e) {
      throw new OpenDocumentException("File not found " + file.getName(), e);
    } catch (IOException e) {
      throw new OpenDocumentException("Could not read file " + file.getName(), e);
    } catch (ClassNotFoundException e) {
      throw new OpenDocumentException("Could not decode file " + file.getName(), e);
    } catch (Throwable e) {
      throw new OpenDocumentException("Unknown error reading " + file.getName(), e);
    }
  }

  @Override
  public MelriRoDocument openRemoteDocument(String name, String url, String content) throws OpenDocumentException {
    try (InputStream inputStream = new URL(url).openStream()) {
      InputStream in = new BufferedInputStream(new GZIPInputStream(inputStream));
      ObjectInputStream oin = new DaltevexObjectInputStream(in);
      // The filter must be set before readObject, since the JDK rejects a change once reading has
      // begun. A class outside its patterns raises InvalidClassException, which is an IOException,
      // and is reported here as "Could not read file".
      oin.setObjectInputFilter(REMOTE_SURVEY_FILTER);
      final SurveyModel surveyModel = (SurveyModel) oin.readObject();
      oin.close();
      return new MelriRoDocument(name, url, surveyModel, SwingFactory.getInstance());
    } catch (MalformedURLException e) {
      throw new OpenDocumentException("Invalid location " + url, e);
    } catch (FileNotFoundException e) {
      throw new OpenDocumentException("File not found " + url, e);
    } catch (IOException e) {
      throw new OpenDocumentException("Could not read file " + url, e);
    } catch (NullPointerException e) {
      throw new OpenDocumentException("Could not decode file " + url, e);
    } catch (Throwable e) {
      throw new OpenDocumentException("Unknown error reading " + url, e);
    }
  }

  @Override
  public void showAbout(CPWindow<JFrame, JComponent> window) {
    MelriRoView<JComponent> view = getApplicationState().getView(window);
    if (view != null) {
      view.showAbout();
    } else {
      AboutAction aboutAction = new AboutAction(getResourcesModel(), "about.jpg", getApplicationModel(), null);
      aboutAction.actionPerformed(new ActionEvent(this, 0, ""));
    }
  }


  @Override
  public FileType[] getOpenFileTypes() {
    return new FileType[]{MelriRoFileType.getInstance()};
  }

  @Override
  public MelriRoView<JComponent> createView(JFrame window, MelriRoDocument document) {
    SwingMelriRoView<Object, Object, Object> view = new SwingMelriRoView<>(this, window, MelriRoProperties.createInstance(getResourcesModel().getLocale().getLanguage()));
    view.init();
    view.setDocument(document);
    return view;
  }

  @Override
  protected void customizeEmptyView(SwingDragDropHere dragDropHere, CPWindow<JFrame, JComponent> window) {
    super.customizeEmptyView(dragDropHere, window);

    JLabel label = new JLabel();
    label.setText("<html>or load document from <b>server</b></html>");
    label.setVerticalTextPosition(SwingConstants.BOTTOM);
    label.setHorizontalTextPosition(SwingConstants.CENTER);
    label.setForeground(Color.GRAY);
    label.setFont(new Font("Monospaced", Font.PLAIN, 24));
    dragDropHere.addComponent(label);

    final MComboBox<UICommand> onlineMenu = new MComboBox<>();
    onlineMenu.addItem(null);
    dragDropHere.addComponent(onlineMenu);

    // The preference is a comma-separated list: for example "a,b" starts two background fetches.
    // Parts are not trimmed.
    String servers = (String) getResourcesModel().getPropertiesModel().getValue("melriro.servers");
    if (servers != null) {
      for (String server : servers.split(",")) {
        // Load Online Documents
        runAsyncBackground(new PopulateOpenDatasetCommand(this, window, server), new DocumentBasedApplication.Callback<PopulateOpenDatasetCommand<JFrame, JComponent>, Object>() {
          @Override
          public Object execute(PopulateOpenDatasetCommand<JFrame, JComponent> arg) {
            runAsyncUIThread(new Command() {
              private final WeakActionListeners actionListeners = new WeakActionListeners();

              @Override
              public void execute() {
                List<UICommand> commands = arg.getCommands();
                for (UICommand command : commands) {
                  onlineMenu.addItem(command);
                }

                // Each server adds its own listener, registered weakly against onlineMenu. Because
                // of the contains check, a listener runs only items from its own server's list.
                // With two servers, selecting a command from the second one runs it once, through
                // the second listener.
                onlineMenu.addActionListener(actionListeners.create(new ActionListener() {
                  @Override
                  public void actionPerformed(ActionEvent e) {
                    UICommand selectedItem = (UICommand) onlineMenu.getSelectedItem();
                    if (selectedItem != null && commands.contains(selectedItem)) {
                      // The listener itself is passed as the source of the command.
                      selectedItem.execute(this);
                    }
                  }
                }, onlineMenu));
              }
            });
            return null;
          }
        });
      }
    }
  }
}
