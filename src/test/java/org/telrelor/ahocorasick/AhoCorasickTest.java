/*
 * Checks that keywords sharing a prefix are each reported, in order of where they end in the text.
 */
package org.telrelor.ahocorasick;

import java.util.Iterator;

import org.junit.Assert;
import org.junit.Test;

public class AhoCorasickTest {
  
  @Test
  public void functional_1() throws Exception {
    AhoCorasick aho = new AhoCorasick();
    aho.add("abc", "abc");
    aho.add("abcd", "abcd");
    aho.add("abcde", "abcde");
    aho.prepare();
      
    String searchText = " abcdef ";
    
    Iterator<SearchResult> results = aho.search(searchText.toCharArray());

    // each keyword is reported with the index just past its end

    Assert.assertTrue(results.hasNext());
    SearchResult result = results.next();
    // In " abcdef " the match starts at index 1, so "abc" is expected at 1 + 3 = 4, "abcd" at 5
    // and "abcde" at 6.
    Assert.assertEquals(searchText.indexOf("abc") + "abc".length(), result.getLastIndex());
    Assert.assertEquals("abc", result.getOutputs().iterator().next());
    
    Assert.assertTrue(results.hasNext());
    result = results.next();
    Assert.assertEquals(searchText.indexOf("abcd") + "abcd".length(), result.getLastIndex());
    Assert.assertEquals("abcd", result.getOutputs().iterator().next());
    
    Assert.assertTrue(results.hasNext());
    result = results.next();
    Assert.assertEquals(searchText.indexOf("abcde") + "abcde".length(), result.getLastIndex());
    Assert.assertEquals("abcde", result.getOutputs().iterator().next());
    
    // The trailing "f" and the spaces complete no keyword, so exactly three results come back.
    Assert.assertFalse(results.hasNext());
  }
}
