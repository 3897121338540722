/*
 * Exercises approximate matching through findAll, where the first result group holds the matches
 * found for one spot in the text. The tests check which patterns are reported for misspelled or
 * partial words, and which are left out when patterns overlap.
 */
package com.tallavel.text.stringmatcher;

import com.tallavel.utils.text.stringmatcher.ApproximateStringMatcherResult;
import com.tallavel.utils.text.stringmatcher.StringMatcherBuilder;
import com.tallavel.utils.text.trie.NodeTrie;
import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class ApproximateStringMatcherTest {

  @Test
  public void test_findApproximateMatch() throws Exception {
    final StringMatcherBuilder builder = new StringMatcherBuilder(new NodeTrie(6));
    builder.addPattern("diabetes", 1);
    builder.addPattern("diab", 2);
    builder.addPattern("ciabetes", 3);
    builder.addPattern("diabete", 4);
    // "iabetes" starts at index 5, after "a", a space, "b" and two spaces; it is one letter short
    // of both "diabetes" and "ciabetes".
    final ApproximateStringMatcherResult result = builder.build().findAll("a b  iabetes");
    Assert.assertTrue(result.hasNext());
    final List<Match> next = result.next();
    Assert.assertTrue(next.size() > 1);
    for (final Match match : next) {
      // The shorter patterns "diab" and "diabete" share the prefix but must not show up in this
      // group.
      Assert.assertTrue(match.getPattern().equals("diabetes") || match.getPattern().equals("ciabetes"));
      Assert.assertEquals(5, match.getStartIndex());
    }
  }

  @Test
  public void test_findApproximateMatch_onlyDelimited() throws Exception {
    final StringMatcherBuilder builder = new StringMatcherBuilder(new NodeTrie(6));
    builder.addPattern("diabetes", 1);
    builder.addPattern("diab", 2);
    builder.addPattern("diabete", 4);
    // "daabetes" differs from "diabetes" by one substituted letter, and the long run before it is
    // expected to produce no match of its own.
    final ApproximateStringMatcherResult result = builder.build().findAll("andthisisskipped b daabetes");
    Assert.assertTrue(result.hasNext());
    final List<Match> next = result.next();
    Assert.assertTrue(next.size() >= 1);
    for (final Match match : next) {
      Assert.assertTrue(match.getPattern().equals("diabetes"));
    }
  }

  @Test
  public void test_findApproximateMatch_different_lengths() throws Exception {
    final StringMatcherBuilder builder = new StringMatcherBuilder(new NodeTrie(8));
    builder.addPattern("no smoking", 1);
    builder.addPattern("smoking history", 2);
    final ApproximateStringMatcherResult result = builder.build().findAll("no smoking history");
    Assert.assertTrue(result.hasNext());
    final List<Match> next = result.next();
    // The two patterns overlap on "smoking"; the group must hold only the one that starts earlier,
    // "no smoking".
    Assert.assertTrue(next.size() == 1);
    Assert.assertTrue(next.iterator().next().getPattern().equals("no smoking"));
  }

}
