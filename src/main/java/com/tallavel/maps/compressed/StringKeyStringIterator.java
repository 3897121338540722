/*
 * Cursor over a StringKeyStringMap's entries: call next before getKey or getValue, which convert
 * the stored Utf8String key and value back to String. remove deletes the current entry from the
 * underlying map.
 */
package com.tallavel.maps.compressed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StringKeyStringIterator {

  private final Iterator<Map.Entry<Utf8String, Utf8String>> iterator;
  private Map.Entry<Utf8String, Utf8String>                 currentEntry = null;

  StringKeyStringIterator(final Set<Map.Entry<Utf8String, Utf8String>> entrySet) {
    this.iterator = entrySet.iterator();
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public void next() {
    this.currentEntry = iterator.next();
  }

  public void remove() {
    iterator.remove();
  }

  public String getKey() {
    return currentEntry.getKey().toString();
  }

  public String getValue() {
    return currentEntry.getValue().toString();
  }

}
