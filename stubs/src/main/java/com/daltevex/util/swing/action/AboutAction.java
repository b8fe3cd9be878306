// Stand-in for the maker's framework (daltevex): shows the About box.
package com.daltevex.util.swing.action;

import com.daltevex.application.ApplicationModel;
import com.daltevex.resources.ResourcesModel;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows a modal About box: the image {@code imageName} from the resources (found with
 * {@code resourcesModel.getUrl(null, imageName)}, i.e. beside the application's resources) with
 * the application name drawn at y = versionY, then the "about.copyright", "about.license" and
 * "about.thirdparty" texts. Its owner is the root pane's window, if any. Its name is the
 * "action.about.label" property.
 */
public class AboutAction extends AbstractAction {
  private final ResourcesModel resourcesModel;
  private final String imageName;
  private final ApplicationModel applicationModel;
  private final JRootPane rootPane;
  private int versionY = 110;

  public AboutAction(ResourcesModel resourcesModel, String imageName, ApplicationModel applicationModel, JRootPane rootPane) {
    this.resourcesModel = resourcesModel;
    this.imageName = imageName;
    this.applicationModel = applicationModel;
    this.rootPane = rootPane;
    final PropertiesModel propertiesModel = resourcesModel.getPropertiesModel();
    updateProperties(propertiesModel);
    propertiesModel.addPropertiesListener(e -> updateProperties(propertiesModel));
  }

  private void updateProperties(PropertiesModel propertiesModel) {
    putValue(Action.NAME, String.valueOf(propertiesModel.getValue("action.about.label")));
  }

  /** Sets the y position (in pixels, on the image) of the application name. */
  public void setVersionY(int versionY) {
    this.versionY = versionY;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Window owner = rootPane != null ? SwingUtilities.getWindowAncestor(rootPane) : null;
    final JDialog dialog = new JDialog(owner, String.valueOf(getValue(Action.NAME)), Dialog.ModalityType.APPLICATION_MODAL);

    final ImageIcon image = loadImage();
    final String name = applicationModel.getName();
    JComponent picture = new JComponent() {
      @Override
      protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        if (image != null) {
          g2.drawImage(image.getImage(), 0, 0, this);
        }
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(getFont().deriveFont(Font.BOLD, 18f));
        g2.setColor(image != null ? Color.white : getForeground());
        g2.drawString(name, 20, versionY);
      }
    };
    int width = image != null ? image.getIconWidth() : 420;
    picture.setPreferredSize(new Dimension(width, image != null ? image.getIconHeight() : versionY + 20));

    PropertiesModel properties = resourcesModel.getPropertiesModel();
    JTextArea text = new JTextArea(properties.getValue("about.copyright") + "\n\n"
        + properties.getValue("about.license") + "\n\n" + properties.getValue("about.thirdparty"));
    text.setEditable(false);
    text.setFocusable(false);
    text.setLineWrap(true);
    text.setWrapStyleWord(true);
    text.setOpaque(false);
    text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    text.setSize(width, Short.MAX_VALUE);
    text.setPreferredSize(new Dimension(width, text.getPreferredSize().height));

    JButton ok = new JButton("OK");
    ok.addActionListener(event -> dialog.dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);

    dialog.getContentPane().add(picture, BorderLayout.NORTH);
    dialog.getContentPane().add(text, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.getRootPane().setDefaultButton(ok);
    dialog.setResizable(false);
    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);
  }

  private ImageIcon loadImage() {
    URL url = resourcesModel.getUrl(null, imageName);
    return url != null ? new ImageIcon(url) : null;
  }
}
