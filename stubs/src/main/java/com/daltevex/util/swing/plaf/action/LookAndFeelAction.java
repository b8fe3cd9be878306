// Stand-in for the maker's framework (daltevex): switches the Swing look and feel.
package com.daltevex.util.swing.plaf.action;

import com.daltevex.common.logging.Logging;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Sets one look and feel (by class name) and updates the root components' trees (all windows
 * unless {@link #setRootComponents} says otherwise). {@link Action#SELECTED_KEY} is true while
 * that look and feel is the current one.
 */
public class LookAndFeelAction extends AbstractAction {
  /** The Synthetica themes (stood in for by plain Metal themes in de.javasoft.plaf.synthetica). */
  public static final LookAndFeelAction[] SYNTHETICA_LOOK_AND_FEEL_ACTIONS = {
      new LookAndFeelAction("WhiteVision", "de.javasoft.plaf.synthetica.SyntheticaWhiteVisionLookAndFeel"),
      new LookAndFeelAction("BlackEye", "de.javasoft.plaf.synthetica.SyntheticaBlackEyeLookAndFeel"),
      new LookAndFeelAction("Plain", "de.javasoft.plaf.synthetica.SyntheticaPlainLookAndFeel"),
  };

  private final String className;
  private Supplier<Iterable<Component>> rootComponents;

  public LookAndFeelAction(String name, String className) {
    super(name);
    this.className = className;
    updateSelected();
    UIManager.addPropertyChangeListener(e -> {
      if ("lookAndFeel".equals(e.getPropertyName())) {
        updateSelected();
      }
    });
  }

  String getClassName() {
    return className;
  }

  /** Whether the look and feel class can be loaded. */
  public boolean exist() {
    try {
      Class.forName(className, false, getClass().getClassLoader());
      return true;
    } catch (ClassNotFoundException | LinkageError e) {
      return false;
    }
  }

  public void setRootComponents(Supplier<Iterable<Component>> rootComponents) {
    this.rootComponents = rootComponents;
  }

  private void updateSelected() {
    LookAndFeel current = UIManager.getLookAndFeel();
    putValue(Action.SELECTED_KEY, current != null && current.getClass().getName().equals(className));
  }

  /** Sets the look and feel; false if it cannot be set. */
  protected boolean install() {
    try {
      UIManager.setLookAndFeel(className);
      return true;
    } catch (Exception | LinkageError e) {
      return false;
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!install()) {
      Logging.getInstance().process(new IllegalStateException("Cannot set the look and feel " + className));
      updateSelected();
      return;
    }
    Iterable<Component> roots = rootComponents != null ? rootComponents.get() : Arrays.asList(Window.getWindows());
    for (Component root : roots) {
      SwingUtilities.updateComponentTreeUI(root);
    }
  }
}
