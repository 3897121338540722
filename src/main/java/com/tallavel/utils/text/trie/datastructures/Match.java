package com.tallavel.utils.text.trie.datastructures;

import java.util.Iterator;
import java.util.List;

/**
 * The Match itself, other than the result value, contains the pattern matched in the string (so we know which prefix/postfix was
 * rejected when
 * calculating the fuzzy matches), whether it is fuzzy and start/end index in the query
 */
public class Match implements Comparable<Match> {

  /**
   * Integer.MAX_VALUE; nothing shown here uses it.
   */
  public static final int NUMBER = Integer.MAX_VALUE;
  private int value;
  private String pattern;
  private int startIndex;
  private int endIndex;
  private boolean fuzzyMatch;
  private final boolean suppressMatch;

  /**
   * Replaces the matched pattern
   * 
   * @param pattern - the pattern that was matched
   */
  public void setPattern(final String pattern) {
    this.pattern = pattern;
  }


  /**
   * Checks whether this list of Matches contains a suppressed match or is empty
   */
  public static boolean isInvalidMatch(final List<Match> matches) {
    // A single suppressed match makes the whole list invalid, whatever else it contains.
    for (final Match match : matches) {
      if (match.isSuppressMatch()) {
        return true;
      }
    }
    if (matches.size() == 0) {
      return true;
    }
    return false;
  }


  /**
   * @param value - the value of the match
   * @param pattern - the pattern matched
   * @param startIndex - the startIndex
   * @param endIndex - the endindex
   * @param fuzzyMatch - whether this is a fuzzy match or an exact match
   * @param suppressMatch - whether this is a suppressed match
   */
  public Match(final int value,
               final String pattern,
               final int startIndex,
               final int endIndex,
               final boolean fuzzyMatch,
               final boolean suppressMatch) {
    this.value = value;
    this.pattern = pattern;
    this.startIndex = startIndex;
    this.fuzzyMatch = fuzzyMatch;
    this.endIndex = endIndex;
    this.suppressMatch = suppressMatch;
  }


  public void setValue(final int value) {
    this.value = value;
  }


  public boolean isSuppressMatch() {
    return suppressMatch;
  }


  public void setFuzzyMatch(boolean fuzzyMatch) {
    this.fuzzyMatch = fuzzyMatch;
  }


  public int getStartIndex() {
    return startIndex;
  }


  public int getEndIndex() {
    return endIndex;
  }


  public void setEndIndex(final int endIndex) {
    this.endIndex = endIndex;
  }


  public void setStartIndex(final int position) {
    this.startIndex = position;
  }


  public int getValue() {
    return value;
  }


  public String getPattern() {
    return pattern;
  }


  public boolean isFuzzyMatch() {
    return fuzzyMatch;
  }


  @Override
  public int compareTo(final Match o) {
    // Any null, on either side, gives -1, so the order is not symmetric when a pattern is null.
    if (o == null || pattern == null || o.pattern == null) {
      return -1;
    }
    // Longer patterns sort first.
    return o.pattern.length() - pattern.length();
  }

}
