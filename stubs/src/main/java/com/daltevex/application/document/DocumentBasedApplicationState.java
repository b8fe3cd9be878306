// Stand-in for the maker's framework (daltevex): open windows, their views and the recent documents.
package com.daltevex.application.document;

import com.daltevex.application.window.CPWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The state of a document-based application: its open windows with their views (an empty
 * window has none) and the recently opened document URLs, most recent first.
 */
public class DocumentBasedApplicationState<W, C, V> {
  private static final int MAX_RECENT = 10;

  /**
   * Told when the application closes and when the recent list changes.
   */
  public interface Listener {
    void closing();

    void recentChanged();
  }

  private final Map<CPWindow<W, C>, V> views = new LinkedHashMap<>();
  private final List<String> recentURLs = new ArrayList<>();
  private final Vector<Listener> listeners = new Vector<>();

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  /**
   * @return the view shown in the window, or null for an empty window
   */
  public V getView(CPWindow<W, C> window) {
    return views.get(window);
  }

  /**
   * @return the window that shows the view, or null
   */
  public CPWindow<W, C> getWindow(V view) {
    for (Map.Entry<CPWindow<W, C>, V> entry : views.entrySet()) {
      if (entry.getValue() == view) {
        return entry.getKey();
      }
    }
    return null;
  }

  /**
   * Registers an open window with its view (null for an empty window).
   */
  public void setView(CPWindow<W, C> window, V view) {
    views.put(window, view);
  }

  public void removeWindow(CPWindow<W, C> window) {
    views.remove(window);
  }

  public int getWindowCount() {
    return views.size();
  }

  public String[] getRecentURLs() {
    return recentURLs.toArray(new String[0]);
  }

  /**
   * Seeds the recent list, without telling the listeners.
   */
  public void setRecentURLs(String[] urls) {
    recentURLs.clear();
    if (urls != null) {
      for (String url : urls) {
        if (!recentURLs.contains(url) && recentURLs.size() < MAX_RECENT) {
          recentURLs.add(url);
        }
      }
    }
  }

  /**
   * Puts the URL first in the recent list and tells the listeners.
   */
  public void addRecentURL(String url) {
    recentURLs.remove(url);
    recentURLs.add(0, url);
    while (recentURLs.size() > MAX_RECENT) {
      recentURLs.remove(recentURLs.size() - 1);
    }
    notifyRecentChanged();
  }

  public void notifyClosing() {
    for (Listener listener : new ArrayList<>(listeners)) {
      listener.closing();
    }
  }

  public void notifyRecentChanged() {
    for (Listener listener : new ArrayList<>(listeners)) {
      listener.recentChanged();
    }
  }
}
