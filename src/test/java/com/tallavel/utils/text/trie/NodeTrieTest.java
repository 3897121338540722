/*
 * JUnit 4 tests for exact and fuzzy word lookup in a trie. Each test adds words and their integer
 * values to a NodeTrie, converts it into a PrimitiveTrie (through PrimitiveTrie.constructFromTrie
 * or TrieCompression.compress), then queries it with findLongest, findLongestWithDistance or
 * findLongestDelimited and checks the returned Match pattern, start index, inclusive end index and
 * value. Helper methods take the Trie interface, so the same assertions can run on tries built
 * either way. The fuzzy cases check that one wrong, missing, extra or swapped letter still
 * matches, that two or more edits do not, and that configured digits are never corrected.
 * TrieCompression's packing of a node into a long is also checked by round-tripping random inputs.
 */
package com.tallavel.utils.text.trie;

import com.tallavel.utils.text.trie.datastructures.Match;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

public class NodeTrieTest {

  /**
   * Distinct values stored under "a", "ab" and "abc", so the value in a Match shows which of the
   * three entries was found.
   */
  public static int A1 = 134554;
  public static int A2 = 2233443;
  public static int A3 = 33423423;

  /**
   * Builds the three-prefix trie and converts it with constructFromTrie; despite the name, the
   * returned object is a PrimitiveTrie.
   */
  private static PrimitiveTrie getNodeTest() {
    NodeTrie trie = new NodeTrie(1);
    trie.add("a", A1);
    trie.add("ab", A2);
    trie.add("abc", A3);

    return PrimitiveTrie.constructFromTrie(trie);
  }

  /**
   * Builds the same three-prefix trie but converts it through TrieCompression.compress, passing
   * the NodeTrie's own shortestFuzzyMatch field, so the two builders can be compared on identical
   * input.
   */
  private static PrimitiveTrie getPrimitiveTest() {
    NodeTrie trie = new NodeTrie(1);
    trie.add("a", A1);
    trie.add("ab", A2);
    trie.add("abc", A3);

    return TrieCompression.compress(trie, 1, trie.shortestFuzzyMatch);
  }

  /**
   * With "a", "ab" and "abc" all stored, an input of just "a" can only end at the shortest entry,
   * so the match must be "a" with value A1, starting at 0.
   */
  protected void trie_simpleTest_singleLetter(Trie trie) throws Exception {
    Match m = trie.findLongest("a", 0);
    Assert.assertEquals(A1, m.getValue());
    Assert.assertEquals("a", m.getPattern());
    Assert.assertEquals(0, m.getStartIndex());
  }

  protected void trie_simpleTest_multipleLetters(Trie trie) throws Exception {
    Match m = trie.findLongest("ab", 0);
    Assert.assertEquals(A2, m.getValue());
    Assert.assertEquals("ab", m.getPattern());
    Assert.assertEquals(0, m.getStartIndex());
  }

  /**
   * The input "abc" passes through the stored prefixes "a" and "ab"; the longest match must win,
   * giving value A3 rather than A1 or A2.
   */
  protected void trie_simpleTest_longest(Trie trie) throws Exception {
    Match m = trie.findLongest("abc", 0);
    Assert.assertEquals(A3, m.getValue());
    Assert.assertEquals("abc", m.getPattern());
    Assert.assertEquals(0, m.getStartIndex());
  }

  /**
   * Each test runs its helper on tries from both builders, so a difference between
   * constructFromTrie and compress shows up as a failure here.
   */
  @Test
  public void simpleTest_singleLetter() throws Exception {
    trie_simpleTest_singleLetter(getNodeTest());
    trie_simpleTest_singleLetter(getPrimitiveTest());
  }

  @Test
  public void simpleTest_multipleLetters() throws Exception {
    trie_simpleTest_multipleLetters(getNodeTest());
    trie_simpleTest_multipleLetters(getPrimitiveTest());
  }

  @Test
  public void simpleTest_longest() throws Exception {
    trie_simpleTest_longest(getNodeTest());
    trie_simpleTest_longest(getPrimitiveTest());
  }

