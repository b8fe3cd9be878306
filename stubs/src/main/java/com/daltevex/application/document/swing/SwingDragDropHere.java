// Stand-in for the maker's framework (daltevex): the content of an empty window, where documents can be dropped.
package com.daltevex.application.document.swing;

import com.daltevex.application.window.CPWindow;
import com.daltevex.common.file.FileType;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * The content of an empty window: accepts dropped document files and opens them, and
 * stacks the components given to {@link #addComponent(Component)} in its centre.
 */
public class SwingDragDropHere extends JPanel {
  private final GridBagConstraints constraints = new GridBagConstraints();

  SwingDragDropHere(final SwingSDIDocumentBasedApplication<?, ?> application, final CPWindow<JFrame, JComponent> window) {
    super(new GridBagLayout());
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(6, 6, 6, 6);

    setTransferHandler(new TransferHandler() {
      @Override
      public boolean canImport(TransferSupport support) {
        return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
      }

      @Override
      public boolean importData(TransferSupport support) {
        List<File> files = new ArrayList<>();
        try {
          for (Object file : (List<?>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)) {
            if (accepts(application.getOpenFileTypes(), (File) file)) {
              files.add((File) file);
            }
          }
        } catch (Exception e) {
          return false;
        }
        // open after the drop has finished
        SwingUtilities.invokeLater(() -> application.openFiles(files, window));
        return !files.isEmpty();
      }
    });
  }

  private static boolean accepts(FileType[] fileTypes, File file) {
    String name = file.getName().toLowerCase(Locale.ROOT);
    for (FileType fileType : fileTypes) {
      for (String extension : fileType.getExtensions()) {
        if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Adds a component below the ones added before.
   */
  public void addComponent(Component component) {
    add(component, constraints);
    constraints.gridy++;
    revalidate();
  }
}
