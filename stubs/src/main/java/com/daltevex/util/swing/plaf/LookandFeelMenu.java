// Stand-in for the maker's framework (daltevex): a menu of look-and-feel choices.
package com.daltevex.util.swing.plaf;

import com.daltevex.util.swing.plaf.action.LookAndFeelAction;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * A "Look &amp; Feel" menu with one radio item per available look and feel. After a choice the
 * frame and this menu (which may sit outside any window) take the new look.
 */
public class LookandFeelMenu extends JMenu {
  public LookandFeelMenu(final JFrame frame, LookAndFeelAction[] actions) {
    super("Look & Feel");
    ButtonGroup group = new ButtonGroup();
    for (LookAndFeelAction action : actions) {
      if (action.exist()) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
        // Listeners run before the action, so update once it has run
        item.addActionListener(e -> SwingUtilities.invokeLater(() -> {
          SwingUtilities.updateComponentTreeUI(this);
          if (frame != null) {
            SwingUtilities.updateComponentTreeUI(frame);
          }
        }));
        group.add(item);
        add(item);
      }
    }
  }
}