  /**
   * The only stored word "abcd" is longer than the input "abc", so the input runs out before any
   * word is complete and no match is expected.
   */
  @Test
  public void simpleTest_notFoundTooShort() throws Exception {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abcd", 1);

    Assert.assertNull(PrimitiveTrie.constructFromTrie(trie).findLongest("abc", 0));
    Assert.assertNull(PrimitiveTrie.constructFromTrie(trie).findLongest("abc", 0));
  }

  /**
   * "bbcd" differs from the input at its first letter, so an exact lookup finds nothing.
   */
  @Test
  public void simpleTest_notFoundDifferent() throws Exception {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("bbcd", 1);

    Assert.assertNull(PrimitiveTrie.constructFromTrie(trie).findLongest("abc", 0));
    Assert.assertNull(PrimitiveTrie.constructFromTrie(trie).findLongest("abc", 0));
  }

  /**
   * Replaces one letter at a time with 'x'; for example x = 2 turns "diabetes" into "dixbetes". An
   * exact lookup must fail, and every fuzzy match must be the full stored word spanning indices 0
   * to testWord.length() - 1, which is 7.
   */
  public void trie_fuzzyMatch_wrongLetter(Trie trie, String word) {
    if (trie instanceof PrimitiveTrie) {
      // Dumps the root of a PrimitiveTrie to output as a diagnostic aid; it does not affect the
      // assertions.
      TrieCompression.print(((PrimitiveTrie) trie).getRoot());
    }
    for (int x = 0; x < word.length(); x++) {
      final String testWord = word.substring(0, x) + "x" + word.substring((x + 1), word.length());
      final Match match = trie.findLongest(testWord, 0);
      Assert.assertNull(match);
      final List<Match> matches = trie.findLongestWithDistance(testWord, 0);
      for (Match m : matches) {
        Assert.assertEquals(word, m.getPattern());
        Assert.assertEquals(0, m.getStartIndex());
        Assert.assertEquals(testWord.length() - 1, m.getEndIndex());
        Assert.assertEquals(122354, m.getValue());
      }
    }
  }

  /**
   * A query missing the first letter: "iabetes" has 7 characters, so the single expected match
   * ends at index 6 and still reports "diabetes" and its value.
   */
  @Test
  public void fail() {
    final NodeTrie trie = new NodeTrie(1);
    final String word = "diabetes";
    trie.add(word, 122354);

    final List<Match> matches = PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("iabetes", 0);
    Assert.assertEquals(1, matches.size());
    for (Match m : matches) {
      Assert.assertEquals("diabetes", m.getPattern());
      Assert.assertEquals(0, m.getStartIndex());
      Assert.assertEquals("iabetes".length() - 1, m.getEndIndex());
      Assert.assertEquals(122354, m.getValue());
    }
  }

  @Test
  public void fuzzyMatch_wrongLetter() {
    final NodeTrie trie = new NodeTrie(1);
    final String word = "diabetes";
    trie.add(word, 122354);

    trie_fuzzyMatch_wrongLetter(PrimitiveTrie.constructFromTrie(trie), word);
  }

  /**
   * Removes one letter at a time; x = 0 gives "iabetes" and x = 7 gives "diabete". Each result has
   * 7 characters, so the end index is 6 in every case, here written as "iabetes".length() - 1.
   */
  public void trie_fuzzyMatch_missingLetter(Trie trie, String word) {
    for (int x = 0; x < word.length(); x++) {
      final String testWord = word.substring(0, x) + word.substring((x + 1), word.length());
      final Match match = trie.findLongest(testWord, 0);
      Assert.assertNull(match);
      final List<Match> matches = trie.findLongestWithDistance(testWord, 0);
      // Unlike the wrong-letter helper, this one also requires at least one fuzzy match, so an
      // empty result fails instead of passing silently.
      Assert.assertTrue(matches.size() != 0);
      for (Match m : matches) {
        Assert.assertEquals(word, m.getPattern());
        Assert.assertEquals(0, m.getStartIndex());
        Assert.assertEquals("iabetes".length() - 1, m.getEndIndex());
        Assert.assertEquals(122354, m.getValue());
      }
    }
  }

