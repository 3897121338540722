/*
 * Exercises the cursor protocol of StringKeyObjectIterator: an empty map has no next, a single
 * entry reads back after next, and remove through the iterator deletes it from the map.
 */
package com.tallavel.maps.compressed;

import org.junit.Assert;
import org.junit.Test;

@SuppressWarnings("boxing")
public class StringKeyObjectMapIteratorTest {

  @Test
  public void iterator_empty() throws Exception {
    final StringKeyObjectMap<Integer> m = new StringKeyObjectMap<Integer>();
    Assert.assertFalse(m.entries().hasNext());
  }

  @Test
  public void next() throws Exception {
    final StringKeyObjectMap<Integer> m = new StringKeyObjectMap<Integer>();
    m.put("abc", 0);
    final StringKeyObjectIterator<Integer> iterator = m.entries();
    Assert.assertTrue(iterator.hasNext());
    iterator.next();
    Assert.assertEquals("abc", iterator.getKey());
    // Boxed with Integer.valueOf so assertEquals compares objects, matching getValue's return
    // type.
    Assert.assertEquals(Integer.valueOf(0), iterator.getValue());
    Assert.assertFalse(iterator.hasNext());
  }

  @Test
  public void remove() throws Exception {
    final StringKeyObjectMap<Integer> m = new StringKeyObjectMap<Integer>();
    m.put("abc", 0);
    StringKeyObjectIterator<Integer> iterator = m.entries();
    // next must come before remove, as the underlying Iterator's contract requires.
    iterator.next();
    iterator.remove();
    Assert.assertNull(m.get("abc"));
  }

}
