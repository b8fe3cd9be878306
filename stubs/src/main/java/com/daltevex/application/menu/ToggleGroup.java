// Stand-in for the maker's framework (daltevex): a group of mutually exclusive menu choices.
package com.daltevex.application.menu;

import javax.swing.ButtonGroup;

/**
 * A group of radio items of which only one is selected.
 */
public class ToggleGroup {
  final ButtonGroup buttonGroup = new ButtonGroup();

  public ToggleGroup() {
  }
}
