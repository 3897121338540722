/*
 * Checks that a BloomFilter built with 0.001 and 100 reports each added string as contained.
 */
package com.tallavel.utils.text;

import org.junit.Assert;
import org.junit.Test;

public class BloomFilterTest {

  @Test
  public void functional_test() throws Exception {
    BloomFilter<String> filter = new BloomFilter<>(0.001, 100);
    filter.add("abc");
    filter.add("def");
    Assert.assertTrue(filter.contains("abc"));
    Assert.assertTrue(filter.contains("def"));
  }
}