  @Test
  public void fuzzyMatch_missingLetter() {
    final NodeTrie trie = new NodeTrie(1);
    final String word = "diabetes";
    trie.add(word, 122354);

    trie_fuzzyMatch_missingLetter(PrimitiveTrie.constructFromTrie(trie), word);
  }

  /**
   * Inserts an 'x' at each position from 0 to word.length(), including after the last letter, and
   * prefixes a space so the search starts at index 1. For x = 8 the input is " diabetesx", and the
   * match covers indices 1 to 9.
   */
  public void trie_fuzzyMatch_additionalLetter(Trie trie, String word) {
    for (int x = 0; x < word.length() + 1; x++) {
      final String testWord = " " + word.substring(0, x) + "x" + word.substring(x, word.length());
      final Match match = trie.findLongest(testWord, 1);
      if (word.indexOf(word) == -1) {
        Assert.assertNull(match);
      }
      System.out.println(testWord);
      final List<Match> matches = trie.findLongestWithDistance(testWord, 1);
      Assert.assertEquals(1, matches.size());
      for (Match m : matches) {
        Assert.assertEquals(word, m.getPattern());
        Assert.assertEquals(1, m.getStartIndex());
        // The end index includes the inserted letter: nine input characters starting at index 1
        // end at index 9, which is "diabetes".length() + 1.
        Assert.assertEquals("diabetes".length() + 1, m.getEndIndex());
        Assert.assertEquals(122354, m.getValue());
      }
    }
  }

  @Test
  public void fuzzyMatch_additionalLetter() {
    final NodeTrie trie = new NodeTrie(1);
    final String word = "diabetes";
    trie.add(word, 122354);

    trie_fuzzyMatch_additionalLetter(PrimitiveTrie.constructFromTrie(trie), word);
  }

  /**
   * Swaps each adjacent pair; x = 0 turns "diabetes" into "idabetes". Exactly one fuzzy match, the
   * stored word spanning 0 to 7, is required.
   */
  public void trie_fuzzyMatch_substitutedLetters(Trie trie, String word) {
    for (int x = 0; x < word.length() - 1; x++) {
      final String testWord = word.substring(0, x) + word.charAt(x + 1) + word.charAt(x) + word.substring(x + 2, word.length());
      // A swap of two equal neighbouring letters would reproduce the stored word, and that would
      // be an exact match, so such cases are skipped.
      if (!word.equals(testWord)) {
        final Match match = trie.findLongest(testWord, 0);
        Assert.assertNull(match);
        final List<Match> matches = trie.findLongestWithDistance(testWord, 0);
        Assert.assertEquals(1, matches.size());
        for (Match m : matches) {
          Assert.assertEquals(word, m.getPattern());
          Assert.assertEquals(0, m.getStartIndex());
          Assert.assertEquals("diabetes".length() - 1, m.getEndIndex());
          Assert.assertEquals(122354, m.getValue());
        }
      }
    }
  }

  @Test
  public void fuzzyMatch_substitutedLetters() {
    final NodeTrie trie = new NodeTrie(1);
    final String word = "diabetes";
    trie.add(word, 122354);

    trie_fuzzyMatch_substitutedLetters(PrimitiveTrie.constructFromTrie(trie), word);
  }

  /**
   * Integer.MIN_VALUE is rejected as a stored value; Assert.fail is reached only if add returns
   * normally.
   */
  @Test(expected = IllegalArgumentException.class)
  public void invalidWordId() {
    NodeTrie trie = new NodeTrie(1);
    trie.add("a", Integer.MIN_VALUE);

    Assert.fail("Should have thrown exception");
  }

  /**
   * An empty word must be rejected with IllegalArgumentException when it is added, not when the
   * trie is queried.
   */
  @Test(expected = IllegalArgumentException.class)
  public void emptyWord() {
    NodeTrie trie = new NodeTrie(1);
    trie.add("", 1);

    Assert.fail("Should have thrown exception");
  }

