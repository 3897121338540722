/*
 * Checks the entry iterator of IntKeyStringMap: an empty map yields nothing, one entry is read
 * through getKey and getValue after next, and remove through the iterator deletes that entry from
 * the map.
 */
package com.tallavel.maps.compressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntKeyStringMapIteratorTest {

    @Test
    public void iterator_empty() throws Exception {
        assertFalse(new IntKeyStringMap().entries().hasNext());
    }

    @Test
    public void next() throws Exception {
        final IntKeyStringMap map = new IntKeyStringMap();
        map.put(0, "abc");

        final IntKeyStringIterator iterator = map.entries();
        assertTrue(iterator.hasNext());
        iterator.next();
        assertEquals(0L, iterator.getKey());
        assertEquals("abc", iterator.getValue());
        assertFalse(iterator.hasNext());
    }

    @Test
    public void remove() throws Exception {
        final IntKeyStringMap map = new IntKeyStringMap();
        map.put(0, "abc");

        final IntKeyStringIterator iterator = map.entries();
        iterator.next();
        // remove acts on the entry that next moved onto, so the map no longer returns its value.
        iterator.remove();

        assertNull(map.get(0));
    }
}
