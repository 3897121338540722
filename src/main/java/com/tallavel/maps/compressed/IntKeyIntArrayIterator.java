/*
 * Adds remove to the read-only iterator; it deletes the entry last reached by next from the
 * backing map, while size keeps its original count.
 */
package com.tallavel.maps.compressed;

import bak.pcj.map.IntKeyMapIterator;

public class IntKeyIntArrayIterator extends ImmutableIntKeyIntArrayIterator {

    IntKeyIntArrayIterator(final IntKeyMapIterator iterator, final int size) {
        super(iterator, size);
    }

    public void remove() {
        iterator.remove();
    }

}
