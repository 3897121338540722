/*
 * Unit tests for Match: accessors, and compareTo ordering longer patterns first and returning -1
 * whenever the other match or either pattern is null.
 */
package com.tallavel.utils.text.trie.datastructures;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Assert;
import org.junit.Test;

public class MatchTest {

  @Test
  public void gettersSetters() throws Exception {
    final Match match = new Match(1, "a", 2, 3, true, false);
    // Only the start index changes; value, pattern, end index and fuzzy flag keep their
    // constructor values.
    match.setStartIndex(5);
    Assert.assertEquals(1, match.getValue());
    Assert.assertEquals("a", match.getPattern());
    Assert.assertEquals(5, match.getStartIndex());
    Assert.assertEquals(3, match.getEndIndex());
    Assert.assertTrue(match.isFuzzyMatch());
  }


  @Test
  public void comparator() {
    final ArrayList<Match> list = new ArrayList<Match>();
    list.add(new Match(1, "abc", 0, 3, false, false));
    list.add(new Match(2, "abcd", 0, 4, false, false));
    // compareTo returns the other pattern's length minus this one's, so "abc" against "abcd" gives
    // 1 and the longer pattern sorts first.
    Collections.sort(list);
    Assert.assertEquals("abcd", list.get(0).getPattern());
  }


  @Test
  public void comparator_null() throws Exception {
    final Match m1 = new Match(1, "abc", 0, 3, false, false);
    Assert.assertEquals(-1, m1.compareTo(null));
  }


  @Test
  public void comparator_nullLeft() throws Exception {
    final Match m1 = new Match(1, null, 0, 3, false, false);
    final Match m2 = new Match(1, "abc", 0, 3, false, false);
    Assert.assertEquals(-1, m1.compareTo(m2));
  }


  @Test
  public void comparator_nullRight() throws Exception {
    final Match m1 = new Match(1, "abc", 0, 3, false, false);
    final Match m2 = new Match(1, null, 0, 3, false, false);
    Assert.assertEquals(-1, m1.compareTo(m2));
  }


  @Test
  public void comparator_nullBoth() throws Exception {
    final Match m1 = new Match(1, null, 0, 3, false, false);
    final Match m2 = new Match(1, null, 0, 3, false, false);
    // Two null patterns still give -1, since the null guard returns before any lengths are
    // compared.
    Assert.assertEquals(-1, m1.compareTo(m2));
  }
}
