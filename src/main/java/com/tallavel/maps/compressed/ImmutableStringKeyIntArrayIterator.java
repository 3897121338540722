/*
 * Cursor over Utf8String-to-int[] map entries that hands keys back as Java Strings. next stores
 * the current entry, so getKey and getValue throw a NullPointerException if called before the
 * first next.
 */
package com.tallavel.maps.compressed;

import java.util.Iterator;
import java.util.Map;

public class ImmutableStringKeyIntArrayIterator {

    final Iterator<Map.Entry<Utf8String, int[]>> iterator;

    private Map.Entry<Utf8String, int[]>         currentEntry = null;

    ImmutableStringKeyIntArrayIterator(final Iterator<Map.Entry<Utf8String, int[]>> iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public void next() {
        currentEntry = iterator.next();
    }

    public String getKey() {
        return currentEntry.getKey().toString();
    }

    public int[] getValue() {
        return currentEntry.getValue();
    }
}
