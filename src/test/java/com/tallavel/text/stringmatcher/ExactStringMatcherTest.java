/*
 * Exercises exact substring matching through findAllExact, whose result hands out one match at a
 * time in order of start index. The tests check each match's pattern, value and position, and that
 * the result rejects removal.
 */
package com.tallavel.text.stringmatcher;

import com.tallavel.utils.text.stringmatcher.ExactStringMatcherResult;
import com.tallavel.utils.text.stringmatcher.StringMatcher;
import com.tallavel.utils.text.stringmatcher.StringMatcherBuilder;
import com.tallavel.utils.text.trie.NodeTrie;
import com.tallavel.utils.text.trie.datastructures.Match;

import org.junit.Assert;
import org.junit.Test;

public class ExactStringMatcherTest {

  /**
   * Consumes the next match and checks its pattern, start index and value, so calls must follow
   * the order in which matches come out.
   */
  private void assertWord(ExactStringMatcherResult exactSearch, String pattern, int value, int startIndex) {
    Assert.assertTrue(exactSearch.hasNext());
    Match match = exactSearch.next();
    Assert.assertEquals(pattern, match.getPattern());
    Assert.assertEquals(startIndex, match.getStartIndex());
    Assert.assertEquals(value, match.getValue());
  }

  @Test
  public void simpleTest() throws Exception {
    final StringMatcherBuilder builder = new StringMatcherBuilder(new NodeTrie(1));
    builder.addPattern("word", 1);
    builder.addPattern("about", 2);
    // The same pattern added twice with the same value must still produce a single match.
    builder.addPattern("about", 2);
    builder.addPattern("magic", 3);
    // "artial" lies inside "partial", so matches need not begin on a word boundary.
    builder.addPattern("artial", 4);
    final StringMatcher stringMatcher = builder.build();
    final String phrase = "This is a word about partial magic";
    ExactStringMatcherResult exactSearch = stringMatcher.findAllExact("This is a word about partial magic");
    // Expected starts are 10 for "word", 15 for "about", 22 for "artial" and 29 for "magic";
    // "magic" is added before "artial" but is reported after it.
    assertWord(exactSearch, "word", 1, "This is a word about partial magic".indexOf("word"));
    assertWord(exactSearch, "about", 2, "This is a word about partial magic".indexOf("about"));
    assertWord(exactSearch, "artial", 4, "This is a word about partial magic".indexOf("artial"));
    assertWord(exactSearch, "magic", 3, "This is a word about partial magic".indexOf("magic"));
    Assert.assertFalse(exactSearch.hasNext());
  }

  @Test(expected = UnsupportedOperationException.class)
  public void removeunsupported() throws Exception {
    StringMatcherBuilder builder = new StringMatcherBuilder(new NodeTrie(1));
    builder.addPattern("aaa", 1);
    // The text "a" holds no match, and remove must still be rejected.
    final ExactStringMatcherResult exactSearch = builder.build().findAllExact("a");
    exactSearch.remove();
    Assert.fail("Expected that remove operation is unsupported");
  }

}
