// Stand-in for the maker's framework (daltevex): sets a look and feel by its short name.
package com.daltevex.util.swing.plaf.action;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Sets a look and feel by short name: "synthetica-whitevision" (and the other Synthetica
 * themes), an installed look and feel's name ("metal", "nimbus"), "system", or a class name.
 * {@link #perform()} falls back to Metal when that fails and never throws.
 */
public class NamedLookAndFeelAction extends LookAndFeelAction {
  public NamedLookAndFeelAction(String name) {
    super(name, classNameOf(name));
  }

  private static String classNameOf(String name) {
    if (name == null) {
      return MetalLookAndFeel.class.getName();
    }
    for (LookAndFeelAction action : SYNTHETICA_LOOK_AND_FEEL_ACTIONS) {
      if (("synthetica-" + action.getValue(NAME)).equalsIgnoreCase(name)) {
        return action.getClassName();
      }
    }
    if ("system".equalsIgnoreCase(name)) {
      return UIManager.getSystemLookAndFeelClassName();
    }
    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
      if (info.getName().equalsIgnoreCase(name)) {
        return info.getClassName();
      }
    }
    return name;
  }

  /** Sets the look and feel, or Metal if it cannot be set. */
  public void perform() {
    if (!install()) {
      try {
        UIManager.setLookAndFeel(new MetalLookAndFeel());
      } catch (Exception e) {
        // Metal is always supported; keep whatever is set
      }
    }
  }
}