  /**
   * A null word is likewise rejected at add time with IllegalArgumentException.
   */
  @Test(expected = IllegalArgumentException.class)
  public void nullWord() {
    NodeTrie trie = new NodeTrie(1);
    trie.add(null, 1);

    Assert.fail("Should have thrown exception");
  }

  /**
   * Querying findLongestWithDistance with the exact stored word still returns a match, but with
   * isFuzzyMatch false.
   */
  @Test
  public void fuzzyMatch_exactMatch() {
    NodeTrie trie = new NodeTrie(1);
    trie.add("diabetes", 1);

    Assert.assertFalse(PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("diabetes", 0).get(0).isFuzzyMatch());
  }

  /**
   * Requires every returned match to have the pattern word2; whether the list is empty is not
   * checked.
   */
  public void trie_fuzzyMatch_startsIncorrectly(Trie trie, String word1, String word2) {
    List<Match> matches = trie.findLongestWithDistance(word1, 0);
    for (final Match match : matches) {
      Assert.assertEquals(word2, match.getPattern());
    }
  }

  @Test
  public void fuzzyMatch_startsIncorrectly() throws Exception {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abcde", 1);
    trie.add("bbcef", 3);

    // "bbcde" is one substitution away from "abcde" (first letter) but two away from "bbcef" (d to
    // e, e to f), so only "abcde" may be returned even though "bbcef" shares its first letters.
    trie_fuzzyMatch_startsIncorrectly(PrimitiveTrie.constructFromTrie(trie), "bbcde", "abcde");
  }

  /**
   * An exact query must return exactly one match, equal to the query, even when other stored words
   * are close to it.
   */
  public void trie_fuzzyMatch_manyMatches(Trie trie, String word1) {
    final List<Match> matches = trie.findLongestWithDistance(word1, 0);
    Assert.assertTrue(matches.size() == 1);
    Assert.assertTrue(matches.iterator().next().getPattern().equals(word1));
  }

  @Test
  public void fuzzyMatch_manyMatches() {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("diabetes", 1);
    trie.add("ciabetes", 3);
    trie.add("diabet", 4);

    // "ciabetes" is one substitution from "diabetes" and "diabet" is a prefix of it, yet neither
    // may appear beside the exact match, and the reverse query behaves the same way.
    trie_fuzzyMatch_manyMatches(PrimitiveTrie.constructFromTrie(trie), "diabetes");
    trie_fuzzyMatch_manyMatches(PrimitiveTrie.constructFromTrie(trie), "ciabetes");
  }

  @Test
  public void primitive_fuzzyMatch_differentPosition() throws Exception {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("diabetes", 1);
    // The search starts at index 2, past "a ", so every match must report start index 2 rather
    // than 0.
    final List<Match> matches = PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("a diabetes", 2);
    Assert.assertTrue(matches.size() != 0);
    for (Match match : matches) {
      Assert.assertEquals(2, match.getStartIndex());
    }
  }

  /**
   * Tests that a word is matched in a sentence correctly when it is surrounded by a delimiter
   */
  @Test
  public void findLongestDelimited_isDelimited() throws Exception {
    // The word starts at index 1, after the leading space, and the trailing space follows it, so
    // the match reports start index 1.
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abc", 1);
    Assert.assertEquals("abc", PrimitiveTrie.constructFromTrie(trie).findLongestDelimited(" abc ", 1).getPattern());
    Assert.assertEquals(1, PrimitiveTrie.constructFromTrie(trie).findLongestDelimited(" abc ", 1).getStartIndex());
  }

  /**
   * Tests that a word is matched in a sentence correctly when it is surrounded by a delimiter
   */
  @Test
  public void primitive_findLongestDelimited_isDelimited() throws Exception {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abc", 1);
    Assert.assertEquals("abc", PrimitiveTrie.constructFromTrie(trie).findLongestDelimited(" abc ", 1).getPattern());
    Assert.assertEquals(1, PrimitiveTrie.constructFromTrie(trie).findLongestDelimited(" abc ", 1).getStartIndex());
  }

