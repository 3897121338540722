package com.tallavel.utils.text.stringmatcher;

import com.tallavel.utils.text.trie.Trie;
import com.tallavel.utils.text.trie.datastructures.Match;

import java.io.Serializable;

/**
 * This class can match words from the provided dictionary and return matched values and their locations in text
 * 
 *
 */
public class StringMatcher implements Serializable {
   private static final long serialVersionUID = 1L;
   private final Trie trie;

   /**
    * This constructor is protected since the matcher should be built using the StringMatcherBuilder
    * @param trie This is the dictionary for the matcher
    */
   protected StringMatcher(final Trie trie) {
      this.trie = trie;
   }

   /**
    * Returns the dictionary
    * @return The dictionary
    */
   public Trie getTrie() {
      return trie;
   }

   /**
    * Finds exact matches in the text and returns them as an iterator
    * @param text This is the text in which the iterator iterates
    * @return The iterator that returns all of the dictionary values that match the text
    */
   public ExactStringMatcherResult findAllExact(final String text) {
      return new ExactStringMatcherResult(text, trie, false);
   }

   /**
    * Finds exact matches in the text that are not part of a longer string, like for example in "a-b", a match for "b" would be delimited because - is not a letter
    * @param text The text in which we search for matches
    * @return an iterator which returns the exact delimited matches as it is iterated
    */
   public ExactStringMatcherResult findAllExactDelimited(final String text) {
      return new ExactStringMatcherResult(text, trie, true);
   }

   /**
    * Fuzzy matches the text using the dictionary
    * @param text The text in which we search for dictionary values
    * @return An iterator that will return a list of values at each iteration that are at the smallest distance from the values in the trie
    */
   public ApproximateStringMatcherResult findAll(final String text) {
      return new ApproximateStringMatcherResult(text, trie);
   }

   /**
    * Builds the same iterator as findAll; no delimiting is applied here.
    */
   public ApproximateStringMatcherResult findAllDelimited(final String text) {
      return new ApproximateStringMatcherResult(text, trie);
   }

   /**
    * Checks whether a word in the text is delimited
    * @param text The text in which we search for exact delimited matches
    * @param startWord the index of the potentially delimited word
    * @param endWord The end index of the potentially delimited word
    * @return returns true if text.charAt(startWord-1) and text.charAt(endWord+1) are not letters. Positions outside of the text count as delimiters
    */
   public static boolean isMatchDelimited(final String text, final int startWord, final int endWord) {
      // Only letters count here, so a digit next to the word still leaves it delimited; the Match
      // overload also rejects digits. Example: in "ab1", word "ab" at 0 to 1 is delimited here.
      if (((startWord != 0) && Character.isLetter(text.charAt(startWord - 1))) || (((endWord + 1) < text.length()) && Character.isLetter(text.charAt(endWord + 1)))) {
         return false;
      }
      return true;
   }

   /**
    * Makes sure the match is delimited if there is a matched word in the dictionary and it is part of a longer word in the text, it is not delimited
    * @param match The match to examine
    * @param text the text in which the match was found
    * @return returns false if the matched pattern is part of a longer word in the text
    */
   public static boolean isMatchDelimited(final Match match, final String text) {
      // Uses inclusive end indexes: the character at getEndIndex()+1 is the first one after the
      // match.
      if (((match.getStartIndex() != 0) && Character.isLetterOrDigit(text.charAt(match.getStartIndex() - 1))) || (((match.getEndIndex() + 1) < text.length()) && Character.isLetterOrDigit(text.charAt(match.getEndIndex() + 1)))) {
         return false;
      }
      return true;
   }

}
