// Stand-in for the maker's framework (daltevex): a Swing application with one window (JFrame) per document.
package com.daltevex.application.document.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.application.document.DocumentBasedApplication;
import com.daltevex.application.document.DocumentBasedApplicationState;
import com.daltevex.application.document.OpenDocumentException;
import com.daltevex.application.document.View;
import com.daltevex.application.menu.CPMenu;
import com.daltevex.application.menu.CPMenuBar;
import com.daltevex.application.menu.SwingMenu;
import com.daltevex.application.window.CPWindow;
import com.daltevex.common.command.Command;
import com.daltevex.common.command.UICommand;
import com.daltevex.common.file.FileType;
import com.daltevex.common.logging.Logging;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A Swing document-based application with a single document interface: every document
 * has its own frame, with a File menu (New, Open…, Open Recent, Close, the view's save
 * and print items, Exit) followed by the view's menus. A window without a document shows
 * a {@link SwingDragDropHere} where document files can be dropped.
 * <p>
 * The application exits on Exit, or when the last window closes (or any window, with
 * {@link #exitOnClose}), after telling the state listeners {@code closing()}.
 */
public abstract class SwingSDIDocumentBasedApplication<D, V extends View<JComponent, D>>
    implements DocumentBasedApplication<JFrame, JComponent, File, D, V> {

  /** Offer File › New (a new empty window). */
  protected boolean allowNewDocument;
  /** Open an empty window when started without a document. */
  protected boolean startWithNewDocument;
  /** Closing any window exits the application. */
  protected boolean exitOnClose;

  private DocumentBasedApplicationState<JFrame, JComponent, V> applicationState;
  private JFileChooser fileChooser;

  /**
   * @return the recently opened document URLs to start with, or null
   */
  public String[] getRecent() {
    return null;
  }

  /**
   * Creates the application state, seeded with {@link #getRecent()}. Shows no window.
   */
  public void init() {
    System.setProperty("apple.laf.useScreenMenuBar", System.getProperty("daltevex.laf.useScreenMenuBar", "true"));
    applicationState = new DocumentBasedApplicationState<>();
    applicationState.setRecentURLs(getRecent());
  }

  /**
   * Opens the document at a file path or an http, https or file URL in a new window. Without
   * one, or when it cannot be opened, shows an empty window (if {@link #startWithNewDocument}).
   */
  public void start(String fileOrUrl) {
    if (fileOrUrl != null) {
      try {
        open(fileOrUrl, null);
        return;
      } catch (OpenDocumentException e) {
        Logging.getInstance().process(e);
      }
    }
    if (fileOrUrl != null || startWithNewDocument) {
      showEmptyView(createWindow());
    }
  }

  public ApplicationModel getApplicationModel() {
    return ApplicationModelFactory.MELRIRO;
  }

  public DocumentBasedApplicationState<JFrame, JComponent, V> getApplicationState() {
    return applicationState;
  }

  /**
   * Runs the command later on the event dispatch thread; its errors go to {@link Logging}.
   */
  public void runAsyncUIThread(Command command) {
    SwingUtilities.invokeLater(() -> {
      try {
        command.execute();
      } catch (Throwable t) {
        Logging.getInstance().process(t);
      }
    });
  }

  /**
   * Runs the command, then the callback, on a background thread; errors go to {@link Logging}.
   */
  public <T extends Command, R> void runAsyncBackground(T command, Callback<T, R> callback) {
    Thread thread = new Thread(() -> {
      try {
        command.execute();
        callback.execute(command);
      } catch (Throwable t) {
        Logging.getInstance().process(t);
      }
    }, "background command");
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * @return the frame icon, or null
   */
  protected Image getApplicationIcon() {
    return null;
  }

  /**
   * Fills the content of an empty window: a drop hint and an Open… button.
   */
  protected void customizeEmptyView(SwingDragDropHere dragDropHere, CPWindow<JFrame, JComponent> window) {
    JLabel label = new JLabel("<html>Drop document <b>here</b></html>", SwingConstants.CENTER);
    label.setForeground(Color.GRAY);
    label.setFont(new Font("Monospaced", Font.PLAIN, 24));
    dragDropHere.addComponent(label);

    JButton openButton = new JButton("Open\u2026");
    openButton.addActionListener(e -> openFileChooser(window));
    JPanel buttonPanel = new JPanel();
    buttonPanel.setOpaque(false);
    buttonPanel.add(openButton);
    dragDropHere.addComponent(buttonPanel);
  }

  @Override
  public CPWindow<JFrame, JComponent> createWindow() {
    JFrame frame = new JFrame(getApplicationModel().getName());
    frame.setIconImage(getApplicationIcon());
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    frame.setSize(1000, 720);
    frame.setLocationByPlatform(true);
    final SwingWindow window = new SwingWindow(frame);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        if (exitOnClose) {
          exit();
        } else {
          closeWindow(window);
        }
      }
    });
    applicationState.setView(window, null);
    return window;
  }

  @Override
  public void setup(CPWindow<JFrame, JComponent> window, V view) {
    applicationState.setView(window, view);

    SwingMenuBar menuBar = new SwingMenuBar();
    CPMenu<JComponent> fileMenu = createFileMenu(menuBar, window);
    fileMenu.addAction(command("Close", KeyEvent.VK_W, () -> closeView(applicationState.getView(window))));
    view.customizeFileSave(fileMenu);
    fileMenu.addSeparator();
    fileMenu.addAction(command("Exit", KeyEvent.VK_Q, this::exit));
    view.customizeMenuBar(menuBar);

    window.getNativeWindow().setTitle(getApplicationModel().getName() + " - " + view.getDocument());
    show(window, view.getNativeComponent(), menuBar);
  }

  /**
   * Lets the user choose document files and opens them, the first one into the window if
   * it is empty.
   */
  public void openFileChooser(CPWindow<JFrame, JComponent> window) {
    if (fileChooser == null) {
      fileChooser = new JFileChooser(System.getProperty("user.dir"));
      for (FileType fileType : getOpenFileTypes()) {
        FileNameExtensionFilter filter = new FileNameExtensionFilter(fileType.getDescription(), fileType.getExtensions());
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileFilter(filter);
      }
    }
    if (fileChooser.showOpenDialog(window == null ? null : window.getNativeWindow()) == JFileChooser.APPROVE_OPTION) {
      openFiles(Collections.singletonList(fileChooser.getSelectedFile()), window);
    }
  }

  /**
   * Closes the view's window; the last window stays open, empty.
   */
  public void closeView(V view) {
    CPWindow<JFrame, JComponent> window = applicationState.getWindow(view);
    if (window == null) {
      return;
    }
    if (applicationState.getWindowCount() > 1) {
      closeWindow(window);
    } else {
      showEmptyView(window);
    }
  }

  void openFiles(List<File> files, CPWindow<JFrame, JComponent> window) {
    for (File file : files) {
      try {
        open(file.getPath(), window);
      } catch (OpenDocumentException e) {
        Logging.getInstance().process(e);
      }
    }
  }

  /**
   * Opens a document into the window if it is empty, else into a new window, and puts it
   * first in the recent list.
   */
  private void open(String fileOrUrl, CPWindow<JFrame, JComponent> window) throws OpenDocumentException {
    D document;
    String url;
    if (fileOrUrl.matches("(?i)(https?|file):.*")) {
      String path = fileOrUrl.replaceAll("[?#].*", "");
      url = fileOrUrl;
      document = openRemoteDocument(URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8), url, null);
    } else {
      File file = new File(fileOrUrl);
      url = file.getAbsoluteFile().toURI().toString();
      document = openLocalDocument(file, null, window == null ? null : window.getNativeWindow());
    }

    if (window == null || applicationState.getView(window) != null) {
      window = createWindow();
    }
    setup(window, createView(window.getNativeWindow(), document));
    applicationState.addRecentURL(url);
  }

  private void showEmptyView(CPWindow<JFrame, JComponent> window) {
    applicationState.setView(window, null);

    SwingDragDropHere dragDropHere = new SwingDragDropHere(this, window);
    customizeEmptyView(dragDropHere, window);

    SwingMenuBar menuBar = new SwingMenuBar();
    CPMenu<JComponent> fileMenu = createFileMenu(menuBar, window);
    fileMenu.addSeparator();
    fileMenu.addAction(command("Exit", KeyEvent.VK_Q, this::exit));
    CPMenu<JComponent> helpMenu = menuBar.addMenu("Help");
    helpMenu.addAction(command("About", 0, () -> showAbout(window)));

    window.getNativeWindow().setTitle(getApplicationModel().getName());
    show(window, dragDropHere, menuBar);
  }

  private void show(CPWindow<JFrame, JComponent> window, Component content, SwingMenuBar menuBar) {
    JFrame frame = window.getNativeWindow();
    Container contentPane = frame.getContentPane();
    contentPane.removeAll();
    if (content != null) {
      contentPane.add(content, BorderLayout.CENTER);
    }
    frame.setJMenuBar(menuBar.menuBar);
    frame.validate();
    frame.repaint();
    frame.setVisible(true);
  }

  /**
   * @return a File menu with New, Open… and Open Recent
   */
  private CPMenu<JComponent> createFileMenu(CPMenuBar<JComponent> menuBar, CPWindow<JFrame, JComponent> window) {
    SwingMenu fileMenu = (SwingMenu) menuBar.addMenu("File");
    if (allowNewDocument) {
      fileMenu.addAction(command("New", KeyEvent.VK_N, () -> showEmptyView(createWindow())));
    }
    fileMenu.addAction(command("Open\u2026", KeyEvent.VK_O, () -> openFileChooser(window)));

    final JMenu recentMenu = new JMenu("Open Recent");
    recentMenu.addMenuListener(new MenuListener() {
      @Override
      public void menuSelected(MenuEvent e) {
        recentMenu.removeAll();
        for (String url : applicationState.getRecentURLs()) {
          JMenuItem item = new JMenuItem(URLDecoder.decode(url, StandardCharsets.UTF_8));
          item.addActionListener(event -> {
            try {
              open(url, window);
            } catch (OpenDocumentException ex) {
              Logging.getInstance().process(ex);
            }
          });
          recentMenu.add(item);
        }
      }

      @Override
      public void menuDeselected(MenuEvent e) {
      }

      @Override
      public void menuCanceled(MenuEvent e) {
      }
    });
    fileMenu.getMenu().add(recentMenu);
    return fileMenu;
  }

  private void closeWindow(CPWindow<JFrame, JComponent> window) {
    applicationState.removeWindow(window);
    window.getNativeWindow().dispose();
    if (applicationState.getWindowCount() == 0) {
      exit();
    }
  }

  private void exit() {
    applicationState.notifyClosing();
    System.exit(0);
  }

  /**
   * @param key the key that, with the menu shortcut modifier, runs the command; 0 for none
   */
  private static UICommand command(final String name, final int key, final Runnable runnable) {
    return new UICommand() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public KeyStroke getAccelerator() {
        return key == 0 ? null : KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK);
      }

      @Override
      public void execute(Object source) {
        runnable.run();
      }
    };
  }

  /** A frame as a {@link CPWindow}; its native component is the root pane (menu bar included). */
  private static class SwingWindow implements CPWindow<JFrame, JComponent> {
    private final JFrame frame;

    SwingWindow(JFrame frame) {
      this.frame = frame;
    }

    @Override
    public JFrame getNativeWindow() {
      return frame;
    }

    @Override
    public JComponent getNativeComponent() {
      return frame.getRootPane();
    }
  }

  /** A {@link CPMenuBar} over a {@link JMenuBar}. */
  private static class SwingMenuBar implements CPMenuBar<JComponent> {
    private final JMenuBar menuBar = new JMenuBar();

    @Override
    public CPMenu<JComponent> addMenu(String label) {
      SwingMenu menu = new SwingMenu(label);
      menuBar.add(menu.getMenu());
      return menu;
    }
  }
}
