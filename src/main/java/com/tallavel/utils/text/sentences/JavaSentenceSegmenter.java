/*
 * Adapts a java.text.BreakIterator sentence instance to SentenceSegmenter. next returns each
 * following boundary offset and then BreakIterator.DONE (-1), and setText restarts iteration on
 * new text. Without a locale, English rules are used.
 */
package com.tallavel.utils.text.sentences;

import java.text.BreakIterator;
import java.util.Locale;

public class JavaSentenceSegmenter implements SentenceSegmenter {

  private final BreakIterator iterator;

  private String              text;

  @Override
  public String getText() {
    return text;
  }

  protected JavaSentenceSegmenter(Locale locale, final String text) {
    this.text = text;
    iterator = BreakIterator.getSentenceInstance(locale);
    iterator.setText(text);
  }

  protected JavaSentenceSegmenter(final String text) {
    this.text = text;
    iterator = BreakIterator.getSentenceInstance(Locale.ENGLISH);
    iterator.setText(text);
  }

  @Override
  public void setText(final String text) {
    this.text = text;
    iterator.setText(text);
  }

  @Override
  public int next() {
    return iterator.next();
  }

}
