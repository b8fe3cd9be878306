// Stand-in for the maker's framework (daltevex): a rendering hints model backed by java.awt.RenderingHints.
package com.daltevex.util.java2d;

import java.awt.RenderingHints;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Vector;

/**
 * A {@link RenderingHintsModel} backed by java.awt.RenderingHints. Listeners are told only when a
 * value actually changes.
 */
public class SimpleRenderingHintsModel implements RenderingHintsModel {
  private final RenderingHints hints = new RenderingHints(null);
  private final Vector<RenderingHintsListener> listeners = new Vector<>();
  private final Vector<WeakReference<RenderingHintsListener>> weakListeners = new Vector<>();

  public SimpleRenderingHintsModel() {
  }

  @Override
  public RenderingHints getRenderingHints() {
    return (RenderingHints) hints.clone();
  }

  @Override
  public Object getRenderingHint(RenderingHints.Key key) {
    return hints.get(key);
  }

  @Override
  public void setRenderingHint(RenderingHints.Key key, Object value) {
    if (!Objects.equals(hints.put(key, value), value)) {
      notifyRenderingHintsChanged();
    }
  }

  @Override
  public void addRenderingHintsListener(RenderingHintsListener listener) {
    listeners.addElement(listener);
  }

  @Override
  public void addWeakRenderingHintsListener(RenderingHintsListener listener) {
    weakListeners.addElement(new WeakReference<>(listener));
  }

  protected void notifyRenderingHintsChanged() {
    for (Object listener : listeners.toArray()) {
      ((RenderingHintsListener) listener).renderingHintsChanged(this);
    }
    for (Object o : weakListeners.toArray()) {
      WeakReference<?> ref = (WeakReference<?>) o;
      RenderingHintsListener listener = (RenderingHintsListener) ref.get();
      if (listener != null) {
        listener.renderingHintsChanged(this);
      } else {
        weakListeners.removeElement(ref);
      }
    }
  }
}
