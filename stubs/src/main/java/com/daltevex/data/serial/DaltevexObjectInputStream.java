// Stand-in for the maker's framework (daltevex): reads serialized survey files.
package com.daltevex.data.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An object input stream that also finds classes through the thread's context class loader.
 */
public class DaltevexObjectInputStream extends ObjectInputStream {

  public DaltevexObjectInputStream(InputStream in) throws IOException {
    super(in);
  }

  @Override
  protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
    try {
      return super.resolveClass(desc);
    } catch (ClassNotFoundException e) {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      if (loader == null) {
        throw e;
      }
      return Class.forName(desc.getName(), false, loader);
    }
  }
}
