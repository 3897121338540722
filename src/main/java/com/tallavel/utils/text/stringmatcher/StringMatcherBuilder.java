package com.tallavel.utils.text.stringmatcher;

import com.tallavel.utils.text.trie.NodeTrie;
import com.tallavel.utils.text.trie.PrimitiveTrie;
import com.tallavel.utils.text.trie.Trie;

/**
 * This string matcher finds words in text from a set of words
 * 
 *
 */
public class StringMatcherBuilder {

   private Trie trie;

   /**
    * This class can match a text according to the words specified in the Trie parameter
    * 
    * @param trie This is the Trie that will be used to match words in the text
    */
   public StringMatcherBuilder(final Trie trie) {
      this.trie = trie;
   }

   /**
    * Adds a pattern to the trie
    * @param pattern The pattern to add to the trie
    * @param id The value of the pattern
    */
   public void addPattern(final String pattern, final int id) {
      trie.add(pattern, id);
   }

   /**
    * Constructs a matcher
    * @return Returns a new StringMatcher
    */
   public StringMatcher build() {
      // A NodeTrie supports only add; its find methods throw, so it is converted into a
      // PrimitiveTrie before matching. Other Trie types are used as they are.
      if (trie instanceof NodeTrie) {
         // The builder keeps the converted trie, so later addPattern calls go to it rather than
         // the original NodeTrie.
         trie = PrimitiveTrie.constructFromTrie((NodeTrie) trie);
      }
      return new StringMatcher(trie);
   }
}
