/*
 * Exercises IntKeyStringMap through a single key 0 mapped to "abc": containsKey, put and get,
 * size, clear with isEmpty, and remove. Each test starts from a new map, so none depends on
 * another.
 */
package com.tallavel.maps.compressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntKeyStringOpenHashMapTest {

    @Test
    public void containsKey_nonExistent_ReturnsFalse() throws Exception {
        assertFalse(new IntKeyStringMap().containsKey(0));
    }

    @Test
    public void containsKey_existingKey_ReturnsTrue() throws Exception {
        final IntKeyStringMap map = new IntKeyStringMap();
        map.put(0, "abc");
        assertTrue(map.containsKey(0));
    }

    @Test
    public void put_get() throws Exception {
        final IntKeyStringMap map = new IntKeyStringMap();
        // An absent key reads as null, not as an empty string.
        assertNull(map.get(0));
        map.put(0, "abc");
        assertEquals("abc", map.get(0));
    }

    @Test
    public void size() throws Exception {
        final IntKeyStringMap map = new IntKeyStringMap();
        assertEquals(0L, map.size());
        map.put(0, "abc");
        assertEquals(1L, map.size());
    }

    @Test
    public void clear_isEmpty() throws Exception {
        final IntKeyStringMap map = new IntKeyStringMap();
        assertTrue(map.isEmpty());
        map.put(0, "abc");
        assertFalse(map.isEmpty());
        assertEquals("abc", map.get(0));
        // After clear the map reports empty and the old key reads as null again.
        map.clear();
        assertTrue(map.isEmpty());
        assertNull(map.get(0));
    }

    @Test
    public void remove_removesValue() throws Exception {
        final IntKeyStringMap map = new IntKeyStringMap();
        map.put(0, "abc");
        assertEquals("abc", map.get(0));

        // remove deletes the key, so get falls back to null as for a key never added.
        map.remove(0);

        assertNull(map.get(0));
    }
}
