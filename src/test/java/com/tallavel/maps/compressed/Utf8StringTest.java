/*
 * Pins Utf8String's value semantics: equals is false for null, another type and different content,
 * and true for equal content. toString round-trips the text, and hashCode equals Arrays.hashCode
 * of the byte content.
 */
package com.tallavel.maps.compressed;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class Utf8StringTest {

  @Test
  public void equals_null_false() throws Exception {
    Assert.assertFalse(new Utf8String("aaa").equals(null));
  }

  @Test
  public void equals_differentInstance_false() throws Exception {
    // Passing an Integer exercises the instanceof check.
    Assert.assertFalse(new Utf8String("aaa").equals(1));
  }

  @Test
  public void equals_differentContent_false() throws Exception {
    Assert.assertFalse(new Utf8String("aaa").equals(new Utf8String("aba")));
  }

  @Test
  public void equals_true() throws Exception {
    Assert.assertTrue(new Utf8String("aaa").equals(new Utf8String("aaa")));
  }

  @Test
  public void toString_equals_content() throws Exception {
    Assert.assertEquals("aaa", new Utf8String("aaa").toString());
  }

  @Test
  public void hashCode_equals_ArraysHashCode() throws Exception {
    // 97 is the ASCII code for 'a', so "aaa" must become exactly three such bytes for the hashes
    // to match.
    Assert.assertEquals(Arrays.hashCode(new byte[] { 97, 97, 97 }), new Utf8String("aaa").hashCode());
  }

}
