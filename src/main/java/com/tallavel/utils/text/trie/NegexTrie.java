package com.tallavel.utils.text.trie;

import com.tallavel.utils.text.stringmatcher.StringMatcher;
import com.tallavel.utils.text.trie.datastructures.Match;
import com.tallavel.utils.text.trie.datastructures.Node;

import java.util.HashSet;

/**
 * This trie is used in the NegEx algorithm, where successive whitespaces and certain characters are ignored
 * 
 *
 */
public class NegexTrie extends NodeTrie {

   /**
    * @param shortestFuzzyMatch passed on to the parent trie
    */
   public NegexTrie(final int shortestFuzzyMatch) {
      super(shortestFuzzyMatch);
   }

   /**
    * Characters skipped entirely while walking the trie, so they neither need to be in a pattern
    * nor break a match.
    */
   private static HashSet<Character> skipCharacters = new HashSet<Character>();
   static {
      skipCharacters.add('.');
      skipCharacters.add('"');
      skipCharacters.add(',');
      skipCharacters.add(';');
      skipCharacters.add(':');
   }

   /**
    * This function ignores successive whitespaces as well as punctuation ".:\";, within the string
    */
   @Override
   public Match findLongestDelimited(final String word, final int pos) {
      Match result = null;
      Node node = root;
      boolean endsWithSpace = false;

      // Keeps walking after a delimited match to find a longer one; result always holds the
      // longest delimited match so far.
      for (int x = pos; x < word.length(); x++) {
         if (!skipCharacters.contains(word.charAt(x))) {
            if (word.charAt(x) == ' ') {
               // A run of spaces is collapsed to one, so "b   c" in text matches "b c" in the
               // trie. Only the space character is collapsed, not tabs.
               if (endsWithSpace) {
                  continue;
               }
               endsWithSpace = true;
            }
            else {
               endsWithSpace = false;
            }
            // The walk fell off the trie at the previous character, so no longer match is
            // possible.
            if (node == null) {
               return result;
            } 
            node = node.contains(word.charAt(x));
            if ((node != null) && (node.getId() != Integer.MIN_VALUE)) {
               // The pattern is the raw text slice including skipped characters and extra spaces,
               // and the end index is inclusive.
               final Match match = new Match(node.getId(), word.substring(pos, x + 1), pos, x, false, false);
               if (StringMatcher.isMatchDelimited(match, word)) {
                  result = match;
               }
            }
         }
      }
      return result;
   }

}
