/*
 * Entry iterator over a StringKeyIntArrayMap whose remove deletes the current entry from the map
 * through the wrapped entry-set iterator.
 */
package com.tallavel.maps.compressed;

import java.util.Iterator;
import java.util.Map;

public class StringKeyIntArrayIterator extends ImmutableStringKeyIntArrayIterator {

    StringKeyIntArrayIterator(final Iterator<Map.Entry<Utf8String, int[]>> iterator) {
        super(iterator);
    }

    public void remove() {
        iterator.remove();
    }

}
