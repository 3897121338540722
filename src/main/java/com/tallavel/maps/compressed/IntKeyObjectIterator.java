/*
 * Adds remove to the read-only iterator, deleting the entry reached by the latest next from the
 * backing map.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.IntKeyMapIterator;

public class IntKeyObjectIterator<S> extends ImmutableIntKeyObjectIterator<S> {

    IntKeyObjectIterator(final IntKeyMapIterator iterator) {
        super(iterator);
    }

    public void remove() {
        iterator.remove();
    }
}
