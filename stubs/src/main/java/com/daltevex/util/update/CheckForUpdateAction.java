// Stand-in for the maker's framework (daltevex): checks the update server for a newer build.
package com.daltevex.util.update;

import com.daltevex.resources.properties.PropertiesModel;

import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the update file at its URL, e.g.
 * {@code <updates><update build="89" url="http://…/MelriRo-89.jar"/></updates>}, and compares
 * its highest build with the build of the update action. If it is newer, the update action runs
 * (told the download URL), else the no-update action, if any. When the server cannot be read,
 * a manual check reports it through the no-update action and an automatic check stays silent.
 * Dialogs are shown on the event dispatch thread; the check itself runs in the background.
 */
public class CheckForUpdateAction extends AbstractAction {
  private static final int TIMEOUT = 10000;

  private final String updatesUrl;
  private final boolean automatic;
  private UpdateAction updateAction;
  private NoUpdateAction noUpdateAction;

  /**
   * @param updatesUrl      the URL of the update file.
   * @param checkSchedule   true for the automatic check at start, false for the menu.
   * @param propertiesModel the program's properties (not used by this stand-in).
   */
  public CheckForUpdateAction(String updatesUrl, boolean checkSchedule, PropertiesModel propertiesModel) {
    super("Check for Update\u2026");
    this.updatesUrl = updatesUrl;
    this.automatic = checkSchedule;
  }

  public void setUpdateAction(UpdateAction updateAction) {
    this.updateAction = updateAction;
  }

  /**
   * @param noUpdateAction run when there is no newer build; null to stay silent.
   */
  public void setNoUpdateAction(NoUpdateAction noUpdateAction) {
    this.noUpdateAction = noUpdateAction;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    if (SwingUtilities.isEventDispatchThread()) {
      new Thread(() -> check(e), "Check for update").start();
    } else {
      check(e);
    }
  }

  private void check(final ActionEvent e) {
    final Element latest;
    final boolean newer;
    try {
      latest = readLatest();
      newer = latest != null && Integer.parseInt(latest.getAttribute("build").trim()) > Integer.parseInt(updateAction.getBuild());
    } catch (final Exception ex) {
      if (!automatic && noUpdateAction != null) {
        SwingUtilities.invokeLater(() -> noUpdateAction.checkFailed(ex));
      }
      return;
    }
    if (newer) {
      updateAction.setUrl(latest.getAttribute("url"));
      SwingUtilities.invokeLater(() -> updateAction.actionPerformed(e));
    } else if (noUpdateAction != null) {
      SwingUtilities.invokeLater(() -> noUpdateAction.actionPerformed(e));
    }
  }

  /**
   * @return the update element with the highest build, or null when there is none.
   */
  private Element readLatest() throws Exception {
    URLConnection connection = new URL(updatesUrl).openConnection();
    connection.setConnectTimeout(TIMEOUT);
    connection.setReadTimeout(TIMEOUT);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    NodeList updates;
    try (InputStream in = connection.getInputStream()) {
      updates = factory.newDocumentBuilder().parse(in).getElementsByTagName("update");
    }
    Element latest = null;
    for (int i = 0; i < updates.getLength(); i++) {
      Element update = (Element) updates.item(i);
      if (latest == null || Integer.parseInt(update.getAttribute("build").trim()) > Integer.parseInt(latest.getAttribute("build").trim())) {
        latest = update;
      }
    }
    return latest;
  }
}
