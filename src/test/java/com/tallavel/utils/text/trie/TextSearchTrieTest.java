package com.tallavel.utils.text.trie;

import org.junit.Assert;
import org.junit.Test;

public class TextSearchTrieTest {

  @Test
  public void findLongest() throws Exception {
    final TextSearchNodeTrie words = new TextSearchNodeTrie();
    words.add("abc", 1);
    words.add("abcde", 3);
    words.add("abd", 4);
    words.add("b", 5);
    final TextSearchTrie trie = new TextSearchTrie(TextSearchTrieCompression.compress(words, 1));
    // The id of the longest word that starts at the position; below a word's end the search goes
    // on into the longer words.
    Assert.assertEquals(3, trie.findLongest("abcde", 0));
    Assert.assertEquals(1, trie.findLongest("abcd", 0));
    Assert.assertEquals(4, trie.findLongest("xabd", 1));
    Assert.assertEquals(-1, trie.findLongest("ab", 0));
  }
}
