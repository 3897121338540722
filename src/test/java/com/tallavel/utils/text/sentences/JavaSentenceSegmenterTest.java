/*
 * Checks that the BreakIterator-backed segmenter reports both boundaries of a two-sentence string,
 * whether built with a locale, without one, or given its text later through setText.
 */
package com.tallavel.utils.text.sentences;

import java.util.Locale;

import org.junit.Assert;
import org.junit.Test;

public class JavaSentenceSegmenterTest {

  @Test
  public void testSimple() throws Exception {
    final String testText = "This is a simple sentence. This is another one.";
    final SentenceSegmenter segmenter = SentenceSegmenterFactory.javaSegmenter(Locale.ENGLISH, "This is a simple sentence. This is another one.");
    // The first boundary falls after the period and its trailing space, because the sentence
    // includes the following whitespace: index 25 + 2 = 27.
    Assert.assertEquals("This is a simple sentence. This is another one.".indexOf('.') + 2, segmenter.next());
    // The second boundary is the end of the text, one past the final period.
    Assert.assertEquals("This is a simple sentence. This is another one.".lastIndexOf('.') + 1, segmenter.next());
  }

  @Test
  public void testNoLocale() throws Exception {
    final String testText = "This is a simple sentence. This is another one.";
    final SentenceSegmenter segmenter = SentenceSegmenterFactory.javaSegmenter("This is a simple sentence. This is another one.");
    Assert.assertEquals("This is a simple sentence. This is another one.".indexOf('.') + 2, segmenter.next());
    Assert.assertEquals("This is a simple sentence. This is another one.".lastIndexOf('.') + 1, segmenter.next());
  }

  @Test
  public void setText() throws Exception {
    final String testText = "This is a simple sentence. This is another one.";
    // Built on blank text, so the test shows that setText replaces it and restarts the iterator.
    final SentenceSegmenter segmenter = SentenceSegmenterFactory.javaSegmenter("                 ");
    segmenter.setText("This is a simple sentence. This is another one.");
    Assert.assertEquals("This is a simple sentence. This is another one.".indexOf('.') + 2, segmenter.next());
    Assert.assertEquals("This is a simple sentence. This is another one.".lastIndexOf('.') + 1, segmenter.next());
  }

}
