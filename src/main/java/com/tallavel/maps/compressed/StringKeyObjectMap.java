/*
 * Generic map from String to T that stores each key as a Utf8String in a HashMap, wrapping the
 * argument on every call so lookups match by byte content. entries hands the live entry set to a
 * StringKeyObjectIterator, whose remove deletes from this map.
 */
package com.tallavel.maps.compressed;

import java.io.Serializable;
import java.util.HashMap;

public class StringKeyObjectMap<T> implements Serializable {

  private static final long           serialVersionUID = 1L;

  /**
   * Keys are typed Object so the entry set fits StringKeyObjectIterator's constructor.
   */
  private final HashMap<Object, T> map              = new HashMap<Object, T>();

  public void put(final String key,
                  final T value) {
    map.put(new Utf8String(key), value);
  }

  public T get(final String key) {
    return map.get(new Utf8String(key));
  }

  public boolean containsKey(final String key) {
    return map.containsKey(new Utf8String(key));
  }

  public StringKeyObjectIterator<T> entries() {
    return new StringKeyObjectIterator<T>(map.entrySet());
  }

  public void remove(final String key) {
    map.remove(new Utf8String(key));
  }

  public int size() {
    return map.size();
  }

  public void clear() {
    map.clear();
  }

  public boolean isEmpty() {
    if (map.size() == 0) {
      return true;
    }
    return false;
  }

}
