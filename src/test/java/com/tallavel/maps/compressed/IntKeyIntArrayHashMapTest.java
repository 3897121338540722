/*
 * Unit tests for IntKeyIntArrayHashMap covering lookup, adding and replacing arrays, size,
 * clearing, removal and the mutable entry iterator; each test builds its own unsorted map.
 */
package com.tallavel.maps.compressed;

import org.junit.Assert;
import org.junit.Test;

public class IntKeyIntArrayHashMapTest {

    @Test
    public void containsKey_nonExistent_ReturnsFalse() throws Exception {
        Assert.assertFalse(new IntKeyIntArrayHashMap().containsKey(0));
    }

    @Test
    public void containsKey_existingKey_ReturnsTrue() throws Exception {
        final IntKeyIntArrayHashMap map = new IntKeyIntArrayHashMap();
        // Adding a single value creates the key with a one-element array.
        map.add(0, 0);
        Assert.assertTrue(map.containsKey(0));
    }

    @Test
    public void put_get() throws Exception {
        final IntKeyIntArrayHashMap map = new IntKeyIntArrayHashMap();
        Assert.assertNull(map.get(0));
        // Adding an array adds its values one at a time, giving {0, 1}, while replace swaps the
        // whole stored array for {2, 3}.
        map.add(0, new int[]{0, 1});
        Assert.assertArrayEquals(new int[]{0, 1}, map.get(0));
        map.replace(0, new int[]{2, 3});
        Assert.assertArrayEquals(new int[]{2, 3}, map.get(0));
    }

    @Test
    public void size() throws Exception {
        final IntKeyIntArrayHashMap map = new IntKeyIntArrayHashMap();
        Assert.assertEquals(0, map.size());
        // size counts keys, not the values stored under them.
        map.add(0, 1);
        Assert.assertEquals(1, map.size());
    }

    @Test
    public void clear_isEmpty() throws Exception {
        final IntKeyIntArrayHashMap map = new IntKeyIntArrayHashMap();
        Assert.assertTrue(map.isEmpty());
        map.add(0, 1);
        Assert.assertFalse(map.isEmpty());
        Assert.assertArrayEquals(new int[] {1}, map.get(0));
        map.clear();
        Assert.assertTrue(map.isEmpty());
        // After clear, get returns null rather than an empty array.
        Assert.assertNull(map.get(0));
    }

    @Test
    public void remove_removesValue() throws Exception {
        final IntKeyIntArrayHashMap map = new IntKeyIntArrayHashMap();
        map.add(0, 1);
        Assert.assertArrayEquals(new int[] {1}, map.get(0));
        // Removing a key drops its whole array.
        map.remove(0);
        Assert.assertNull(map.get(0));
    }

    @Test
    public void iterate() throws Exception {
        final IntKeyIntArrayHashMap map = new IntKeyIntArrayHashMap();
        map.add(0, 1);
        map.add(1, 2);
        final IntKeyIntArrayIterator iterator = map.entries();
        // The assertions expect this small map to give its entries in key order, 0 and then 1.
        Assert.assertTrue(iterator.hasNext());
        iterator.next();
        Assert.assertArrayEquals(new int[]{1}, iterator.getValue());
        Assert.assertEquals(0, iterator.getKey());
        Assert.assertTrue(iterator.hasNext());
        iterator.next();
        Assert.assertArrayEquals(new int[]{2}, iterator.getValue());
        Assert.assertEquals(1, iterator.getKey());
        Assert.assertFalse(iterator.hasNext());
    }

    @Test
    public void iterator_remove() throws Exception {
        final IntKeyIntArrayHashMap map = new IntKeyIntArrayHashMap();
        map.add(0, 1);
        map.add(1, 2);
        final IntKeyIntArrayIterator iterator = map.entries();
        Assert.assertTrue(iterator.hasNext());
        iterator.next();
        Assert.assertArrayEquals(new int[]{1}, iterator.getValue());
        Assert.assertEquals(0, iterator.getKey());
        Assert.assertTrue(iterator.hasNext());
        // size is the entry count taken when entries() was called, so it reads 2 here.
        Assert.assertEquals(2, iterator.size());
        // remove drops the entry last reached by next, which is key 0.
        iterator.remove();
        Assert.assertNull(map.get(0));
    }

}
