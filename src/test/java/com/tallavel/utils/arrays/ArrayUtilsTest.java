/*
 * Pins down the edge cases of ArrayUtils: null and empty input, the sum and the median pick,
 * case-insensitive array equality, and the bucket counts of each bucketize variant on small lists
 * traced by hand.
 */
package com.tallavel.utils.arrays;

import bak.pcj.list.IntArrayList;

import org.junit.Assert;
import org.junit.Test;

public class ArrayUtilsTest {

  @Test
  public void calculateSum_null_returns_zero() throws Exception {
    Assert.assertEquals(0.0, ArrayUtils.calculateSum(null), 0.001);
  }

  @Test
  public void calculateSum_empty_returns_zero() throws Exception {
    Assert.assertEquals(0.0, ArrayUtils.calculateSum(new int[0]), 0.001);
  }

  @Test
  public void calculateSum_empty_returns_sum() throws Exception {
    Assert.assertEquals(6.0, ArrayUtils.calculateSum(new int[] { 1, 2, 3 }), 0.001);
  }

  @Test
  public void calculateMedian_null_returns_negative_max() throws Exception {
    Assert.assertEquals(Integer.MIN_VALUE, ArrayUtils.calculateMedian(null), 0.001);
  }

  @Test
  public void calculateMedian_empty_returns_negative_max() throws Exception {
    Assert.assertEquals(Integer.MIN_VALUE, ArrayUtils.calculateMedian(new int[0]), 0.001);
  }

  @Test
  public void calculateMedian_single_returns_single() throws Exception {
    Assert.assertEquals(1.0, ArrayUtils.calculateMedian(new int[] { 1 }), 0.001);
  }

  @Test
  public void calculateMedian_two() throws Exception {
    // With an even length the element at index length/2 is taken, so {1,2} yields 2 rather than an
    // average.
    Assert.assertEquals(2.0, ArrayUtils.calculateMedian(new int[] { 1, 2 }), 0.001);
  }

  @Test
  public void calculateMedian_multiple() throws Exception {
    // Index 5/2 = 2 holds 3, which here is also the true median.
    Assert.assertEquals(3.0, ArrayUtils.calculateMedian(new int[] { 1, 2, 3, 4, 5 }), 0.001);
  }

  @Test
  public void equalsIgnoreCase_bothNull() throws Exception {
    Assert.assertTrue(ArrayUtils.equalsIgnoreCase(null, null));
  }

  @Test
  public void equalsIgnoreCase_oneNull() throws Exception {
    Assert.assertFalse(ArrayUtils.equalsIgnoreCase(null, new String[] {}));
    Assert.assertFalse(ArrayUtils.equalsIgnoreCase(new String[] {}, null));
  }

  @Test
  public void equalsIgnoreCase_empty() throws Exception {
    Assert.assertTrue(ArrayUtils.equalsIgnoreCase(new String[] {}, new String[] {}));
  }

  @Test
  public void equalsIgnoreCase_equal() throws Exception {
    Assert.assertTrue(ArrayUtils.equalsIgnoreCase(new String[] { "aaa" }, new String[] { "AaA" }));
  }

  @Test
  public void equalsIgnoreCase_nonEqual() throws Exception {
    Assert.assertFalse(ArrayUtils.equalsIgnoreCase(new String[] { "bbb" }, new String[] { "AaA" }));
  }

  @Test
  public void equalsIgnoreCase_differentLength() throws Exception {
    Assert.assertFalse(ArrayUtils.equalsIgnoreCase(new String[] { "bbb" }, new String[] { "AaA", "ccc" }));
  }

