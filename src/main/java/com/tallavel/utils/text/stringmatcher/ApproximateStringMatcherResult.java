/*
 * Walks a text word by word and yields, at each step, the list of closest fuzzy matches that the
 * trie finds starting at one word. The constructor computes the first result at once, and each
 * call to next hands back the stored result and computes the following one. As a result, hasNext
 * only checks whether that look-ahead list is non-empty. The fields currentPos and currentMatch
 * carry the scan state between calls.
 */
package com.tallavel.utils.text.stringmatcher;

import com.tallavel.utils.text.trie.Trie;
import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Iterator over the closest approximate matches for the provided text
 *
 */
public class ApproximateStringMatcherResult implements Iterator<List<Match>> {

   private final String       text;
   private int                currentPos   = 0;
   private final Trie         trie;

   private List<Match>        currentMatch = new LinkedList<>();

   public ApproximateStringMatcherResult(final String text, final Trie trie) {
      this.text = text;
      this.trie = trie;
      findMatch();
   }

   protected void findMatch() {
      List<Match> matches = new LinkedList<>();
      boolean precededByWhiteSpace = true;
      // Lookups only start at the scan start or at the first letter or digit after a separator.
      // For "ab cd" from 0, the trie is tried at 0; if that fails, 'b' is skipped, the space
      // resets the flag, and the trie is tried at 3.
      for (int x = currentPos; x < text.length() - 1; x++) {
         final boolean isWhiteSpace = Character.isWhitespace(text.charAt(x)) || !Character.isLetterOrDigit(text.charAt(x));
         if (precededByWhiteSpace || isWhiteSpace) {
            if (!Character.isWhitespace(text.charAt(x)) && (Character.isLetterOrDigit(text.charAt(x)))) {
               precededByWhiteSpace = false;
               matches = trie.findLongestWithDistance(text, x);
               if (matches.size() != 0) {
                  break;
               }
            }
            else {
               precededByWhiteSpace = true;
            }
         }
      }
      currentMatch = matches;
      if (currentMatch.size() != 0) {
         // The next scan resumes just past the end index of the first match in the list.
         currentPos = currentMatch.get(0).getEndIndex() + 1;
      }
   }

   @Override
   public boolean hasNext() {
      if (currentMatch.size() != 0) {
         return true;
      }
      return false;
   }

   @Override
   public List<Match> next() {
      // Collections.copy needs a destination at least as long as the source, so the list is filled
      // with nulls first.
      final List<Match> returnMatch = new LinkedList<Match>();
      for (int x = 0; x < currentMatch.size(); x++) {
         returnMatch.add(null);
      }
      Collections.copy(returnMatch, currentMatch);
      findMatch();
      return returnMatch;
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException();
   }

}
