/*
 * Read-only cursor over a pcj int-keyed map that casts each value to S without a check; call next
 * before reading the key or the value.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.IntKeyMapIterator;

public class ImmutableIntKeyObjectIterator<S> {

    /**
     * Package-visible so that the subclass can call remove on it.
     */
    final IntKeyMapIterator iterator;

    ImmutableIntKeyObjectIterator(final IntKeyMapIterator iterator) {
        this.iterator = iterator;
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

    @SuppressWarnings("unchecked")
    public S getValue() {
        return (S)iterator.getValue();
    }
}
