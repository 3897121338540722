/*
 * Tests IntKeyObjectMap with String values for lookup, put and get, size, clearing and removal,
 * each on a new map and always with key 0.
 */
package com.tallavel.maps.compressed;

import org.junit.Assert;
import org.junit.Test;

public class IntKeyObjectMapTest {

    @Test
    public void containsKey_nonExistent_ReturnsFalse() throws Exception {
        Assert.assertFalse(new IntKeyObjectMap<String>().containsKey(0));
    }

    @Test
    public void containsKey_existingKey_ReturnsTrue() throws Exception {
        final IntKeyObjectMap<String> map = new IntKeyObjectMap<String>();
        map.put(0, "abc");
        Assert.assertTrue(map.containsKey(0));
    }

    @Test
    public void put_get() throws Exception {
        final IntKeyObjectMap<String> map = new IntKeyObjectMap<String>();
        // get on a missing key returns null, and the later clear and remove tests rely on this
        // too.
        Assert.assertNull(map.get(0));
        map.put(0, "abc");
        Assert.assertEquals("abc", map.get(0));
    }

    @Test
    public void size() throws Exception {
        final IntKeyObjectMap<String> map = new IntKeyObjectMap<String>();
        Assert.assertEquals(0, map.size());
        map.put(0, "abc");
        // One put on an empty map makes the size 1.
        Assert.assertEquals(1, map.size());
    }

    @Test
    public void clear_isEmpty() throws Exception {
        final IntKeyObjectMap<String> map = new IntKeyObjectMap<String>();
        // isEmpty is checked both before any put and after clear, so the size-zero branch is
        // covered both times.
        Assert.assertTrue(map.isEmpty());
        map.put(0, "abc");
        Assert.assertFalse(map.isEmpty());
        Assert.assertEquals("abc", map.get(0));
        map.clear();
        Assert.assertTrue(map.isEmpty());
        Assert.assertNull(map.get(0));
    }

    @Test
    public void remove_removesValue() throws Exception {
        final IntKeyObjectMap<String> map = new IntKeyObjectMap<String>();
        map.put(0, "abc");
        Assert.assertEquals("abc", map.get(0));
        map.remove(0);
        Assert.assertNull(map.get(0));
    }

}
