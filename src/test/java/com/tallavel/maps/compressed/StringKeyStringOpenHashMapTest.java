/*
 * Tests StringKeyStringMap with the pair "abc" to "def": containsKey before and after put, get
 * returning null and then the value, size going from 0 to 1, clear emptying the map, and remove.
 */
package com.tallavel.maps.compressed;

import org.junit.Assert;
import org.junit.Test;

public class StringKeyStringOpenHashMapTest {

  @Test
  public void containsKey_nonExistent_ReturnsFalse() throws Exception {
    Assert.assertFalse(new StringKeyStringMap().containsKey("abc"));
  }

  @Test
  public void containsKey_existingKey_ReturnsTrue() throws Exception {
    final StringKeyStringMap map = new StringKeyStringMap();
    map.put("abc", "def");
    Assert.assertTrue(map.containsKey("abc"));
  }

  @Test
  public void put_get() throws Exception {
    final StringKeyStringMap map = new StringKeyStringMap();
    // Exercises get's explicit null branch for a key that was never put.
    Assert.assertNull(map.get("abc"));
    map.put("abc", "def");
    Assert.assertEquals("def", map.get("abc"));
  }

  @Test
  public void size() throws Exception {
    final StringKeyStringMap map = new StringKeyStringMap();
    Assert.assertEquals(0, map.size());
    map.put("abc", "def");
    Assert.assertEquals(1, map.size());
  }

  @SuppressWarnings("boxing")
  @Test
  public void clear_isEmpty() throws Exception {
    final StringKeyStringMap map = new StringKeyStringMap();
    Assert.assertTrue(map.isEmpty());
    map.put("abc", "def");
    Assert.assertFalse(map.isEmpty());
    Assert.assertEquals("def", map.get("abc"));
    map.clear();
    Assert.assertTrue(map.isEmpty());
    Assert.assertNull(map.get("abc"));
  }

  @Test
  public void remove_removesValue() throws Exception {
    final StringKeyStringMap map = new StringKeyStringMap();
    map.put("abc", "def");
    Assert.assertEquals("def", map.get("abc"));
    map.remove("abc");
    Assert.assertNull(map.get("abc"));
  }

}
