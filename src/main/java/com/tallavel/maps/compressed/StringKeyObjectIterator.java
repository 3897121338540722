/*
 * Cursor-style walk over a map's entry set: next advances and remembers the entry, then getKey and
 * getValue read it, with the key turned back into a String through its toString.
 */
package com.tallavel.maps.compressed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StringKeyObjectIterator<T> {

  private final Iterator<Map.Entry<Object, T>> iterator;
  private Map.Entry<Object, T>                 currentEntry = null;

  StringKeyObjectIterator(final Set<Map.Entry<Object, T>> entrySet) {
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

  /**
   * Gives null before the first next or when the stored key is null.
   */
  public String getKey() {
    if (currentEntry != null && currentEntry.getKey() != null) {
      return currentEntry.getKey().toString();
    }
    return null;
  }

  public T getValue() {
    return currentEntry.getValue();
  }

}
