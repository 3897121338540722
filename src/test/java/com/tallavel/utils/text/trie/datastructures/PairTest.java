/*
 * Unit tests for Pair's equals and toString, covering equal components, null components on either
 * or both sides, a null argument and an argument of another class.
 */
package com.tallavel.utils.text.trie.datastructures;

import org.junit.Assert;
import org.junit.Test;

public class PairTest {

  @Test
  public void equals() throws Exception {
    final Pair<String, Integer> pair1 = new Pair<String, Integer>("a", 1);
    final Pair<String, Integer> pair2 = new Pair<String, Integer>("a", 1);
    // Two pairs built from equal components are expected to be equal, not only the same instance.
    Assert.assertEquals(pair1, pair2);
  }


  @Test
  public void equals_null() throws Exception {
    final Pair<String, Integer> pair1 = new Pair<String, Integer>("a", 1);

    // equals with null is expected to return false rather than throw.
    Assert.assertFalse(pair1.equals(null));
  }


  @Test
  public void equals_differentClass() throws Exception {
    final Pair<String, Integer> pair1 = new Pair<String, Integer>("a", 1);

    // A boxed Integer argument is of another class, so equals is expected to return false.
    Assert.assertFalse(pair1.equals(1));
  }


  @Test
  public void equals_bothNull() throws Exception {
    final Pair<String, Integer> pair1 = new Pair<String, Integer>(null, null);
    final Pair<String, Integer> pair2 = new Pair<String, Integer>(null, null);
    // Null components compare equal to null components of the other pair.
    Assert.assertEquals(pair1, pair2);
  }


  @Test
  public void equals_leftNull() throws Exception {
    final Pair<String, Integer> pair1 = new Pair<String, Integer>(null, 1);
    final Pair<String, Integer> pair2 = new Pair<String, Integer>(null, 1);
    Assert.assertEquals(pair1, pair2);
  }


  @Test
  public void equals_rightNull() throws Exception {
    final Pair<String, Integer> pair1 = new Pair<String, Integer>("aa", null);
    final Pair<String, Integer> pair2 = new Pair<String, Integer>("aa", null);
    Assert.assertEquals(pair1, pair2);
  }


  @Test
  public void notEquals_right() throws Exception {
    final Pair<String, Integer> pair1 = new Pair<String, Integer>("a", 1);
    final Pair<String, Integer> pair2 = new Pair<String, Integer>("a", 2);
    Assert.assertFalse(pair1.equals(pair2));
  }


  @Test
  public void notEquals_left() throws Exception {
    final Pair<String, Integer> pair1 = new Pair<String, Integer>("aa", 1);
    final Pair<String, Integer> pair2 = new Pair<String, Integer>("ab", 1);
    Assert.assertFalse(pair1.equals(pair2));
  }


  @Test
  public void notEquals_leftRightNull() throws Exception {
    final Pair<String, Integer> pair1 = new Pair<String, Integer>("aa", null);
    final Pair<String, Integer> pair2 = new Pair<String, Integer>("ab", null);
    // With both second components null, the differing first components alone make the pairs
    // unequal.
    Assert.assertFalse(pair1.equals(pair2));
  }


  @Test
  public void testToString() throws Exception {

    // toString is expected to give the first component, one space, then the second.
    Assert.assertEquals("aaa 1", new Pair<String, Integer>("aaa", 1).toString());
  }
}
