// Stand-in for the maker's framework (daltevex): the Swing menu (a CPMenu over a JMenu) and menu item factory.
package com.daltevex.application.menu;

import com.daltevex.common.command.ToggleUICommand;
import com.daltevex.common.command.UICommand;
import com.daltevex.helper.WeakActionListeners;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A {@link CPMenu} over a {@link JMenu}. Its items are brought up to date with their
 * commands (label, enabled, accelerator, selected) whenever the menu opens.
 */
public class SwingMenu implements CPMenu<JComponent> {
  private final JMenu menu;
  private final WeakActionListeners actionListeners = new WeakActionListeners();
  private final Map<JMenuItem, UICommand> items = new LinkedHashMap<>();

  public SwingMenu(String label) {
    menu = new JMenu(label);
    menu.addMenuListener(new MenuListener() {
      @Override
      public void menuSelected(MenuEvent e) {
        items.forEach(SwingMenu::update);
      }

      @Override
      public void menuDeselected(MenuEvent e) {
      }

      @Override
      public void menuCanceled(MenuEvent e) {
      }
    });
  }

  public JMenu getMenu() {
    return menu;
  }

  /**
   * @return a menu item that executes the command with the item as source
   */
  public static JMenuItem createUICommandMenuItem(UICommand command, WeakActionListeners listeners) {
    return init(new JMenuItem(), command, listeners);
  }

  /**
   * @return a check box item that mirrors the command's selected state
   */
  public static JCheckBoxMenuItem createToggleUICommandMenuItem(ToggleUICommand command, WeakActionListeners listeners) {
    return init(new JCheckBoxMenuItem(), command, listeners);
  }

  private static <T extends JMenuItem> T init(T item, UICommand command, WeakActionListeners listeners) {
    update(item, command);
    item.addActionListener(listeners.create(e -> {
      command.execute(item);
      update(item, command);
    }, item));
    return item;
  }

  private static void update(JMenuItem item, UICommand command) {
    item.setText(command.getName());
    item.setEnabled(command.isEnabled());
    item.setAccelerator(command.getAccelerator());
    if (command instanceof ToggleUICommand) {
      boolean selected = ((ToggleUICommand) command).isSelected();
      // a radio item is deselected by its group when another one is selected
      if (selected || !(item instanceof JRadioButtonMenuItem)) {
        item.setSelected(selected);
      }
    }
  }

  private void add(JMenuItem item, UICommand command) {
    items.put(item, command);
    menu.add(init(item, command, actionListeners));
  }

  @Override
  public void addSeparator() {
    menu.addSeparator();
  }

  @Override
  public void addAction(UICommand command) {
    add(new JMenuItem(), command);
  }

  @Override
  public void addCheckBox(ToggleUICommand command) {
    add(new JCheckBoxMenuItem(), command);
  }

  @Override
  public void addRadio(ToggleUICommand command, ToggleGroup group) {
    JRadioButtonMenuItem item = new JRadioButtonMenuItem();
    group.buttonGroup.add(item);
    add(item, command);
  }

  @Override
  public CPMenu<JComponent> addMenu(String label) {
    SwingMenu subMenu = new SwingMenu(label);
    menu.add(subMenu.getMenu());
    return subMenu;
  }
}
