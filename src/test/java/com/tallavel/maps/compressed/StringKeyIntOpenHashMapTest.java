/*
 * Tests StringKeyIntMap's basic contract with "abc" mapped to 0: containsKey, get returning null
 * for a missing key, size, clear with isEmpty, and remove. get's result is unboxed with intValue,
 * so a null there fails with NullPointerException rather than an assertion message.
 */
package com.tallavel.maps.compressed;

import org.junit.Assert;
import org.junit.Test;

public class StringKeyIntOpenHashMapTest {

  @Test
  public void containsKey_nonExistent_ReturnsFalse() throws Exception {
    Assert.assertFalse(new StringKeyIntMap().containsKey("abc"));
  }

  @Test
  public void containsKey_existingKey_ReturnsTrue() throws Exception {
    final StringKeyIntMap map = new StringKeyIntMap();
    map.put("abc", 0);
    Assert.assertTrue(map.containsKey("abc"));
  }

  @Test
  public void put_get() throws Exception {
    final StringKeyIntMap map = new StringKeyIntMap();
    // The "abc" argument is the failure message, not an expected value.
    Assert.assertNull("abc", map.get("abc"));
    map.put("abc", 0);
    Assert.assertEquals(0, map.get("abc").intValue());
  }

  @Test
  public void size() throws Exception {
    final StringKeyIntMap map = new StringKeyIntMap();
    Assert.assertEquals(0, map.size());
    map.put("abc", 0);
    Assert.assertEquals(1, map.size());
  }

  @SuppressWarnings("boxing")
  @Test
  public void clear_isEmpty() throws Exception {
    final StringKeyIntMap map = new StringKeyIntMap();
    Assert.assertTrue(map.isEmpty());
    map.put("abc", 0);
    Assert.assertFalse(map.isEmpty());
    Assert.assertEquals(0, map.get("abc").intValue());
    map.clear();
    Assert.assertTrue(map.isEmpty());
    // After clear, get must give null, not the previously stored 0.
    Assert.assertNull(map.get("abc"));
  }

  @Test
  public void remove_removesValue() throws Exception {
    final StringKeyIntMap map = new StringKeyIntMap();
    map.put("abc", 0);
    Assert.assertEquals(0, map.get("abc").intValue());
    map.remove("abc");
    Assert.assertNull(map.get("abc"));
  }

}
