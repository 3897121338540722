/*
 * Tests that build a NodeTrie of words with integer values, compress it with
 * TrieCompression.compress into a PrimitiveTrie, and check what its lookups return: longest exact
 * and fuzzy matches, start and end indices, fuzzy and suppress flags, dictionary text output, a
 * serialization round trip, and constructor rejection of bad arrays. Each test builds its own
 * trie, so no state is shared between tests.
 */
package com.tallavel.utils.text.trie;

import com.tallavel.utils.text.trie.datastructures.Match;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.InvalidParameterException;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class PrimitiveTrieTest {

	/**
	 * Renders a trie's dictionary as text so two tries can be compared by content; the
	 * serialization test uses it to check that the loaded trie holds the same words as the saved
	 * one.
	 */
	protected String trieToString(final PrimitiveTrie trie) throws IOException {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		final OutputStreamWriter writer = new OutputStreamWriter(stream);
		trie.outputDictionary(writer);
		return new String(stream.toByteArray());
	}

	@Test
	public void noCorrectionOfShortSubwords_wrongLetter_pass() throws Exception {
		final NodeTrie trie = new NodeTrie(3);
		trie.add("abc def", 128536);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 3);
		final List<Match> m = primitive.findLongestWithDistance("  abc dif", 2);
		Assert.assertEquals(1, m.size());
		Assert.assertEquals("abc def", m.get(0).getPattern());
		Assert.assertEquals(128536, m.get(0).getValue());
		// The start index 2 equals the second argument and skips the two leading spaces; the end
		// index is inclusive, so 8 is the final 'f' of the nine-character input.
		Assert.assertEquals(2, m.get(0).getStartIndex());
		Assert.assertEquals(8, m.get(0).getEndIndex());
	}

	@Test
	public void noCorrectionOfShortSubwords_wrongLetter_fail() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("abc def", 128536);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 4);
		final List<Match> m = primitive.findLongestWithDistance("  abc dif", 2);
		Assert.assertEquals(0, m.size());
	}

	@Test
	public void noCorrectionOfShortSubwords_missingLetter_pass() throws Exception {
		final NodeTrie trie = new NodeTrie(3);
		trie.add("abc deef", 128536);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 3);
		final List<Match> m = primitive.findLongestWithDistance("  abc def", 2);
		Assert.assertEquals(1, m.size());
		Assert.assertEquals("abc deef", m.get(0).getPattern());
		Assert.assertEquals(128536, m.get(0).getValue());
		Assert.assertEquals(2, m.get(0).getStartIndex());
		// The stored pattern is one letter longer than the input, yet the end index 8 is still the
		// last input character, so indices refer to the searched text and not to the pattern.
		Assert.assertEquals(8, m.get(0).getEndIndex());
	}

	@Test
	public void noCorrectionOfShortSubwords_missingLetter_fail() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("abc def", 128536);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 4);
		final List<Match> m = primitive.findLongestWithDistance("  abc df", 2);
		Assert.assertEquals(0, m.size());
	}

	@Test
	public void noCorrectionOfShortSubwords_additionalLetter_pass() throws Exception {
		final NodeTrie trie = new NodeTrie(3);
		trie.add("abc df", 128536);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 3);
		final List<Match> m = primitive.findLongestWithDistance("  abc def", 2);
		Assert.assertEquals(1, m.size());
		Assert.assertEquals("abc df", m.get(0).getPattern());
		Assert.assertEquals(128536, m.get(0).getValue());
		Assert.assertEquals(2, m.get(0).getStartIndex());
		// Here the input has one letter more than the pattern, and the match still covers it,
		// ending at index 8.
		Assert.assertEquals(8, m.get(0).getEndIndex());
	}

	@Test
	public void noCorrectionOfShortSubwords_additionalLetter_fail() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("abc df", 128536);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 4);
		final List<Match> m = primitive.findLongestWithDistance("  abc def", 2);
		Assert.assertEquals(0, m.size());
	}

	@Test
	public void noCorrectionOfShortSubwords_substitutedLetter_pass() throws Exception {
		final NodeTrie trie = new NodeTrie(3);
		trie.add("abc def", 128536);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 3);
		// "dfe" swaps the last two letters of "def", and it is accepted under the same settings
		// that accept a wrong, missing or extra letter.
		final List<Match> m = primitive.findLongestWithDistance("  abc dfe", 2);
		Assert.assertEquals(1, m.size());
		Assert.assertEquals("abc def", m.get(0).getPattern());
		Assert.assertEquals(128536, m.get(0).getValue());
		Assert.assertEquals(2, m.get(0).getStartIndex());
		Assert.assertEquals(8, m.get(0).getEndIndex());
	}

	@Test
	public void noCorrectionOfShortSubwords_substitutedLetter_fail() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("abc def", 128536);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 4);
		final List<Match> m = primitive.findLongestWithDistance("  abc dfe", 2);
		Assert.assertEquals(0, m.size());
	}

	@Test
	public void redundantLetter_oversignalling() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("neonatology", 128536);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 4);
		// The exact word between spaces gives one non-fuzzy match spanning indices 1 to 11
		// inclusive, which is its eleven letters.
		final List<Match> m = primitive.findLongestWithDistance(" neonatology ", 1);
		Assert.assertEquals(1, m.size());
		Assert.assertEquals("neonatology", m.get(0).getPattern());
		Assert.assertEquals(false, m.get(0).isFuzzyMatch());
		Assert.assertEquals(128536, m.get(0).getValue());
		Assert.assertEquals(1, m.get(0).getStartIndex());
		Assert.assertEquals(11, m.get(0).getEndIndex());
	}

	@Test
	public void substitution_isFuzzy() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("hypertension", 1);
		// "hypretension" swaps two adjacent letters of the stored word, so the match is found but
		// flagged as fuzzy.
		final List<Match> m = TrieCompression.compress(trie, 1, 4).findLongestWithDistance("hypretension", 0);
		Assert.assertEquals("hypertension", m.get(0).getPattern());
		Assert.assertTrue(m.get(0).isFuzzyMatch());
	}

	/** A stored word with no longer continuation ends the walk; the letters after it match nothing. */
	@Test
	public void findLongest_stopsAtALeaf() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("ab", 1);
		trie.add("cd", 2);
		Assert.assertEquals("ab", TrieCompression.compress(trie, 1, 4).findLongest("abd", 0).getPattern());
	}

	@Test
	public void outputTrie() throws Exception {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		final OutputStreamWriter writer = new OutputStreamWriter(stream);
		final NodeTrie trie = new NodeTrie(2);
		trie.add("a", 1);
		trie.add("abc", 2);
		trie.add("abcd", 3);
		trie.add("def", 4);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 4);
		primitive.outputDictionary(writer);
		// The writer must be flushed before the bytes are read; otherwise buffered characters may
		// not yet have reached the stream.
		writer.flush();
		stream.flush();
		// The expected text is a header line carrying the serial version id, followed by one
		// "pattern<TAB>value" line for each added word.
		Assert.assertEquals("VERSION\t" + PrimitiveTrie.getSerialversionuid() + "\n" + "a\t1\nabc\t2\nabcd\t3\ndef\t4\n", new String(stream.toByteArray()));
	}

	@Test
	public void setShortestFuzzyMatch() throws Exception {
		// Builds the trie directly from a three-element array; constructor_empty below shows that
		// a one-element array is rejected.
		final PrimitiveTrie primitive = new PrimitiveTrie(new long[3], 3);
		primitive.setShortestFuzzyMatch(5);
		Assert.assertEquals(5, primitive.shortestFuzzyMatch);
	}

	@Test
	public void serialization() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("a", 1);
		trie.add("abc", 2);
		trie.add("abcd", 3);
		trie.add("def", 4);
		// withMatchExceptions needs a cast back to PrimitiveTrie. The fields are set by hand
		// before saving, so the round trip must keep these non-default values and not only the
		// words.
		final PrimitiveTrie primitive = (PrimitiveTrie) TrieCompression.compress(trie, 1, 4).withMatchExceptions('1', '2');
		primitive.shortestFuzzyMatch = 5;
		primitive.wordCnt = 4;
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		primitive.saveSerializable(stream);
		final PrimitiveTrie loaded = PrimitiveTrie.loadSerializable(new ByteArrayInputStream(stream.toByteArray()));
		Assert.assertEquals(5, loaded.shortestFuzzyMatch);
		Assert.assertEquals(4, loaded.wordCnt);
		Assert.assertArrayEquals(primitive.noMatchExceptions, loaded.noMatchExceptions);
		Assert.assertEquals(trieToString(primitive), trieToString(loaded));
	}

	@Test
	public void numberMatch() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("mg", 1);
		final PrimitiveTrie primitive = (PrimitiveTrie) TrieCompression.compress(trie, 1, 4).withMatchExceptions('1', '2');
		// With the match exceptions set, a delimited lookup starting at index 4, just after "100
		// ", finds "mg".
		Assert.assertEquals("mg", primitive.findLongestDelimited("100 mg", 4).getPattern());
	}

	@Test
	public void negativeDictionary() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("posit", 1, false);
		trie.add("positing", 1, true);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 4);
		// "positing" was added with the flag true, but looking up "posit" returns the entry added
		// with false: an exact, unsuppressed match spanning indices 0 to 4.
		final Match m = primitive.findLongest("posit", 0, false);
		Assert.assertEquals(false, m.isSuppressMatch());
		Assert.assertEquals(false, m.isFuzzyMatch());
		Assert.assertEquals("posit", m.getPattern());
		Assert.assertEquals(0, m.getStartIndex());
		Assert.assertEquals(4, m.getEndIndex());
	}

	@Test
	public void negativeDictionary_positive() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("posito", 1, true);
		trie.add("posita", 2, false);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 4);
		// Both stored words are one letter away from "positi", so both are returned, and each
		// match's suppress flag follows the boolean that its word was added with.
		final List<Match> m = primitive.findLongestWithDistance("positi", 0);
		Assert.assertEquals(2, m.size());
		for (final Match match : m) {
			if (match.getPattern().equals("posito")) {
				Assert.assertTrue(match.isSuppressMatch());
			}
			else {
				Assert.assertFalse(match.isSuppressMatch());
			}
		}
	}

	@Test
	public void negativeDictionary_negativeTest() throws Exception {
		final NodeTrie trie = new NodeTrie(2);
		trie.add("and", 3, false);
		trie.add("and", 1, true);
		trie.add("andes", 2, false);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 4);
		// "and" is added twice; after the later add with true, the delimited lookup reports the
		// match as suppressed.
		final Match m = primitive.findLongestDelimited("and", 0);
		Assert.assertTrue(m.isSuppressMatch());
	}

	@Test
	public void donotAutocorrect_shortSubwords_extraLetter() throws Exception {
		final NodeTrie trie = new NodeTrie(6);
		trie.add("patient pi", 1, false);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 6);
		// The extra "d" after the short subword "pi" still yields a single match under the 6/6
		// settings, marked fuzzy rather than exact.
		final List<Match> m = primitive.findLongestWithDistance("patient pid", 0);
		Assert.assertEquals(1, m.size());
		Assert.assertEquals(true, m.get(0).isFuzzyMatch());
	}

	@Test(expected = InvalidParameterException.class)
	public void constructor_null() throws Exception {
		// Assert.fail runs only if the constructor returns normally; the expected exception makes
		// the test pass before that line is reached.
		new PrimitiveTrie(null, 1);
		Assert.fail("Should be impossible to instantiate");
	}

	@Test(expected = InvalidParameterException.class)
	public void constructor_empty() throws Exception {
		new PrimitiveTrie(new long[1], 1);
		Assert.fail("Should be impossible to instantiate");
	}

	@Test
	public void similar_words() throws Exception {
		final NodeTrie trie = new NodeTrie(6);
		trie.add("d", 1, false);
		trie.add("dys", 4, false);
		trie.add("dysphoria", 2, false);
		trie.add("dysphonia", 3, false);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 6);
		// The input equals "dysphonia" exactly, while "dysphoria" differs by one letter and "d"
		// and "dys" are prefixes. Only one match comes back, and it is non-fuzzy, so the exact
		// word is chosen over its near neighbours and prefixes.
		final List<Match> m = primitive.findLongestWithDistance("dysphonia", 0);
		Assert.assertEquals(1, m.size());
		Assert.assertEquals(false, m.get(0).isFuzzyMatch());
	}

	@Test
	public void different_lengths() throws Exception {
		final NodeTrie trie = new NodeTrie(6);
		trie.add("no smoking", 1, false);
		trie.add("smoking history", 4, false);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 6);
		// The two phrases overlap on "smoking". Only the phrase starting at index 0 (value 1) is
		// returned; "smoking history" is not reported as a second match.
		final List<Match> m = primitive.findLongestWithDistance("no smoking history", 0);
		Assert.assertEquals(1, m.size());
		Assert.assertEquals(1, m.get(0).getValue());
	}

	@Test
	public void longer_word_is_fuzzy() throws Exception {
		final NodeTrie trie = new NodeTrie(6);
		trie.add("vasopressin", 1, false);
		trie.add("vasopressins", 4, false);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 6);
		// "vasopressins" is one letter longer than the input, but the exact stored word wins,
		// giving one non-fuzzy match.
		final List<Match> m = primitive.findLongestWithDistance("vasopressin", 0);
		Assert.assertEquals(1, m.size());
		Assert.assertEquals(false, m.get(0).isFuzzyMatch());
	}

	@Test
	public void short_word_numbers() throws Exception {
		final NodeTrie trie = new NodeTrie(6);
		trie.add("men 3", 1, false);
		final PrimitiveTrie primitive = TrieCompression.compress(trie, 1, 6);
		// "men 33+" produces no match for "men 3" under these settings, even though the stored
		// phrase is a prefix of the input.
		final List<Match> m = primitive.findLongestWithDistance("men 33+", 0);
		Assert.assertEquals(0, m.size());
	}

}
