package com.tallavel.utils.text.trie;

import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for a Trie data structure
 */
public abstract class Trie {

	/**
	 * Package-private so tests and subclasses in this package can read and set it directly.
	 */
	int shortestFuzzyMatch;
	int wordCnt           = 0;
	char[] noMatchExceptions = null;

	/**
	 * This function takes a LinkedList of matches sorted from shortest to longest and returns only those of the same length, starting from the longest ones
	 * 
	 * @param list LinkedList of matches sorted from shortest to longest
	 * @return the matches as long as the last one, longest first
	 */
	public static LinkedList<Match> filterFuzzyMatches(final LinkedList<Match> list) {
		final LinkedList<Match> result = new LinkedList<Match>();
		if (list.size() != 0) {
			// The input must be sorted shortest to longest; walking backwards keeps only the
			// matches as long as the last one.
			final int maxSize = list.getLast().getPattern().length();
			final Iterator<Match> iterator = list.descendingIterator();
			while (iterator.hasNext()) {
				final Match match = iterator.next();
				if (match.getPattern().length() != maxSize)
					return result;
				result.add(match);
			}
			return result;
		}
		return result;
	}

	public void setShortestFuzzyMatch(final int shortestFuzzyMatch) {
		this.shortestFuzzyMatch = shortestFuzzyMatch;
	}

	/**
	 * Is this character one of the match exceptions
	 * 
	 * @param ch character
	 * @return true or false
	 */
	protected boolean isException(final char ch) {
		if (noMatchExceptions != null) {
			for (int x = 0; x < noMatchExceptions.length; x++) {
				if (noMatchExceptions[x] == ch)
					return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Set characters that should never match any word in the dictionary
	 * 
	 * @param ch list of characters
	 * @return this
	 */
	public Trie withMatchExceptions(final char... ch) {
		// The characters are copied into a new array and replace any exceptions set earlier.
		noMatchExceptions = new char[ch.length];
		for (int x = 0; x < ch.length; x++)
			noMatchExceptions[x] = ch[x];
		return this;
	}

	public Trie(final int shortestFuzzyMatch) {
		this.shortestFuzzyMatch = shortestFuzzyMatch;
	}

	public int getWordCnt() {
		return wordCnt;
	}

	public static void assertParameters(final String word, final int id) {
		// Only Integer.MIN_VALUE is rejected, despite the message; other negative IDs pass.
		if (id == Integer.MIN_VALUE)
			throw new IllegalArgumentException("Word id cannot be -1");
		if (word == null || word.isEmpty())
			throw new IllegalArgumentException("Word cannot be null or empty");
	}

	public abstract void add(String word, int value, boolean isExclusion);

	public void add(final String word, final int value) {
		add(word, value, false);
	}

	public abstract Match findLongest(final String line, final int pos);

	public abstract Match findLongestDelimited(final String line, final int pos);

	public abstract List<Match> findLongestWithDistance(final String line, final int pos);

}