  @Test
  public void findLongestDelimited_notDelimited() throws Exception {
    final NodeTrie trie = new NodeTrie(2);
    trie.add("abc", 1);
    // Searching from index 0 begins at the 'x' in front of "abc", and the expected result is null.
    Assert.assertNull(PrimitiveTrie.constructFromTrie(trie).findLongestDelimited("xabc ", 0));
  }

  @Test
  public void primitive_findLongestDelimited_notDelimited() throws Exception {
    final NodeTrie trie = new NodeTrie(2);
    trie.add("abc", 1);
    Assert.assertNull(PrimitiveTrie.constructFromTrie(trie).findLongestDelimited("xabc ", 0));
  }

  /**
   * Converting an empty NodeTrie is expected to throw InvalidParameterException, so
   * findLongestDelimited is never reached and neither is Assert.fail.
   */
  @Test(expected = InvalidParameterException.class)
  public void primitive_findLongestDelimited_emptyTrie() throws Exception {
    final NodeTrie trie = new NodeTrie(2);
    Assert.assertNull(PrimitiveTrie.constructFromTrie(trie).findLongestDelimited("xabc ", 0));
    Assert.fail("It should not be possible to construct an empty primitive trie");
  }

  @Test
  public void primitive_doNotCorrectNumbers_letterForNumber() throws Exception {
    final NodeTrie trie = new NodeTrie(1);
    // All ten digits are registered as match exceptions before any word is added.
    trie.withMatchExceptions('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
    trie.add("abc", 1);
    trie.add("d1f", 1);
    // "1bc" is one substitution from "abc", but the substituted input character is a digit, so no
    // fuzzy match is allowed.
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("1bc", 0).size());
  }

  @Test
  public void doNotCorrectNumbers_letterForNumber() throws Exception {
    // withMatchExceptions returns a value that can be assigned to Trie, so the configuration can
    // be chained onto the constructor; the cast back to NodeTrie is what constructFromTrie
    // accepts.
    final Trie trie = new NodeTrie(1).withMatchExceptions('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
    trie.add("abc", 1);
    trie.add("d1f", 1);
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie((NodeTrie) trie).findLongestWithDistance("1bc", 0).size());
  }

  @Test
  public void primitive_doNotCorrectNumbers_numberForNumber() throws Exception {
    final NodeTrie trie = new NodeTrie(1);
    trie.withMatchExceptions('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
    trie.add("abc", 1);
    trie.add("d1f", 1);
    // "d2f" replaces the stored digit 1 with another digit, 2; the substitution is refused, so the
    // result is empty.
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("d2f", 0).size());
  }

  @Test
  public void doNotCorrectNumbers_numberForNumber() throws Exception {
    final Trie trie = new NodeTrie(1).withMatchExceptions('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
    trie.add("abc", 1);
    trie.add("d1f", 1);
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie((NodeTrie) trie).findLongestWithDistance("d2f", 0).size());
  }

  @Test
  public void doNotCorrectNumbers_numberForLetter() throws Exception {
    // Here the stored digit in "d1f" is replaced by the letter 'a'; that is refused too, so the
    // digit exception works in both directions.
    final Trie trie = new NodeTrie(3).withMatchExceptions('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
    trie.add("abc", 1);
    trie.add("d1f", 1);
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie((NodeTrie) trie).findLongestWithDistance("daf", 0).size());
  }

  @Test
  public void doNotCorrectNumbers_numberForLetter_missing() throws Exception {
    // Dropping the trailing digit from "abc1" would be a one-letter deletion, but since the
    // missing character is a digit, "abc" yields no fuzzy match.
    final Trie trie = new NodeTrie(1).withMatchExceptions('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
    trie.add("abc1", 1);
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie((NodeTrie) trie).findLongestWithDistance("abc", 0).size());
  }