  @Test
  public void addInt() throws Exception {
    final int[] prev = new int[] { 1, 2, 3 };
    final int[] result = ArrayUtils.addInt(prev, 4, 5);
    Assert.assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, result);
  }

  @Test
  public void bucketize_same_value() throws Exception {
    final IntArrayList list = new IntArrayList();
    list.add(0);
    list.add(0);
    list.add(0);
    list.add(0);
    list.add(0);
    final int[] expected = new int[5];
    expected[0] = 5;
    // min and max are both 0, so the log span is zero and the step falls back to 1; each 0 sits at
    // log 1 = 0 and stays in bucket 0.
    Assert.assertArrayEquals(expected, ArrayUtils.bucketize(list, 5, 0, 0));
  }

  @Test
  public void bucketize_two_values() throws Exception {
    final IntArrayList list = new IntArrayList();
    list.add(0);
    list.add(0);
    list.add(0);
    list.add(1);
    list.add(1);
    final int[] expected = new int[5];
    expected[0] = 3;
    expected[4] = 2;
    // The step is ln 2 / 4, so the 0s stay at bucket 0 and each 1, at ln 2, walks four steps to
    // bucket 4.
    Assert.assertArrayEquals(expected, ArrayUtils.bucketize(list, 5, 0, 1));
  }

  @Test
  public void bucketize_two__different_values() throws Exception {
    final IntArrayList list = new IntArrayList();
    list.add(0);
    list.add(0);
    list.add(0);
    list.add(1000);
    list.add(1000);
    final int[] expected = new int[5];
    expected[0] = 3;
    expected[4] = 2;
    // The step is ln 1001 / 4, about 1.73, so 1000, at ln 1001, reaches exactly the last centre.
    Assert.assertArrayEquals(expected, ArrayUtils.bucketize(list, 5, 0, 1000));
  }

  @Test
  public void bucketize_unsorted_list() throws Exception {
    final IntArrayList list = new IntArrayList();
    list.add(5);
    list.add(3);
    list.add(2);
    list.add(1);
    list.add(4);
    final int[] expected = new int[5];
    expected[0] = 1;
    expected[1] = 1;
    expected[3] = 2;
    expected[4] = 1;
    // Centres sit at about 0.69, 0.97, 1.24, 1.52 and 1.79. ln 3 = 1.10 is nearer 0.97 (bucket 1),
    // ln 4 = 1.39 is nearer 1.52 (bucket 3), and ln 5 = 1.61 also lands in bucket 3, so bucket 2
    // stays empty.
    Assert.assertArrayEquals(expected, ArrayUtils.bucketize(list, 5, 1, 5));
  }

  @Test
  public void bucketizeContinuousValues() throws Exception {
    final IntArrayList list = new IntArrayList();
    list.add(5);
    list.add(3);
    list.add(2);
    list.add(1);
    list.add(4);
    // Each value v from 1 to 5 goes to index v - 1, one count per bucket.
    Assert.assertArrayEquals(new int[] { 1, 1, 1, 1, 1 }, ArrayUtils.bucketizeContinuousBuckets(list, new int[] { 1, 2, 3, 4, 5 }));
  }

  @Test
  public void bucketize() throws Exception {
    final IntArrayList list = new IntArrayList();
    list.add(0);
    list.add(6);
    list.add(5);
    list.add(3);
    list.add(2);
    list.add(1);
    list.add(4);
    // 0 and 1 fall at or below the first bound, 5 and 6 at or above the last, and 2, 3 and 4 are
    // found exactly at indexes 1, 2 and 3.
    Assert.assertArrayEquals(new int[] { 2, 1, 1, 1, 2 }, ArrayUtils.bucketize(list, new int[] { 1, 2, 3, 4, 5 }));
  }

  @Test
  public void bucketize_non_continuous() throws Exception {
    final IntArrayList list = new IntArrayList();
    list.add(0);
    list.add(1);
    list.add(2);
    list.add(3);
    list.add(4);
    list.add(5);
    list.add(6);
    final int[] expected = new int[] { 3, 2, 2 };
    final int[] buckets = new int[3];
    buckets[1] = 3;
    buckets[2] = 5;
    // Bounds {0,3,5}: 0, 1 and 2 fall in bucket 0 (1 and 2 through insertion point 1), 3 and 4 in
    // bucket 1 (4 through insertion point 2), and 5 and 6 in the last bucket.
    Assert.assertArrayEquals(expected, ArrayUtils.bucketize(list, buckets));
  }

}
