// Stand-in for the maker's framework (daltevex): shows each reported problem in an error dialog with details.
package com.daltevex.application.logging;

import com.daltevex.util.logging.SwingLoggingOutput;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Shows each reported problem in an error dialog: its message, and its stack trace
 * behind a "Details" button.
 */
public class DetailsDialogLoggingOutput implements SwingLoggingOutput {
  private final Component parent;

  /**
   * @param parent the owner of the dialogs, may be null
   */
  public DetailsDialogLoggingOutput(Component parent) {
    this.parent = parent;
  }

  @Override
  public void process(Throwable t) {
    SwingUtilities.invokeLater(() -> show(t));
  }

  private void show(Throwable t) {
    StringBuilder message = new StringBuilder();
    for (Throwable cause = t; cause != null; cause = cause.getCause()) {
      if (cause.getMessage() != null) {
        message.append(message.length() == 0 ? "" : "<br>").append(escape(cause.getMessage()));
      }
    }
    if (message.length() == 0) {
      message.append(t.getClass().getName());
    }

    StringWriter trace = new StringWriter();
    t.printStackTrace(new PrintWriter(trace));
    JTextArea traceArea = new JTextArea(trace.toString());
    traceArea.setEditable(false);
    traceArea.setCaretPosition(0);
    JScrollPane traceScrollPane = new JScrollPane(traceArea);
    traceScrollPane.setPreferredSize(new Dimension(600, 250));
    traceScrollPane.setVisible(false);

    JToggleButton detailsButton = new JToggleButton("Details");
    JPanel panel = new JPanel(new BorderLayout(0, 8));
    panel.add(new JLabel("<html>" + message + "</html>"), BorderLayout.NORTH);
    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.add(detailsButton, BorderLayout.WEST);
    panel.add(buttonPanel, BorderLayout.CENTER);
    panel.add(traceScrollPane, BorderLayout.SOUTH);

    JOptionPane optionPane = new JOptionPane(panel, JOptionPane.ERROR_MESSAGE);
    JDialog dialog = optionPane.createDialog(parent, "Error");
    dialog.setResizable(true);
    detailsButton.addActionListener(e -> {
      traceScrollPane.setVisible(detailsButton.isSelected());
      dialog.pack();
    });
    dialog.setVisible(true);
    dialog.dispose();
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