  /**
   * endPos_findLongestWithDistance_wrongLetter shows that with constructor argument 1 the query
   * "adc" matches "abc"; with argument 4 the same query yields nothing.
   */
  @Test
  public void doNotCorrect_tooShortWord() throws Exception {
    final NodeTrie trie = new NodeTrie(4);
    trie.add("abc", 1);
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("adc", 0).size());
  }

  /**
   * The end index is inclusive: "abc" found at 0 ends at 2, not 3.
   */
  @Test
  public void endPos_findLongest() {
    final NodeTrie trie = new NodeTrie(4);
    trie.add("abc", 1);
    Assert.assertEquals(2, PrimitiveTrie.constructFromTrie(trie).findLongest("abc", 0).getEndIndex());
  }

  @Test
  public void endPos_findLongest_middle() {
    final NodeTrie trie = new NodeTrie(4);
    trie.add("abc", 1);
    // Starting at index 1 of " abc ", the word occupies indices 1 to 3, so the end index is 3.
    Assert.assertEquals(3, PrimitiveTrie.constructFromTrie(trie).findLongest(" abc ", 1).getEndIndex());
  }

  @Test
  public void endPos_findLongestWithDistance_wrongLetter() {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abc", 1);
    // A wrong letter does not change the length, so "adc" ends at 2 as an exact match would, and "
    // adc " searched from 1 ends at 3.
    Assert.assertEquals(2, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("adc", 0).get(0).getEndIndex());
    Assert.assertEquals(3, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance(" adc ", 1).get(0).getEndIndex());
  }

  @Test
  public void endPos_findLongestWithDistance_missingLetter() {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abc", 1);
    // With a missing letter the span is shorter than the stored word: "ac" ends at 1, and " ac "
    // from index 1 ends at 2.
    Assert.assertEquals(1, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("ac", 0).get(0).getEndIndex());
    Assert.assertEquals(2, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance(" ac ", 1).get(0).getEndIndex());
  }

  @Test
  public void endPos_findLongestWithDistance_additionalLetter() {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abc", 1);
    // An extra letter lengthens the span: "abbc" ends at 3, and in " babc " from index 1 the four
    // characters "babc" end at index 4.
    Assert.assertEquals(3, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("abbc", 0).get(0).getEndIndex());
    Assert.assertEquals(4, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance(" babc ", 1).get(0).getEndIndex());
  }

  @Test
  public void endPos_findLongestWithDistance_additionalLetterEnd() {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abc", 1);
    // An extra letter after the stored word is still taken into the span: "abcb" ends at 3 rather
    // than 2.
    Assert.assertEquals(3, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("abcb", 0).get(0).getEndIndex());
  }

  /**
   * Round-trips random inputs through encodeNode and the three decoders. The character and
   * position each range over 0 to 65534, and the end id over 0 to 32767, so every field must
   * survive packing into one long.
   */
  @Test
  public void encodeNode() throws Exception {
    final Random rand = new Random();
    for (int x = 0; x < 100000; x++) {
      final char ch = (char) rand.nextInt(Character.MAX_VALUE);
      final int pos = rand.nextInt((int) Character.MAX_VALUE);
      final short endPos = (short) rand.nextInt((int) (Short.MAX_VALUE + 1));
      final long val = TrieCompression.encodeNode(ch, pos, endPos);
      Assert.assertEquals(TrieCompression.decodeChar(val), ch);
      Assert.assertEquals(TrieCompression.decodePosition(val), pos);
      Assert.assertEquals(TrieCompression.decodeEndId(val), endPos);
    }
  }

  /**
   * A negative position is rejected with InvalidParameterException.
   */
  @Test(expected = InvalidParameterException.class)
  public void encodeNode_invalidPosition() throws Exception {
    TrieCompression.encodeNode((char) 0, -1, (short) 1);
  }

  /**
   * A negative end id is rejected in the same way; -32767 is far outside the 0 to 32767 range used
   * in encodeNode.
   */
  @Test(expected = InvalidParameterException.class)
  public void encodeNode_invalidEndPos_tooHigh() throws Exception {
    TrieCompression.encodeNode((char) 0, 0, (short) -32767);
  }

  /**
   * Each query is at least two edits from "abcd"; "aabcb" has an extra 'a' and 'd' replaced by
   * 'b'. With only one edit allowed in the other tests, every result here must be empty.
   */
  @Test
  public void trie_additionalLetter_distance2() {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abcd", 1);
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("aabcb", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("xbbcb", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("xbcbb", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("aaabcbd", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("abbbcbd", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("abcbddd", 0).size());
  }

  @Test
  public void trie_missingLetter_distance2() {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abcd", 1);
    // "bcb" drops the 'a' and changes 'd'; "cd" and "ab" each drop two letters. All are two edits,
    // so there are no matches.
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("bcb", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("cd", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("ab", 0).size());
  }

  @Test
  public void primitive_missingLetter_distance2() {
    Trie trie = new NodeTrie(1);
    trie.add("abcd", 1);
    trie = PrimitiveTrie.constructFromTrie((NodeTrie) trie);
    Assert.assertEquals(0, trie.findLongestWithDistance("bcb", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("cd", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("ab", 0).size());
  }

  @Test
  public void trie_wrongLetter_distance2() {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abcd", 1);
    // Two letters are replaced in each query, for example "xxcd", which is too many for a match.
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("xxcd", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("acxx", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("axxd", 0).size());
  }

  @Test
  public void trie_substitutedLetter_distance2() {
    final NodeTrie trie = new NodeTrie(1);
    trie.add("abcd", 1);
    // "badc" swaps two separate pairs, while "badd" and "bacb" combine one swap with a
    // substitution; each needs two edits.
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("badc", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("badd", 0).size());
    Assert.assertEquals(0, PrimitiveTrie.constructFromTrie(trie).findLongestWithDistance("bacb", 0).size());
  }

  @Test
  public void primitive_substitutedLetter_distance2() {
    Trie trie = new NodeTrie(1);
    trie.add("abcd", 1);
    // The variable is reassigned from the NodeTrie to its PrimitiveTrie, so the queries below run
    // only against the converted trie.
    trie = PrimitiveTrie.constructFromTrie((NodeTrie) trie);
    Assert.assertEquals(0, trie.findLongestWithDistance("badc", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("badd", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("bacb", 0).size());
  }

  @Test
  public void primitive_wrongLetter_distance2() {
    Trie trie = new NodeTrie(1);
    trie.add("abcd", 1);
    trie = PrimitiveTrie.constructFromTrie((NodeTrie) trie);
    Assert.assertEquals(0, trie.findLongestWithDistance("xxcd", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("acxx", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("axxd", 0).size());
  }

  @Test
  public void primitive_additionalLetter_distance2() {
    Trie trie = new NodeTrie(1);
    // A larger stored value than in the matching NodeTrie test; the expected empty results do not
    // depend on the value.
    trie.add("abcd", 12233344);
    trie = PrimitiveTrie.constructFromTrie((NodeTrie) trie);
    Assert.assertEquals(0, trie.findLongestWithDistance("aabcb", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("xbbcb", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("xbcbb", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("aaabcbd", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("abbbcbd", 0).size());
    Assert.assertEquals(0, trie.findLongestWithDistance("abcbddd", 0).size());
  }

  /**
   * Has no assertion: it prints the pattern of the first match for "def", and it fails only if the
   * call throws, including when get(0) is called on an empty list.
   */
  @Test
  public void primitive_multipleMatches() {
    Trie trie = new NodeTrie(1);
    trie.add("abcd", 12233344);
    trie.add("def", 1122);
    trie = PrimitiveTrie.constructFromTrie((NodeTrie) trie);
    System.out.println(trie.findLongestWithDistance("def", 0).get(0).getPattern());
  }

  /**
   * Stores a two-word phrase beside each of its words and prints every match for a query where a
   * period takes the place of the space; nothing is asserted about which patterns come back.
   */
  @Test
  public void primitive_complexWord() {
    Trie trie = new NodeTrie(1);
    trie.add("discharge summary", 12233344);
    trie.add("discharge", 1122);
    trie.add("summary", 2211);
    trie = PrimitiveTrie.constructFromTrie((NodeTrie) trie);
    List<Match> matches = trie.findLongestWithDistance("discharge.summary", 0);
    for (Match match : matches) {
      System.out.println(match.getPattern());
    }
  }
}
