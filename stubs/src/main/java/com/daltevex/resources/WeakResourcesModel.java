// Stand-in for the maker's framework (daltevex): a per-view resources model that does not pin its view.
package com.daltevex.resources;

import com.daltevex.common.properties.MutableProperty;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * A {@link ResourcesModel} for one view over a shared one. Its properties model keeps the
 * view's listeners itself and is reached from the shared model only through a weak
 * reference, so a closed view and its listeners can be collected.
 */
public class WeakResourcesModel implements ResourcesModel {
  private final ResourcesModel delegate;
  private final WeakPropertiesModel propertiesModel;

  public WeakResourcesModel(ResourcesModel delegate) {
    this.delegate = delegate;
    this.propertiesModel = new WeakPropertiesModel(delegate.getPropertiesModel());
  }

  @Override
  public PropertiesModel getPropertiesModel() {
    return propertiesModel;
  }

  @Override
  public void savePreferences() {
    delegate.savePreferences();
  }

  @Override
  public void reload() {
    delegate.reload();
  }

  @Override
  public void setLocale(Locale locale) {
    delegate.setLocale(locale);
  }

  @Override
  public Locale getLocale() {
    return delegate.getLocale();
  }

  @Override
  public URL getUrl(Class<?> c, String name) {
    return delegate.getUrl(c, name);
  }

  private static class WeakPropertiesModel implements PropertiesModel {
    private final PropertiesModel delegate;
    private final Vector<PropertiesListener> listeners = new Vector<>();

    WeakPropertiesModel(PropertiesModel delegate) {
      this.delegate = delegate;
      delegate.addPropertiesListener(new Forwarder(this));
    }

    @Override
    public Object getValue(String key) {
      return delegate.getValue(key);
    }

    @Override
    public Color getColor(String key) {
      return delegate.getColor(key);
    }

    @Override
    public MutableProperty<Object> getProperty(String key) {
      return delegate.getProperty(key);
    }

    @Override
    public boolean isAvailable(String key) {
      return delegate.isAvailable(key);
    }

    @Override
    public void setValue(String key, Object value) {
      delegate.setValue(key, value);
    }

    @Override
    public void setValues(PropertiesModel source) {
      delegate.setValues(source);
    }

    @Override
    public Set<String> getKeys() {
      return delegate.getKeys();
    }

    @Override
    public void addPropertiesListener(PropertiesListener listener) {
      listeners.add(listener);
    }

    void notifyPropertiesChanged() {
      PropertiesEvent event = new PropertiesEvent(this);
      for (PropertiesListener listener : new Vector<>(listeners)) {
        listener.propertiesChanged(event);
      }
    }
  }

  private static class Forwarder implements PropertiesListener {
    private final WeakReference<WeakPropertiesModel> reference;

    Forwarder(WeakPropertiesModel model) {
      reference = new WeakReference<>(model);
    }

    @Override
    public void propertiesChanged(PropertiesEvent e) {
      WeakPropertiesModel model = reference.get();
      if (model != null) {
        model.notifyPropertiesChanged();
      }
    }
  }
}
