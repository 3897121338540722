/*
 * Covers StringKeyObjectMap's containsKey, put/get, size, clear/isEmpty and remove with Integer
 * values; each test builds its own map, so no state passes between tests.
 */
package com.tallavel.maps.compressed;

import org.junit.Assert;
import org.junit.Test;

/**
 * Suppresses the warnings for int literals such as 0 being autoboxed into Integer.
 */
@SuppressWarnings("boxing")
public class StringKeyObjectOpenHashMapTest {

  @Test
  public void containsKey_nonExistent_ReturnsFalse() throws Exception {
    Assert.assertFalse(new StringKeyObjectMap<Integer>().containsKey("abc"));
  }

  @Test
  public void containsKey_existingKey_ReturnsTrue() throws Exception {
    final StringKeyObjectMap<Integer> map = new StringKeyObjectMap<Integer>();
    map.put("abc", 0);
    Assert.assertTrue(map.containsKey("abc"));
  }

  @Test
  public void put_get() throws Exception {
    final StringKeyObjectMap<Integer> map = new StringKeyObjectMap<Integer>();
    Assert.assertNull(map.get("abc"));
    map.put("abc", 0);
    // The expected value is boxed so assertEquals(Object, Object) is chosen.
    Assert.assertEquals(Integer.valueOf(0), map.get("abc"));
  }

  @Test
  public void size() throws Exception {
    final StringKeyObjectMap<Integer> map = new StringKeyObjectMap<Integer>();
    Assert.assertEquals(0, map.size());
    map.put("abc", 0);
    Assert.assertEquals(1, map.size());
  }

  @Test
  public void clear_isEmpty() throws Exception {
    final StringKeyObjectMap<Integer> map = new StringKeyObjectMap<Integer>();
    Assert.assertTrue(map.isEmpty());
    map.put("abc", 0);
    Assert.assertFalse(map.isEmpty());
    // Each call wraps "abc" into a new Utf8String, so this hit relies on content equality, not
    // identity.
    Assert.assertEquals(Integer.valueOf(0), map.get("abc"));
    map.clear();
    Assert.assertTrue(map.isEmpty());
    Assert.assertNull(map.get("abc"));
  }

  @Test
  public void remove_removesValue() throws Exception {
    final StringKeyObjectMap<Integer> map = new StringKeyObjectMap<Integer>();
    map.put("abc", 0);
    Assert.assertEquals(Integer.valueOf(0), map.get("abc"));
    map.remove("abc");
    Assert.assertNull(map.get("abc"));
  }

}
