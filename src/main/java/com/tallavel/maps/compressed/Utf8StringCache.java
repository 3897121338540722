/*
 * Process-wide pool: get returns the first Utf8String seen with equal content, so equal strings
 * share one instance. The method is synchronized because the static HashMap is not thread-safe by
 * itself, and entries are never removed.
 */
package com.tallavel.maps.compressed;

import java.util.HashMap;

public class Utf8StringCache {

  private static final HashMap<Utf8String, Utf8String> cache = new HashMap<Utf8String, Utf8String>();

  public synchronized static Utf8String get(final String value) {
    final Utf8String str = Utf8String.fromString(value);
    Utf8String cachedString = cache.get(str);
    if (cachedString == null) {
      cache.put(str, str);
      cachedString = str;
    }
    return cachedString;
  }

}
