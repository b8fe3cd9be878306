// Stand-in for the maker's framework (daltevex): asks whether to download a new version.
package com.daltevex.util.update;

import com.daltevex.application.ApplicationModel;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Tells the user that a new version is available and, if they agree, lets the update action download it.
 */
public class NewUpdateAction extends UpdateAction {
  private final Component parent;
  private final ApplicationModel applicationModel;
  private final UpdateAction delegate;

  /**
   * @param parent           the dialog's parent, or null.
   * @param applicationModel the program.
   * @param delegate         the action that performs the update.
   */
  public NewUpdateAction(Component parent, ApplicationModel applicationModel, UpdateAction delegate) {
    super(delegate.getBuild());
    this.parent = parent;
    this.applicationModel = applicationModel;
    this.delegate = delegate;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    int answer = JOptionPane.showConfirmDialog(parent,
        "A new version of " + applicationModel.getName() + " is available.\nDownload it now?",
        "Update", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    if (answer == JOptionPane.YES_OPTION) {
      delegate.setUrl(getUrl());
      delegate.download();
    }
  }
}
