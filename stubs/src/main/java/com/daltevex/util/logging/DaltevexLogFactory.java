// Stand-in for the maker's framework (daltevex): the commons-logging factory, forwarding to log4j.
package com.daltevex.util.logging;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogConfigurationException;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * The commons-logging factory of the programs: its logs write to log4j.
 */
public class DaltevexLogFactory extends LogFactory {
  private final Hashtable<String, Object> attributes = new Hashtable<>();
  private final Map<String, Log> logs = new HashMap<>();

  public DaltevexLogFactory() {
  }

  @Override
  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  @Override
  public String[] getAttributeNames() {
    return attributes.keySet().toArray(new String[0]);
  }

  @Override
  public Log getInstance(@SuppressWarnings("rawtypes") Class clazz) throws LogConfigurationException {
    return getInstance(clazz.getName());
  }

  @SuppressWarnings("deprecation")
  @Override
  public synchronized Log getInstance(String name) throws LogConfigurationException {
    return logs.computeIfAbsent(name, Log4JLogger::new);
  }

  @Override
  public synchronized void release() {
    logs.clear();
  }

  @Override
  public void removeAttribute(String name) {
    attributes.remove(name);
  }

  @Override
  public void setAttribute(String name, Object value) {
    if (value == null) {
      attributes.remove(name);
    } else {
      attributes.put(name, value);
    }
  }
}
