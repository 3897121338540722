/*
 * Adapts an iterator over a set of Utf8String into an Iterator of String, decoding each element
 * through its toString as it is handed out.
 */
package com.tallavel.maps.compressed;

import java.util.Iterator;
import java.util.Set;

/**
 * Iterates a set of Utf8String and decodes each element to String.
 */
public class StringHashSetIterator implements Iterator<String> {

    private final Iterator<Utf8String> iterator;

    StringHashSetIterator(final Set<Utf8String> set) {
        this.iterator = set.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public String next() {
        return iterator.next().toString();
    }

    @Override
    public void remove() {
        // Removes from the set given to the constructor, because the wrapped iterator was taken
        // from that set.
        iterator.remove();
    }
}
