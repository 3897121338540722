package com.tallavel.utils.text.trie;

import com.tallavel.utils.text.trie.datastructures.Match;
import com.tallavel.utils.text.trie.datastructures.Node;

import java.util.List;

/**
 * This version of trie is implemented using a dynamic tree. The StringMatcherBuilder converts it into a PrimitiveTrie when building the matcher.
 * 
 *
 */
public class NodeTrie extends Trie {

   final Node root = new Node();

   public NodeTrie(final int shortestFuzzyMatch) {
      super(shortestFuzzyMatch);
   }

   /** 
    * Adds a new word to the trie 
    * @param word the word to be added
    * @param id the value associated with the word
    */
   @Override
   public void add(final String word, final int id, final boolean negativeWord) {
      // Integer.MIN_VALUE marks nodes that end no word, so it cannot be used as an id.
      assertParameters(word, id);

      Node node = root;
      for (int x = 0; x < word.length(); x++) {
         node = node.add(word.charAt(x), Integer.MIN_VALUE, negativeWord);
      }
      // Counts a word only the first time it is added; re-adding replaces its id without changing
      // wordCnt.
      if (node.getId() == Integer.MIN_VALUE) {
         wordCnt++;
      }
      // Suppression is only ever set, never cleared, so a word once added as negative stays
      // suppressed.
      if (negativeWord) {
         node.setSuppressMatch(negativeWord);
      }
      node.setId(id);
   }

   @Override
   public Match findLongest(final String word, final int pos) {
      throw new UnsupportedOperationException();
   }

   @Override
   public Match findLongestDelimited(final String word, final int pos) {
      throw new UnsupportedOperationException();
   }

   @Override
   public List<Match> findLongestWithDistance(final String word, final int pos) {
      throw new UnsupportedOperationException();
   }
}
