/*
 * Read-only cursor over the int-to-int[] entries of a pcj map; call next before getKey or
 * getValue, and getValue casts the stored object to int[]. size is the entry count taken at
 * creation and never changes afterwards.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.IntKeyMapIterator;

public class ImmutableIntKeyIntArrayIterator {

    final IntKeyMapIterator iterator;
    private final int size;

    ImmutableIntKeyIntArrayIterator(final IntKeyMapIterator iterator, final int size) {
        this.iterator = iterator;
        this.size = size;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public void next() {
        iterator.next();
    }

    public int getKey() {
        return iterator.getKey();
    }

    public int[] getValue() {
        return (int[])iterator.getValue();
    }

    public int size() {
        return size;
    }
}
