/*
 * Collects candidate matches for one text, tracking the longest exact and longest overall pattern
 * lengths as they are added, and on getMatches reduces them to the best ones. add admits a match
 * that passes the delimiter check, or turns an exact match into a fuzzy one spanning one more
 * character when that wider span passes and the pattern is at least shortestFuzzyMatch long.
 */
package com.tallavel.utils.text.trie.datastructures;

import com.tallavel.utils.text.stringmatcher.StringMatcher;

import java.util.HashSet;
import java.util.LinkedList;

public class MatchResultContainer {

  private LinkedList<Match> matches = new LinkedList<Match>();
  private final String text;
  /**
   * Longest exact pattern length; maxSizeFuzzy is the longest of exact and fuzzy ones. Both
   * measure the pattern, not the possibly extended index span.
   */
  private int maxSize = 0;
  private int maxSizeFuzzy = 0;
  private final int shortestFuzzyMatch;


  /**
   * Stores matches and does fuzzy matches.
   */
  public MatchResultContainer(final String text,
                              final int shortestFuzzyMatch) {
    this.text = text;
    this.shortestFuzzyMatch = shortestFuzzyMatch;
  }


  protected void addMatch(final Match match) {
    if (!match.isFuzzyMatch()) {
      maxSize = Math.max(maxSize, match.getPattern().length());
      maxSizeFuzzy = Math.max(maxSizeFuzzy, match.getPattern().length());
    }
    else {
      maxSizeFuzzy = Math.max(maxSizeFuzzy, match.getPattern().length());
    }
    matches.add(match);
  }


  /**
   * Adds the match if it is delimited in the text, otherwise tries to extend it by one character
   * and adds it as a fuzzy match
   */
  public void add(final Match match) {
    if (StringMatcher.isMatchDelimited(match, text)) {
      addMatch(match);
    }
    else if (!match.isFuzzyMatch() && StringMatcher.isMatchDelimited(text, match.getStartIndex(), match.getEndIndex() + 1)) {
      if (match.getPattern().length() >= shortestFuzzyMatch) {
        match.setEndIndex(match.getEndIndex() + 1);
        match.setFuzzyMatch(true);
        addMatch(match);
      }
    }
  }


  /**
   * Filters the matches and removes all the ones that are worse than the max size, from the largest
   * exact match find sizeof(fuzzy matches) > sizeof(exact matches)
   */
  protected LinkedList<Match> filterMatches(final LinkedList<Match> matches) {
    final LinkedList<Match> result = new LinkedList<Match>();

    final HashSet<Integer> existingNonFuzzy = new HashSet<Integer>();
    final HashSet<Integer> existing = new HashSet<Integer>();
    // The first non-suppressed exact match of maximum length is returned alone; suppressed ones
    // only record their values, which later exclude fuzzy matches with the same value.
    for (final Match match : matches) {
      if (match.getPattern().length() == maxSize && !match.isFuzzyMatch()) {
        existingNonFuzzy.add(match.getValue());
        if (!match.isSuppressMatch()) {
          final LinkedList<Match> res = new LinkedList<Match>();
          res.add(match);
          return res;
        }
      }
    }
    for (final Match match : matches) {
      if (match.getPattern().length() == maxSizeFuzzy) {
        // Fuzzy matches survive only if longer than every exact one; for example a suppressed
        // exact match of length 4 and a fuzzy one of length 5 keeps the fuzzy match. Each value is
        // kept once.
        if (match.isFuzzyMatch() && maxSizeFuzzy > maxSize) {
          if (!existingNonFuzzy.contains(match.getValue()) && !existing.contains(match.getValue())) {
            result.add(match);
            existing.add(match.getValue());
          }
        }
        else if (!match.isFuzzyMatch() && match.getPattern().length() >= maxSize) {
          if (!existing.contains(match.getValue())) {
            existing.add(match.getValue());
            result.add(match);
          }
        }
      }
    }
    return result;
  }


  public LinkedList<Match> getMatches() {
    // The stored list is replaced by the filtered one while maxSize and maxSizeFuzzy keep their
    // values; with no matches the result is empty.
    matches = filterMatches(matches);
    return matches;
  }

}
