// Stand-in for the maker's framework (daltevex): resources from a bundle, user values in java.util.prefs.
package com.daltevex.resources;

import com.daltevex.common.logging.Logging;
import com.daltevex.common.properties.MutableProperty;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A {@link ResourcesModel} whose defaults come from a resource bundle of the current locale
 * and whose user values are kept in {@link Preferences} under the anchor class's package.
 * A value is looked up in the values copied in with setValues, then in the user values,
 * then in the bundle.
 */
public class ResourceBundleResourcesModel implements ResourcesModel {
  /** Joins the elements of a stored String[]; it cannot occur in a URL. */
  private static final String SEPARATOR = "\n";

  private final Class<?> bundleClass;
  private final Preferences preferences;
  private final List<String> preferenceKeys;
  private Locale locale;
  private final Map<String, Object> defaults = new HashMap<>();
  private final Map<String, Object> userValues = new HashMap<>();
  private final Map<String, Object> copiedValues = new HashMap<>();
  private final BundlePropertiesModel propertiesModel = new BundlePropertiesModel();

  /**
   * @param anchor the class whose package names the preferences node
   * @param bundleClass the base class of the resource bundle
   * @param preferences the keys to store, or null for every key
   */
  public ResourceBundleResourcesModel(Class<?> anchor, Class<?> bundleClass, Locale locale, String[] preferences) {
    this.bundleClass = bundleClass;
    this.preferences = Preferences.userNodeForPackage(anchor);
    this.preferenceKeys = preferences == null ? null : Arrays.asList(preferences);
    this.locale = locale;
    loadBundle();
    loadPreferences();
  }

  private boolean isStored(String key) {
    return preferenceKeys == null || preferenceKeys.contains(key);
  }

  private synchronized void loadBundle() {
    ResourceBundle bundle = ResourceBundle.getBundle(bundleClass.getName(), locale,
        ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS));
    defaults.clear();
    for (String key : bundle.keySet()) {
      defaults.put(key, bundle.getObject(key));
    }
  }

  private synchronized void loadPreferences() {
    userValues.clear();
    try {
      for (String key : preferences.keys()) {
        if (isStored(key)) {
          userValues.put(key, decode(preferences.get(key, null), defaults.get(key)));
        }
      }
    } catch (BackingStoreException e) {
      Logging.getInstance().process(e);
    }
  }

  private static Object decode(String s, Object type) {
    try {
      if (type instanceof String[]) {
        return s.isEmpty() ? new String[0] : s.split(SEPARATOR);
      } else if (type instanceof Color) {
        return new Color(Integer.parseInt(s), true);
      } else if (type instanceof Integer) {
        return Integer.valueOf(s);
      } else if (type instanceof Float) {
        return Float.valueOf(s);
      } else if (type instanceof Double) {
        return Double.valueOf(s);
      } else if (type instanceof Boolean) {
        return Boolean.valueOf(s);
      }
      return s;
    } catch (NumberFormatException e) {
      return type;
    }
  }

  private static String encode(Object value) {
    if (value instanceof String[]) {
      return String.join(SEPARATOR, (String[]) value);
    } else if (value instanceof Color) {
      return String.valueOf(((Color) value).getRGB());
    }
    return String.valueOf(value);
  }

  @Override
  public PropertiesModel getPropertiesModel() {
    return propertiesModel;
  }

  @Override
  public synchronized void savePreferences() {
    try {
      for (Map.Entry<String, Object> entry : userValues.entrySet()) {
        if (isStored(entry.getKey())) {
          if (entry.getValue() == null) {
            preferences.remove(entry.getKey());
          } else {
            preferences.put(entry.getKey(), encode(entry.getValue()));
          }
        }
      }
      preferences.flush();
    } catch (BackingStoreException | IllegalArgumentException e) {
      Logging.getInstance().process(e);
    }
  }

  @Override
  public void reload() {
    synchronized (this) {
      loadBundle();
      loadPreferences();
      copiedValues.clear();
    }
    propertiesModel.notifyPropertiesChanged();
  }

  @Override
  public void setLocale(Locale locale) {
    synchronized (this) {
      this.locale = locale;
      loadBundle();
    }
    propertiesModel.notifyPropertiesChanged();
  }

  @Override
  public synchronized Locale getLocale() {
    return locale;
  }

  @Override
  public URL getUrl(Class<?> c, String name) {
    return (c != null ? c : bundleClass).getResource(name);
  }

  private class BundlePropertiesModel implements PropertiesModel {
    private final Vector<PropertiesListener> listeners = new Vector<>();

    @Override
    public Object getValue(String key) {
      synchronized (ResourceBundleResourcesModel.this) {
        if (copiedValues.containsKey(key)) {
          return copiedValues.get(key);
        } else if (userValues.containsKey(key)) {
          return userValues.get(key);
        }
        return defaults.get(key);
      }
    }

    @Override
    public Color getColor(String key) {
      Object value = getValue(key);
      return value instanceof Color ? (Color) value : null;
    }

    @Override
    public MutableProperty<Object> getProperty(final String key) {
      return new MutableProperty<Object>() {
        @Override
        public Object getValue() {
          return BundlePropertiesModel.this.getValue(key);
        }

        @Override
        public void setValue(Object value) {
          BundlePropertiesModel.this.setValue(key, value);
        }
      };
    }

    @Override
    public boolean isAvailable(String key) {
      return getValue(key) != null;
    }

    @Override
    public void setValue(String key, Object value) {
      synchronized (ResourceBundleResourcesModel.this) {
        copiedValues.remove(key);
        userValues.put(key, value);
      }
      notifyPropertiesChanged();
    }

    @Override
    public void setValues(PropertiesModel source) {
      synchronized (ResourceBundleResourcesModel.this) {
        for (String key : source.getKeys()) {
          copiedValues.put(key, source.getValue(key));
        }
      }
      notifyPropertiesChanged();
    }

    @Override
    public Set<String> getKeys() {
      synchronized (ResourceBundleResourcesModel.this) {
        Set<String> keys = new TreeSet<>(defaults.keySet());
        keys.addAll(userValues.keySet());
        keys.addAll(copiedValues.keySet());
        return keys;
      }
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
}
