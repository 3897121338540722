/*
 * Checks add, remove, clear and contains of StringHashSet against one value, including that
 * contains accepts null.
 */
package com.tallavel.maps.compressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringHashSetTest {

    @Test
    public void add() throws Exception {
        final StringHashSet set = new StringHashSet();
        assertTrue(set.isEmpty());
        set.add("abc");
        assertFalse(set.isEmpty());
        assertEquals(1L, set.size());
        // Passes only because the Utf8String made by fromString in add equals the one contains
        // builds with the constructor.
        assertTrue(set.contains("abc"));
    }

    @Test
    public void remove() throws Exception {
        final StringHashSet set = new StringHashSet();
        assertFalse(set.contains("abc"));
        set.add("abc");
        assertTrue(set.contains("abc"));
        // remove looks the value up the same way contains does.
        set.remove("abc");
        assertFalse(set.contains("abc"));
    }

    @Test
    public void clear() throws Exception {
        final StringHashSet set = new StringHashSet();
        assertFalse(set.contains("abc"));
        set.add("abc");
        assertTrue(set.contains("abc"));
        set.clear();
        assertFalse(set.contains("abc"));
    }

    @Test
    public void contains_null_returnsFalse() throws Exception {
        // contains checks for null before building a Utf8String and returns false.
        assertFalse(new StringHashSet().contains(null));
    }

}
