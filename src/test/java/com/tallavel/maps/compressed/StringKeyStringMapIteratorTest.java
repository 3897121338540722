/*
 * Cursor checks for StringKeyStringIterator: no entries on an empty map, one key and value read
 * back as Strings, and removal through the iterator seen by get.
 */
package com.tallavel.maps.compressed;

import org.junit.Assert;
import org.junit.Test;

public class StringKeyStringMapIteratorTest {

  @SuppressWarnings("boxing")
  @Test
  public void iterator_empty() throws Exception {
    final StringKeyStringMap m = new StringKeyStringMap();
    Assert.assertFalse(m.entries().hasNext());
  }

  @SuppressWarnings("boxing")
  @Test
  public void next() throws Exception {
    final StringKeyStringMap m = new StringKeyStringMap();
    m.put("abc", "def");
    final StringKeyStringIterator iterator = m.entries();
    Assert.assertTrue(iterator.hasNext());
    iterator.next();
    Assert.assertEquals("abc", iterator.getKey());
    Assert.assertEquals("def", iterator.getValue());
    Assert.assertFalse(iterator.hasNext());
  }

  @Test
  public void remove() throws Exception {
    final StringKeyStringMap m = new StringKeyStringMap();
    m.put("abc", "def");
    StringKeyStringIterator iterator = m.entries();
    iterator.next();
    iterator.remove();
    // get returns null rather than throwing once the key is gone.
    Assert.assertNull(m.get("abc"));
  }

}
