/*
 * Iterates over exact dictionary matches in a text, trying the trie at each position in turn. The
 * constructor and every next call run findMatch ahead of time, so hasNext only tests whether a
 * match is pending. The delimitedMatches flag picks which trie lookup is used.
 */
package com.tallavel.utils.text.stringmatcher;

import com.tallavel.utils.text.trie.Trie;
import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.Iterator;

/**
 * Iterator over the matches of the text dictionary for a provided text
 *
 */
public class ExactStringMatcherResult implements Iterator<Match> {

   private final String       text;
   private int                currentPos   = 0;
   private final Trie         trie;

   private Match              currentMatch = null;
   private boolean            delimitedMatches = false;

   protected ExactStringMatcherResult(final String text, final Trie trie, final boolean delimitedMatches) {
      this.text = text;
      this.trie = trie;
      this.delimitedMatches = delimitedMatches;
      findMatch();
   }

   protected void findMatch() {
      Match match = null;
      // Every position is tried here with no word-boundary test of its own. Any boundary rule
      // comes from the trie's delimited lookup.
      for (int x = currentPos; x < text.length() - 1; x++) {
         if (delimitedMatches) {
            match = trie.findLongestDelimited(text, x);
         }
         else {
            match = trie.findLongest(text, x);
         }
         if (match != null) {
            break;
         }
      }
      currentMatch = match;
      if (match != null) {
         // Resumes at start plus pattern length, so the matches returned never overlap.
         currentPos = currentMatch.getStartIndex() + currentMatch.getPattern().length();
      }
   }

   @Override
   public boolean hasNext() {
      if (currentMatch != null) {
         return true;
      }
      return false;
   }

   @Override
   public Match next() {
      // The current match is saved before findMatch overwrites it with the next one.
      final Match returnMatch = currentMatch;
      findMatch();
      return returnMatch;
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException();
   }

}
