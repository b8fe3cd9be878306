// Stand-in for the maker's framework (daltevex): a one-to-one map between keys and addresses.
package com.daltevex.molap.index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A one-to-one map between keys and the addresses 0..n-1, in the order the keys were added.
 *
 * @param <K> the key type.
 */
public class UniqueIndex<K> {
  private final List<K> keys = new ArrayList<>();
  private final Map<K, Integer> addresses = new HashMap<>();

  /**
   * Adds a key at the next address.
   *
   * @return the address of the key.
   */
  public int add(K key) {
    if (addresses.containsKey(key)) {
      throw new IllegalArgumentException("Duplicate key " + key);
    }
    addresses.put(key, keys.size());
    keys.add(key);
    return keys.size() - 1;
  }

  /**
   * @return the keys in address order.
   */
  public Iterable<K> keys() {
    return Collections.unmodifiableList(keys);
  }

  /**
   * @return the address of the key, or -1 when it is unknown.
   */
  public int getAddress(K key) {
    Integer address = addresses.get(key);
    return address == null ? -1 : address;
  }

  public K getKey(int address) {
    return keys.get(address);
  }

  public int size() {
    return keys.size();
  }
}
