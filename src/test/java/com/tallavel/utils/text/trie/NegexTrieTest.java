/*
 * Checks that a NegexTrie's delimited lookup matches a stored phrase despite punctuation and
 * repeated spaces. It also checks that an unknown character or a letter glued to the end yields no
 * match.
 */
package com.tallavel.utils.text.trie;

import com.tallavel.utils.text.trie.datastructures.Match;

import org.junit.Assert;
import org.junit.Test;

public class NegexTrieTest {

   @Test
   public void exactMatch() throws Exception {
      final NegexTrie trie = new NegexTrie(0);
      trie.add("a b c", 1);
      final Match match = trie.findLongestDelimited("a b c", 0);
      Assert.assertEquals(0L, match.getStartIndex());
      Assert.assertEquals(1L, match.getValue());
      Assert.assertEquals("a b c", match.getPattern());
   }

   @Test
   public void nonExactMatch() throws Exception {
      final NegexTrie trie = new NegexTrie(0);
      trie.add("a b c", 1);
      // From 5, ".:\";," is skipped and the extra spaces after the first are ignored. The pattern
      // is still the raw text from 'a' through 'c'.
      final Match match = trie.findLongestDelimited("this a.:\";, b   c", 5);
      Assert.assertEquals(5L, match.getStartIndex());
      Assert.assertEquals(1L, match.getValue());
      Assert.assertEquals("a.:\";, b   c", match.getPattern());
   }
   
   @Test
   public void noMatch() throws Exception {
      final NegexTrie trie = new NegexTrie(0);
      trie.add("a b c", 1);
      // The 'x' is not a skipped character, so the trie walk fails after 'a'.
      final Match match = trie.findLongestDelimited("this ax:\";, b   c", 5);
      Assert.assertNull(match);
   }

   @Test
   public void noMatch_notDelimited() throws Exception {
      final NegexTrie trie = new NegexTrie(0);
      trie.add("a b c", 1);
      // The trie does reach 'c', but the following 'x' makes the match undelimited, so it is
      // rejected.
      final Match match = trie.findLongestDelimited("this a:\";, b   cx", 5);
      Assert.assertNull(match);
   }

}
