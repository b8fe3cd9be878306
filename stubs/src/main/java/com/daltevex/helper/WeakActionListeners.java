// Stand-in for the maker's framework (daltevex): action listeners that live as long as their owner.
package com.daltevex.helper;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Creates action listeners that refer to their delegate only weakly. This holder keeps
 * the delegates; the owner component keeps this holder (as a client property), so the
 * delegates live exactly as long as the component they are registered on.
 */
public class WeakActionListeners {
  private final Vector<ActionListener> listeners = new Vector<>();

  public WeakActionListeners() {
  }

  public ActionListener create(ActionListener listener, Object owner) {
    listeners.add(listener);
    if (owner instanceof JComponent) {
      ((JComponent) owner).putClientProperty(this, this);
    }
    final WeakReference<ActionListener> reference = new WeakReference<>(listener);
    return e -> {
      ActionListener delegate = reference.get();
      if (delegate != null) {
        delegate.actionPerformed(e);
      }
    };
  }
}
