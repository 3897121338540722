/*
 * Checks StringKeyIntArrayMap, where add puts an int into the array kept under a string key. The
 * tests cover key lookup, the sorted, repeat-free order of those arrays, size counting keys rather
 * than values, clear, remove and iteration over entries.
 */
package com.tallavel.maps.compressed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringKeyIntArrayHashMapTest {

    @Test
    public void containsKey_nonExistent_ReturnsFalse() throws Exception {
        assertFalse(new StringKeyIntArrayMap().containsKey("a"));
    }

    @Test
    public void containsKey_existingKey_ReturnsTrue() throws Exception {
        final StringKeyIntArrayMap map = new StringKeyIntArrayMap();
        map.add("abc", 1);
        assertTrue(map.containsKey("abc"));
    }

    @Test
    public void put_get() throws Exception {
        final StringKeyIntArrayMap map = new StringKeyIntArrayMap();
        // A key never added reads as null, not as an empty array.
        assertNull(map.get("abc"));
        // Trace: 5 gives {5}, 1 gives {1, 5}, 3 gives {1, 3, 5}, 6 gives {1, 3, 5, 6}, 0 goes in
        // front, and the second 6 is found by the binary search and dropped.
        map.add("abc", 5);
        map.add("abc", 1);
        map.add("abc", 3);
        map.add("abc", 6);
        map.add("abc", 0);
        map.add("abc", 6);
        assertArrayEquals(new int[] {
                0, 1, 3, 5, 6
        }, map.get("abc"));
    }

    @Test
    public void size() throws Exception {
        final StringKeyIntArrayMap map = new StringKeyIntArrayMap();
        assertEquals(0L, map.size());
        map.add("abc", 1);
        // One add creates one key, so size is 1; more values under that key would not change it.
        assertEquals(1L, map.size());
    }

    @Test
    public void clear_isEmpty() throws Exception {
        final StringKeyIntArrayMap map = new StringKeyIntArrayMap();
        assertTrue(map.isEmpty());
        map.add("abc", 1);
        assertFalse(map.isEmpty());
        assertArrayEquals(new int[] {
                1
        }, map.get("abc"));
        map.clear();
        assertTrue(map.isEmpty());
        // After clear, get answers null because containsKey no longer finds the key.
        assertNull(map.get("abc"));
    }

    @Test
    public void remove_removesValue() throws Exception {
        final StringKeyIntArrayMap map = new StringKeyIntArrayMap();
        map.add("abc", 0);
        assertArrayEquals(new int[] {
                0
        }, map.get("abc"));

        // Removes the key with all its values, not a single int.
        map.remove("abc");

        assertNull(map.get("abc"));
    }

    @Test
    public void iterate() throws Exception {
        final StringKeyIntArrayMap map = new StringKeyIntArrayMap();
        map.add("abc", 0);
        map.add("abc", 1);
        map.add("def", 5);

        // The assertions expect "abc" before "def"; that order is the backing HashMap's iteration
        // order over the two Utf8String keys.
        final StringKeyIntArrayIterator iterator = map.entries();
        assertTrue(iterator.hasNext());
        iterator.next();
        assertEquals("abc", iterator.getKey());
        assertArrayEquals(new int[] {
                0, 1
        }, iterator.getValue());

        assertTrue(iterator.hasNext());
        iterator.next();
        assertEquals("def", iterator.getKey());
        assertArrayEquals(new int[] {
                5
        }, iterator.getValue());
        assertFalse(iterator.hasNext());
    }
}
