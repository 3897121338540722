/*
 * Checks the entry iterator of StringKeyIntMap: an empty map yields nothing, one entry is read
 * after next, and remove through the iterator deletes it from the map.
 */
package com.tallavel.maps.compressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringKeyIntMapIteratorTest {

    @Test
    public void iterator_empty() throws Exception {
        assertFalse(new StringKeyIntMap().entries().hasNext());
    }

    @Test
    public void next() throws Exception {
        final StringKeyIntMap map = new StringKeyIntMap();
        map.put("abc", 0);

        final StringKeyIntIterator iterator = map.entries();
        assertTrue(iterator.hasNext());
        iterator.next();
        assertEquals(0L, iterator.getValue());
        assertEquals("abc", iterator.getKey());
        assertFalse(iterator.hasNext());
    }

    @Test
    public void remove() throws Exception {
        final StringKeyIntMap map = new StringKeyIntMap();
        map.put("abc", 0);

        final StringKeyIntIterator iterator = map.entries();
        iterator.next();
        iterator.remove();

        // get answers null here because it checks containsKey before reading the primitive value.
        assertNull(map.get("abc"));
    }
}
