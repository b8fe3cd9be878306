// Stand-in for the maker's framework (daltevex): a combo box that shows commands by name.
package com.daltevex.swing;

import com.daltevex.common.command.UICommand;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A {@link JComboBox} that shows {@link UICommand} entries by name and a null entry as blank.
 */
public class MComboBox<E> extends JComboBox<E> {
  public MComboBox() {
    setRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object shown = value instanceof UICommand ? ((UICommand) value).getName() : value;
        return super.getListCellRendererComponent(list, shown == null ? " " : shown, index, isSelected, cellHasFocus);
      }
    });
  }
}
