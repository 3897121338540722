/*
 * Tests Normalizer's helpers and normalize, using the default factory and a custom trigger set
 * that the static block builds once for all tests.
 */
package com.tallavel.utils.text.normalization;

import org.junit.Assert;
import org.junit.Test;

public class NormalizerTest {

  private static final Normalizer      defaultTestNormalizer;

  private static final Normalizer      customTestNormalizer;

  static {
    defaultTestNormalizer = NormalizerFactory.defaultFactory();
    final NormalizerFactory factory = new NormalizerFactory();
    // A space maps to the empty replacement, so normalize collapses each run of spaces to one
    // space.
    factory.addTriggerReplacementPair(" ", "");
    factory.addTriggerReplacementPair("\n", " ");
    // A literal backslash-n becomes a real newline, while the longest match picks between the
    // single and double real newline, both mapped to a space.
    factory.addTriggerReplacementPair("\\n", "\n");
    factory.addTriggerReplacementPair("\n\n", " ");
    customTestNormalizer = factory.build();
  }

  @Test
  public void skipCharacters_skip() throws Exception {
    Assert.assertEquals(6, defaultTestNormalizer.skipCharactes("a     b", ' ', 1));
  }

  @Test
  public void skipCharacters_nothingToSkip() throws Exception {
    Assert.assertEquals(1, defaultTestNormalizer.skipCharactes("abc", ' ', 1));
  }

  @Test
  public void skipCharacters_outOfRange() throws Exception {
    // A pos past the end is returned unchanged rather than clamped.
    Assert.assertEquals(100, defaultTestNormalizer.skipCharactes("abc", ' ', 100));
  }

  @Test
  public void skipCharacters_endOfRange() throws Exception {
    Assert.assertEquals(3, defaultTestNormalizer.skipCharactes("abc", ' ', 3));
  }

  @Test
  public void addIfNotExists_exists() throws Exception {
    final StringBuilder result = new StringBuilder(" ");
    defaultTestNormalizer.addIfNotExists(result, " ");
    Assert.assertEquals(" ", result.toString());
  }

  @Test
  public void addIfNotExists_notExists() throws Exception {
    final StringBuilder result = new StringBuilder("a");
    defaultTestNormalizer.addIfNotExists(result, " ");
    Assert.assertEquals("a ", result.toString());
  }

  @Test
  public void normalize_compressSpaces() throws Exception {
    // Each space run becomes one space, and the tab follows whitespace in result, so it is
    // dropped.
    Assert.assertEquals(" ", customTestNormalizer.normalize("  \t   "));
  }

  @Test
  public void normalize_replace() throws Exception {
    // The double newline matches first, then the single one, whose space addIfNotExists drops,
    // leaving one space.
    Assert.assertEquals(" ", customTestNormalizer.normalize("\n\n\n"));
  }

  @Test
  public void normalize_originalString() throws Exception {
    Assert.assertEquals("abcd", customTestNormalizer.normalize("abcd"));
  }

  @Test
  public void normalize_endOfLine() throws Exception {
    Assert.assertEquals("a\nb", customTestNormalizer.normalize("a\\nb"));
  }

  @Test
  public void normalize_replacementAsWritten() throws Exception {
    // The default factory maps typographic double quotes to ASCII ones.
    Assert.assertEquals("say \"no\"", defaultTestNormalizer.normalize("say \u201cno\u201d"));
  }

}
