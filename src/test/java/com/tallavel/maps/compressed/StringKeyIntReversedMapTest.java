/*
 * Checks both lookup directions of StringKeyIntReversedMap after one put, and that an unknown
 * string or id yields null.
 */
package com.tallavel.maps.compressed;

import org.junit.Assert;
import org.junit.Test;

public class StringKeyIntReversedMapTest {

  @Test
  public void contains() throws Exception {
    final StringKeyIntReversedMap m = new StringKeyIntReversedMap();
    m.put(1, "abc");
    Assert.assertEquals(1, m.get("abc").intValue());
    Assert.assertEquals("abc", m.get(1).toString());
  }

  @Test
  public void missing() throws Exception {
    final StringKeyIntReversedMap m = new StringKeyIntReversedMap();
    m.put(1, "abc");
    Assert.assertNull(m.get("ded"));
    // Id 2 was never put, so the int-keyed side returns null.
    Assert.assertNull(m.get(2));
  }

}
