/*
 * Checks that StringCollection.build yields a collection with the same size and order as its
 * source. The source can be a StringArrayList holding zero, one or several items, or a single
 * String. Further tests check that add on the built collection appends after existing entries, and
 * the last test calls StringArrayList.sort directly on a list with an emptied slot.
 */
package com.tallavel.maps.compressed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringCollectionTest {

    @Test
    public void empty() throws Exception {
        final StringArrayList list = new StringArrayList();
        final StringCollection collection = StringCollection.build(list);
        // size() returns an int, which is widened to long to match the long overload of
        // assertEquals.
        assertEquals(0L, collection.size());
    }

    @Test
    public void single_item() throws Exception {
        final StringArrayList list = new StringArrayList();
        list.add("abc");

        final StringCollection collection = StringCollection.build(list);
        assertEquals(1L, collection.size());
        assertEquals("abc", collection.get(0));
    }

    @Test
    public void multiple_items() throws Exception {
        final StringArrayList list = new StringArrayList();
        list.add("abc");
        list.add("def");
        list.add("123");

        final StringCollection collection = StringCollection.build(list);
        assertEquals(3L, collection.size());
        assertEquals("abc", collection.get(0));
        assertEquals("def", collection.get(1));
        assertEquals("123", collection.get(2));
    }

    @Test
    public void from_single_string() throws Exception {
        final StringCollection collection = StringCollection.build("abc");
        assertEquals(1L, collection.size());
        assertEquals("abc", collection.get(0));
    }

    @Test
    public void add_from_empty() throws Exception {
        final StringArrayList list = new StringArrayList();
        final StringCollection collection = StringCollection.build(list);
        // The built collection must accept additions even when its source held nothing.
        collection.add("abc");
        assertEquals(1L, collection.size());
        assertEquals("abc", collection.get(0));
    }

    @Test
    public void add_from_existing() throws Exception {
        final StringArrayList list = new StringArrayList();
        list.add("123");
        final StringCollection collection = StringCollection.build(list);
        collection.add("abc");
        assertEquals(2L, collection.size());
        assertEquals("123", collection.get(0));
        assertEquals("abc", collection.get(1));
    }

    @Test
    public void sort_keeps_a_null_slot() throws Exception {
        final StringArrayList list = new StringArrayList("b", "c", "a");
        // Trace: ["b","c","a"] becomes ["b",null,"a"], and sorting gives [null,"a","b"], because
        // null goes first and "c" has been overwritten.
        list.set(1, null);
        list.sort();
        // Wrapping both sides in lists makes the comparison element by element, including the null
        // entry.
        assertEquals(Arrays.asList(null, "a", "b"), Arrays.asList(list.toArray()));
    }
}
