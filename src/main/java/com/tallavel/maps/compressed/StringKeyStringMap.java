/*
 * String-to-String map holding keys and values as Utf8String. Values are pooled in a second
 * HashMap, so equal values put under different keys share one Utf8String instance. Keys are
 * wrapped on each call, and get converts back to String, giving null when absent.
 */
package com.tallavel.maps.compressed;

import java.util.HashMap;

public class StringKeyStringMap {

  /**
   * Value pool whose key and value are the same instance; only put adds to it, while remove and
   * clear leave it as is.
   */
  private final HashMap<Utf8String, Utf8String> values = new HashMap<Utf8String, Utf8String>();
  private final HashMap<Utf8String, Utf8String> map    = new HashMap<Utf8String, Utf8String>();

  /**
   * Returns the pooled instance equal to value, adding the new one on first sight; put("a","x")
   * then put("b","x") stores one object under both keys.
   */
  private Utf8String getCachedValue(final String value) {
    final Utf8String val = new Utf8String(value);
    Utf8String cached = values.get(val);
    if (cached == null) {
      cached = val;
      values.put(cached, cached);
    }
    return cached;
  }

  public void put(final String key,
                  final String value) {
    map.put(new Utf8String(key), getCachedValue(value));
  }

  public String get(final String key) {
    final Utf8String value = map.get(new Utf8String(key));
    return value == null ? null : value.toString();
  }

  public boolean containsKey(final String key) {
    return map.containsKey(new Utf8String(key));
  }

  public StringKeyStringIterator entries() {
    return new StringKeyStringIterator(map.entrySet());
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
