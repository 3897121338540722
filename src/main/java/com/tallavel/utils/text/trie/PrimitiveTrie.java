/*
 * Holds a read-only dictionary trie packed into one long array and runs exact, delimited and
 * typo-tolerant lookups over it. Each slot packs a character, a position and flags that
 * TrieCompression decodes; a non-terminal slot's position points to its child list, and a terminal
 * slot's position points to a value slot, after which its children follow. Sibling lists run until
 * a slot flagged end-of-list. Fuzzy search walks the exact path and, at each word position,
 * branches into helpers for a wrong, missing, extra or swapped letter, which all report into one
 * MatchResultContainer. The array can also be streamed to or from a binary format, dumped as text,
 * or rebuilt into a NodeTrie.
 */
package com.tallavel.utils.text.trie;

import com.tallavel.utils.file.FileUtils;
import com.tallavel.utils.file.datastructures.TextFileReader;
import com.tallavel.utils.text.stringmatcher.ApproximateStringMatcherResult;
import com.tallavel.utils.text.stringmatcher.StringMatcher;
import com.tallavel.utils.text.stringmatcher.StringMatcherBuilder;
import com.tallavel.utils.text.trie.datastructures.Match;
import com.tallavel.utils.text.trie.datastructures.MatchResultContainer;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.util.LinkedList;
import java.util.List;

/**
 * Primitive trie is a read-only trie stored in a single array of longs to minimize RAM use
 */
public class PrimitiveTrie extends Trie implements Serializable {

  /**
   * Also serves as the format tag: it is written first by saveSerializable, checked by
   * loadSerializable and passed to TrieCompression.compress when building a trie.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Slot 0 holds the version and slot 1 starts the top-level sibling list, which is why every
   * search starts at index 1.
   */
  private final long[]      root;

  /**
   * Returns the backing array itself, so writes to it change this trie.
   */
  public long[] getRoot() {
    return root;
  }

  /**
   * Return the serialization version
   */
  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  /**
   * Construct the PrimitiveTrie from NodeTrie
   *
   * @param trie
   */
  public static PrimitiveTrie constructFromTrie(final NodeTrie trie) {
    // The compressed array carries the source trie's shortestFuzzyMatch; the exceptions and word
    // count are not part of the array and are copied separately afterwards.
    final PrimitiveTrie result = TrieCompression.compress(trie, PrimitiveTrie.serialVersionUID, trie.shortestFuzzyMatch);
    if (trie.noMatchExceptions != null) {
      result.withMatchExceptions(trie.noMatchExceptions);
    }
    result.wordCnt = trie.getWordCnt();
    return result;
  }

  /**
   * Constructs the trie, the first value in the array is the version of the trie
   * 
   * @param root
   * @param shortestFuzzyMatch
   */
  public PrimitiveTrie(final long[] root, final int shortestFuzzyMatch) {
    super(shortestFuzzyMatch);
    // A length of 1 would hold only the version slot and no characters, so at least two slots are
    // required.
    if (root == null || root.length <= 1) {
      throw new InvalidParameterException("Invalid root node. Is either null or too small.");
    }
    else {
      this.root = root;
    }
  }

  /**
   * Walks one character per step from pos, scanning each sibling list for the current character. A
   * terminal slot yields a candidate match whose value is read from the slot its position points
   * to, and the search resumes in the children just after that value slot. Each new candidate
   * replaces the last, so the longest one wins. Example: with "cat" and "cats" stored, "cats" at
   * pos 0 first records "cat" and then overwrites it with "cats". When delimited is set, a longer
   * undelimited candidate does not replace an earlier delimited one.
   */
  protected Match findLongest(final String word, final int pos, final boolean delimited) {
    Match result = null;
    int currentArrayPos = 1;
    int currentWordPos = pos;

    while (currentArrayPos < root.length && currentWordPos <= word.length() - 1) {
      final char ch = TrieCompression.decodeChar(root[currentArrayPos]);
      if (ch == word.charAt(currentWordPos)) {
        if (TrieCompression.isTerminalNode(root, currentArrayPos)) {
          final int nextPos = TrieCompression.decodePosition(root[currentArrayPos]);
          final int value = TrieCompression.decodePosition(root[nextPos]);

          final Match match = new Match(value, word.substring(pos, currentWordPos + 1), pos, currentWordPos, false,
              TrieCompression.isSuppressedNode(root, currentArrayPos));
          if (!delimited || StringMatcher.isMatchDelimited(match, word)) {
            result = match;
          }
          // A value slot that also ends the list means the node has no children, so no longer
          // match can follow.
          if (TrieCompression.isEndOfListNode(root, nextPos)) {
            break;
          }
          currentArrayPos = nextPos + 1;
        }
        else {
          // Non-terminal slots point straight at their child list, with no value slot in between.
          currentArrayPos = TrieCompression.decodePosition(root[currentArrayPos]);
        }
        currentWordPos++;
      }
      else if (TrieCompression.isEndOfListNode(root, currentArrayPos)) {
        break;
      }
      else {
        currentArrayPos++;
      }
    }
    return result;
  }

  /**
   * Scans one sibling list from index and returns the slot holding ch, or -1 once the end-of-list
   * slot has been checked without a hit.
   */
  protected int findMatch(int index, final char ch) {
    for (int x = index; x < root.length; x++) {
      final char currentCh = TrieCompression.decodeChar(root[x]);
      if (currentCh == ch) {
        return x;
      }
      else if (TrieCompression.isEndOfListNode(root, x)) {
        break;
      }
    }
    return -1;
  }

  @Override
  public Match findLongestDelimited(final String word, final int pos) {
    return findLongest(word, pos, true);
  }

  @Override
  public Match findLongest(final String word, final int pos) {
    return findLongest(word, pos, false);
  }

  /**
   * Exact matches are always added. A fuzzy match is added only when its pattern is longer than
   * shortestFuzzyMatch and isSubWordLongEnough holds. Example: with a threshold of 3, the fuzzy
   * pattern "cat" passes the length-at-least test but fails the strictly-longer test, so it is
   * dropped.
   */
  private void addResult(final String word, final MatchResultContainer result, final Match match, final int lastWhiteSpacePosition) {
    if (!match.isFuzzyMatch() || match.getPattern().length() >= shortestFuzzyMatch) {
      if (!match.isFuzzyMatch() || isSubWordLongEnough(word, lastWhiteSpacePosition, match.getEndIndex() + 1)) {
        if (!match.isFuzzyMatch() || match.getPattern().length() > shortestFuzzyMatch) {
          result.add(match);
        }
      }
    }
  }

  /**
   * Determines whether the sub word is longer than shortestFuzzyMatch<br/>
   * The end of the sub word is the next character after endPos that is not a letter or a digit
   * 
   * @param text
   * @param prevWhiteSpacePos the whitespace before the word up to the endPos
   * @param endPos the end position of the word to be appended
   */
  protected boolean isSubWordLongEnough(final String text, final int prevWhiteSpacePos, final int endPos) {
    // A position of -1 turns the check off; the tail search in findLongestWithDistanceRec relies
    // on this.
    if (prevWhiteSpacePos == -1) {
      return true;
    }
    // If no delimiter follows endPos, the sub-word is taken to run to the end of the text.
    int nextPos = text.length();
    for (int x = endPos; x < text.length(); x++) {
      if (!Character.isLetterOrDigit(text.charAt(x))) {
        nextPos = x;
        break;
      }
    }
    // Example: text "the scrspe", prevWhiteSpacePos 3, endPos 5: no delimiter follows, so nextPos
    // is 10 and 10 - 3 = 7, which is greater than a threshold of 3.
    if (nextPos - prevWhiteSpacePos > shortestFuzzyMatch) {
      return true;
    }
    return false;
  }

  /**
   * Accepts typos such as "scrspe" instead of "scrape"
   * 
   * @param word the original word
   * @param wordPos position on the original word that will be read
   * @param indexPos position on the index that will be read
   * @param result set of results to keep adding to
   * @param resultWord appended string that is matched so far
   * @param ignore the letter to ignore
   * @param originalWordPos start position of the word to return
   * @param prevWhiteSpacePosition position of the last whitespace before the word
   */
  protected void wrongLetter(final String word, final int wordPos, final int indexPos, final MatchResultContainer result, final StringBuilder resultWord, final char ignore,
      final int originalWordPos, final int prevWhiteSpacePosition) {
    int currentWhiteSpacePosition = prevWhiteSpacePosition;

    // An exception character in the input is never replaced by another letter.
    if (isException(ignore)) {
      return;
    }

    // Tries each sibling at indexPos except the input's own letter as the replacement, then
    // continues exact matching from wordPos. Example: for "scrspe" against "scrape", the list
    // under "scr" offers 'a' in place of 's', and "pe" is then matched from word positions 4 and
    // 5.
    for (int z = indexPos; z < root.length; z++) {
      final char oldCh = TrieCompression.decodeChar(root[z]);
      if (oldCh != ignore) {
        int subsetPosition = TrieCompression.decodePosition(root[z]);
        if (TrieCompression.isTerminalNode(root, z) && !isException(oldCh)) {
          // Returning here ends the search over all remaining siblings, not just the current one.
          if (!isSubWordLongEnough(word, currentWhiteSpacePosition, wordPos - 1)) {
            return;
          }
          addResult(word, result, new Match(TrieCompression.getValueOfTerminalNode(root, z), resultWord.toString() + TrieCompression.decodeChar(root[z]), originalWordPos, wordPos - 1, true,
              TrieCompression.isSuppressedNode(root, z)), currentWhiteSpacePosition);
        }
        // Each sibling starts from a fresh copy, so branches never share appended characters.
        final StringBuilder sb = new StringBuilder(resultWord.toString() + TrieCompression.decodeChar(root[z]));

        // Any delimiter passed moves the whitespace marker, so the length checks below measure
        // only the current sub-word.
        for (int x = wordPos; x < word.length(); x++) {
          if (!Character.isLetterOrDigit(word.charAt(x))) {
            currentWhiteSpacePosition = x;
          }
          // Stops extending at the first character that has no child, keeping only the matches
          // already recorded.
          final int pos = findWord(word.charAt(x), subsetPosition);
          if (pos == -1) {
            break;
          }
          else {
            final char ch = TrieCompression.decodeChar(root[pos]);
            sb.append(ch);
            if (TrieCompression.isTerminalNode(root, pos) ) {
              if (!isSubWordLongEnough(word, currentWhiteSpacePosition, x)) {
                return;
              }
              addResult(word, result, new Match(TrieCompression.getValueOfTerminalNode(root, pos), sb.toString(), originalWordPos, x, true, TrieCompression.isSuppressedNode(root, pos)),
                  currentWhiteSpacePosition);
            }
            subsetPosition = TrieCompression.decodePosition(root[pos]);
          }
        }
        // The sibling list has been exhausted at this slot.
        if (TrieCompression.isEndOfListNode(root, z)) {
          return;
        }
      }
      else {
        if (TrieCompression.isEndOfListNode(root, z)) {
          return;
        }
      }
    }
  }

  /**
   * Same sibling scan as findMatch, but it first stops when it reaches a value slot that also ends
   * the list. That is what a childless terminal node points to, so asking for the children of a
   * leaf yields -1 instead of misreading the value slot as a character.
   */
  protected int findWord(final char ch, final int startPos) {
    for (int x = startPos; x < root.length; x++) {
      if (TrieCompression.isValueNode(root, x) && TrieCompression.isEndOfListNode(root, x)) {
        break;
      }
      final char foundCh = TrieCompression.decodeChar(root[x]);
      if (foundCh == ch) {
        return x;
      }
      else if (TrieCompression.isEndOfListNode(root, x)) {
        break;
      }
    }
    return -1;
  }

  /**
   * Accepts typos such as "scrap" instead of "scrape"
   * 
   * @param word the original word
   * @param wordPos position on the original word that will be read
   * @param indexPos position on the index that will be read
   * @param result set of results to keep adding to
   * @param resultWord appended string that is matched so far
   * @param originalWordPos start position of the word to return
   * @param prevWhiteSpacePosition position of the last whitespace before the word
   */
  protected void missingLetter(final String word, final int wordPos, final int indexPos, final MatchResultContainer result, final StringBuilder resultWord, final int originalWordPos,
      final int prevWhiteSpacePosition) {
    // Inserts each sibling at indexPos as the missing letter, then matches the input from wordPos
    // onward without consuming a character for the insertion. Example: for "scrpe", the list under
    // "scr" offers 'a', and then 'p' and 'e' are matched from the word.
    int currentWhiteSpacePosition = prevWhiteSpacePosition;
    for (int z = indexPos; z < root.length; z++) {
      int subsetPosition = TrieCompression.decodePosition(root[z]);

      if (TrieCompression.isTerminalNode(root, z)) {
        addResult(word, result, new Match(TrieCompression.getValueOfTerminalNode(root, z), resultWord.toString() + TrieCompression.decodeChar(root[z]), originalWordPos, wordPos, true,
            TrieCompression.isSuppressedNode(root, z)), currentWhiteSpacePosition);
      }
      final StringBuilder sb = new StringBuilder(resultWord.toString() + TrieCompression.decodeChar(root[z]));
      // Value slots carry no child list to descend into, so they are skipped.
      if (!TrieCompression.isValueNode(root, z)) {
        for (int x = wordPos; x < word.length(); x++) {
          if (!Character.isLetterOrDigit(word.charAt(x))) {
            currentWhiteSpacePosition = x;
          }
          final int pos = findWord(word.charAt(x), subsetPosition);
          if (pos == -1) {
            break;
          }
          else {
            final char ch = TrieCompression.decodeChar(root[pos]);
            // Reaching an exception character along the continuation ends the whole search, not
            // just this branch.
            if (isException(ch)) {
              return;
            }
            sb.append(ch);
            if (TrieCompression.isTerminalNode(root, pos) ) {
              addResult(word, result, new Match(TrieCompression.getValueOfTerminalNode(root, pos), sb.toString(), originalWordPos, x, true, TrieCompression.isSuppressedNode(root, pos)),
                  currentWhiteSpacePosition);
            }
            subsetPosition = TrieCompression.decodePosition(root[pos]);
          }
        }
        if (TrieCompression.isEndOfListNode(root, z)) {
          return;
        }
      }
      else {
        if (TrieCompression.isEndOfListNode(root, z)) {
          return;
        }
      }
    }
  }

  /**
   * Accepts words with an extra letter such as "scraape" instead of "scrape"
   * 
   * @param word the original word
   * @param wordPos position on the original word that will be read
   * @param indexPos position on the index that will be read
   * @param result set of results to keep adding to
   * @param resultWord appended string that is matched so far
   * @param originalWordPos start position of the word to return
   * @param prevWhiteSpacePosition position of the last whitespace before the word
   */
  protected void redundantLetter(final String word, final int wordPos, int indexPos, final MatchResultContainer result, final StringBuilder resultWord, final int originalWordPos,
      final int prevWhiteSpacePosition) {
    // Treats the character just before wordPos as extra and resumes matching at wordPos inside the
    // same list indexPos. Example: for "scraape", the exact path fails on the second 'a' under
    // "scra", but this continuation, called with wordPos 5, matches "pe" and finds "scrape".
    int currentWhiteSpacePosition = prevWhiteSpacePosition;
    for (int x = wordPos; x < word.length(); x++) {
      if (!Character.isLetterOrDigit(word.charAt(x))) {
        currentWhiteSpacePosition = x;
      }
      final int pos = findWord(word.charAt(x), indexPos);
      if (pos == -1) {
        break;
      }
      else {
        final char ch = TrieCompression.decodeChar(root[pos]);
        resultWord.append(ch);

        if (TrieCompression.isTerminalNode(root, pos) ) {
          addResult(word, result, new Match(TrieCompression.getValueOfTerminalNode(root, pos), resultWord.toString(), originalWordPos, x, true, TrieCompression.isSuppressedNode(root, pos)),
              currentWhiteSpacePosition);
        }
        // indexPos is reused as the cursor into the trie, moving to each matched slot's child
        // list.
        indexPos = TrieCompression.decodePosition(root[pos]);
      }
    }
  }

  /**
   * Exact matching that resumes after a swap has been accepted; every terminal it passes is
   * recorded as fuzzy.
   */
  protected void continueSubstitution(final String word, final int wordPos, final int indexPos, final MatchResultContainer result, final StringBuilder resultWord, final int originalWordPos,
      final int prevWhiteSpacePosition) {
    int prevPos = indexPos;
    int originalIndexPos = indexPos;
    int currentWhiteSpacePosition = prevWhiteSpacePosition;
    for (int x = wordPos; x < word.length(); x++) {
      if (!Character.isLetterOrDigit(word.charAt(x))) {
        currentWhiteSpacePosition = x;
      }
      if (!Character.isLetterOrDigit(word.charAt(x))) {
        currentWhiteSpacePosition = x;
      }
      final int pos = findWord(word.charAt(x), originalIndexPos);
      if (pos == -1) {
        return;
      }
      else {
        originalIndexPos = pos;
        final char ch = TrieCompression.decodeChar(root[originalIndexPos]);
        resultWord.append(ch);

        if (TrieCompression.isTerminalNode(root, originalIndexPos) ) {
          addResult(word, result, new Match(TrieCompression.getValueOfTerminalNode(root, originalIndexPos), resultWord.toString(), originalWordPos, x, true,
              TrieCompression.isSuppressedNode(root, originalIndexPos)), currentWhiteSpacePosition);
        }
        originalIndexPos = TrieCompression.decodePosition(root[originalIndexPos]);
        prevPos = originalIndexPos;
        // A terminal node with children points at its value slot, so the cursor steps past it onto
        // the first child.
        if (TrieCompression.isValueNode(root, prevPos) && !TrieCompression.isEndOfListNode(root, prevPos)) {
          prevPos++;
          originalIndexPos++;
        }
        // A value slot that ends the list means a leaf, so no further character can match.
        if (TrieCompression.isValueNode(root, prevPos) && TrieCompression.isEndOfListNode(root, prevPos)) {
          break;
        }
      }
    }
  }

  /**
   * Accepts typos with two swapped neighboring letters such as "scarpe" instead of "scrape"
   * 
   * @param word the original word
   * @param wordPos position on the original word that will be read
   * @param indexPos position on the index that will be read
   * @param result list of results to keep appending to
   * @param resultWord word that is appended to
   * @param originalWordPos original word position
   * @param prevWhiteSpacePosition position of the last whitespace before the word
   */
  protected void substitution(final String word, final int wordPos, final int indexPos, final MatchResultContainer result, final StringBuilder resultWord, final int originalWordPos,
      final int prevWhiteSpacePosition) {
    int currentWhiteSpacePosition = prevWhiteSpacePosition;
    // A swap needs a following character, so the last position cannot start one.
    if (wordPos == word.length() - 1) {
      return;
    }
    // Looks in the current list for the next input character, then in that slot's children for the
    // current one. Example: for "scarpe" where 'a' is absent under "sc", 'r' (word[3]) is found
    // under "sc" and then 'a' (word[2]) under "scr", so "ra" is appended and "pe" is matched from
    // position 4.
    for (int x = indexPos; x < root.length; x++) {
      final char ch = TrieCompression.decodeChar(root[x]);
      if (ch == word.charAt(wordPos + 1)) {
        final int newPos = TrieCompression.decodePosition(root[x]);
        for (int y = newPos; y < root.length; y++) {
          final char newCh = TrieCompression.decodeChar(root[y]);
          if (!Character.isLetterOrDigit(word.charAt(wordPos))) {
            currentWhiteSpacePosition = wordPos;
          }
          if (newCh == word.charAt(wordPos)) {
            // resultWord is the caller's builder and is changed in place; the caller returns right
            // after this method, so nothing else reads it.
            resultWord.append(ch);
            resultWord.append(newCh);

            if (TrieCompression.isTerminalNode(root, y)) {
              addResult(word, result, new Match(TrieCompression.getValueOfTerminalNode(root, y), resultWord.toString(), originalWordPos, wordPos + 1, true,
                  TrieCompression.isSuppressedNode(root, y)), currentWhiteSpacePosition);
            }
            // This test is always true because of the early return above. When wordPos + 2 passes
            // the end of the word, the continuation simply does no work.
            if ((word.length() - 1) >= (wordPos + 1)) {
              continueSubstitution(word, wordPos + 2, TrieCompression.decodePosition(root[y]), result, resultWord, originalWordPos, currentWhiteSpacePosition);
            }
            return;
          }
          if (TrieCompression.isEndOfListNode(root, y)) {
            return;
          }
        }
      }
      if (TrieCompression.isEndOfListNode(root, x)) {
        return;
      }
    }
  }

  /**
   * Follows the exact path of the word from wordPos. At each step it first branches into the
   * wrong-letter and extra-letter helpers, with copies of the prefix, and the missing-letter
   * helper, all sharing prevPos, the list the current character would be found in. When the exact
   * step fails, it tries a swap and stops. prevWhiteSpacePosition starts at 0, so the first
   * sub-word is measured from the start of the text.
   */
  protected void findLongestWithDistanceRec(final String word, final int wordPos, int indexPos, final MatchResultContainer result) {
    int originalIndexPos = indexPos;
    int originalWordPos = wordPos;
    int prevWhiteSpacePosition = 0;
    StringBuilder resultWord = new StringBuilder();
    int prevPos = indexPos;
    for (int x = originalWordPos; x < word.length(); x++) {
      if (!Character.isLetterOrDigit(word.charAt(x))) {
        prevWhiteSpacePosition = x;
      }
      // A value slot reached as the next position means the path hit a leaf and nothing longer can
      // match.
      if (TrieCompression.isValueNode(root, originalIndexPos)) {
        break;
      }
      else {
        // Replacing or dropping the current character is skipped for exception characters and for
        // sub-words that are still too short.
        if (!isException(word.charAt(x)) && isSubWordLongEnough(word, prevWhiteSpacePosition, x)) {
          wrongLetter(word, x + 1, prevPos, result, new StringBuilder(resultWord.toString()), word.charAt(x), originalWordPos, prevWhiteSpacePosition);
          redundantLetter(word, x + 1, prevPos, result, new StringBuilder(resultWord.toString()), originalWordPos, prevWhiteSpacePosition);
        }
        // An insertion is allowed at the very start, or after a non-exception character once the
        // sub-word is long enough.
        if (x == 0 || (!isException(word.charAt(x - 1)) && isSubWordLongEnough(word, prevWhiteSpacePosition, x))) {
          missingLetter(word, x, prevPos, result, resultWord, originalWordPos, prevWhiteSpacePosition);
        }
        final int pos = findWord(word.charAt(x), originalIndexPos);
        if (pos == -1 || TrieCompression.isValueNode(root, prevPos)) {
          substitution(word, x, prevPos, result, resultWord, originalWordPos, prevWhiteSpacePosition);
          return;
        }
        else {
          originalIndexPos = pos;
          final char ch = TrieCompression.decodeChar(root[originalIndexPos]);
          resultWord.append(ch);
          if (TrieCompression.isTerminalNode(root, originalIndexPos) ) {
            // Terminal slots on the exact path are recorded as non-fuzzy, so addResult applies no
            // length limits to them.
            addResult(word, result, new Match(TrieCompression.getValueOfTerminalNode(root, originalIndexPos), resultWord.toString(), originalWordPos, x, false,
                TrieCompression.isSuppressedNode(root, originalIndexPos)), prevWhiteSpacePosition);
          }
          originalIndexPos = TrieCompression.decodePosition(root[originalIndexPos]);
          prevPos = originalIndexPos;
          // Steps past the value slot of a terminal node that has children, so the next findWord
          // scans the children themselves.
          if (TrieCompression.isValueNode(root, prevPos) && !TrieCompression.isEndOfListNode(root, prevPos)) {
            prevPos++;
            originalIndexPos++;
          }
        }
      }
    }
    // The whole input matched a prefix, so each terminal in the next list gives a word with one
    // missing last letter. Example: "scrap" followed by a terminal 'e' gives "scrape". This runs
    // only when the first slot of that list is terminal, and it passes -1 to skip the sub-word
    // check.
    if (TrieCompression.isTerminalNode(root, prevPos) ) {
      for (int x = prevPos; x < root.length; x++) {
        if (TrieCompression.isTerminalNode(root, x)) {
          final char ch = TrieCompression.decodeChar(root[x]);
          if (!isException(ch)) {
            addResult(word, result, new Match(TrieCompression.getValueOfTerminalNode(root, x), resultWord.toString() + ch, originalWordPos, word.length() - 1, true,
                TrieCompression.isSuppressedNode(root, x)), -1);
          }
        }
        if (TrieCompression.isEndOfListNode(root, x)) {
          return;
        }
      }
      return;
    }
  }

  @Override
  public List<Match> findLongestWithDistance(final String word, final int pos) {
    final MatchResultContainer result = new MatchResultContainer(word, shortestFuzzyMatch);
    // Index 1 is the top-level list; the container collects every match reported by the helper
    // methods.
    findLongestWithDistanceRec(word, pos, 1, result);
    return result.getMatches();
  }

  /**
   * Depth-first walk that emits each terminal's word with its value, either as a tab-separated
   * line or as a Match, or as both when both outputs are non-null. Each child gets its own prefix
   * copy.
   */
  protected void outputDictionaryRec(final int prevNodePos, final Writer output, final StringBuilder unfinishedWord, final LinkedList<Match> matches) throws IOException {
    if ( TrieCompression.isTerminalNode(root, prevNodePos) ) {
      if (output != null) {
        output.write(unfinishedWord + "\t" + TrieCompression.getValueOfTerminalNode(root, prevNodePos) + "\n");
      }
      if (matches != null) {
        matches.add(new Match(TrieCompression.getValueOfTerminalNode(root, prevNodePos), unfinishedWord.toString(), 0, unfinishedWord.toString().length() - 1, false, false));
      }
    }
    final int nextPos = TrieCompression.decodePosition(root[prevNodePos]);
    // Value slots have no children, so the recursion ends here.
    if (TrieCompression.isValueNode(root, prevNodePos)) {
      return;
    }

    for (int x = nextPos; x < root.length; x++) {
      outputDictionaryRec(x, output, new StringBuilder(unfinishedWord.toString() + TrieCompression.decodeChar(root[x])), matches);
      if (TrieCompression.isEndOfListNode(root, x)) {
        break;
      }
    }
  }

  /**
   * Construct the NodeTrie object from PrimitiveTrie<br/>
   * NOTE: You may run out of memory when constructing a big trie this way
   * 
   * @throws IOException
   */
  public NodeTrie constructNodeTrie() throws IOException {
    // Collects every word and value in memory first, then inserts them one by one into a new
    // NodeTrie.
    final List<Match> matches = outputDictionary(null);
    final NodeTrie trie = new NodeTrie(shortestFuzzyMatch);
    for (final Match match : matches) {
      trie.add(match.getPattern(), match.getValue());
    }
    return trie;
  }

  public List<Match> outputDictionary(final Writer output) throws IOException {
    final LinkedList<Match> result = new LinkedList<>();
    if (output != null) {
      // The header line holds the version slot so the text dump can be read back with its format
      // tag.
      output.write("VERSION" + "\t" + root[0] + "\n");
    }
    // Walks only the top-level list; the recursion covers everything below it.
    for (int x = 1; x < root.length; x++) {
      outputDictionaryRec(x, output, new StringBuilder(TrieCompression.decodeChar(root[x]) + ""), result);
      if (TrieCompression.isEndOfListNode(root, x)) {
        break;
      }
    }
    return result;
  }

  /**
   * Debug dump of every slot after the version as its index, character and raw position, with
   * flags not shown.
   */
  public void outputNodes(final Writer output) throws IOException {
    for (int x = 1; x < root.length; x++) {
      output.write(x + " " + TrieCompression.decodeChar(root[x]) + "|" + TrieCompression.decodePosition(root[x]) + "\n");
    }
  }

  /**
   * Binary layout: version long, shortestFuzzyMatch int, word count int, exception count with the
   * chars, then array length as a long followed by every slot, version slot included. A null
   * exception array is written as count 0.
   */
  protected void saveSerializable(final OutputStream output) throws FileNotFoundException, IOException {
    final DataOutputStream stream = new DataOutputStream(output);

    stream.writeLong(PrimitiveTrie.serialVersionUID);
    stream.writeInt(shortestFuzzyMatch);
    stream.writeInt(wordCnt);
    if (noMatchExceptions != null) {
      stream.writeInt(noMatchExceptions.length);
      for (int x = 0; x < noMatchExceptions.length; x++) {
        stream.writeChar(noMatchExceptions[x]);
      }
    }
    else {
      stream.writeInt(0);
    }

    stream.writeLong(root.length);
    for (int x = 0; x < root.length; x++) {
      stream.writeLong(root[x]);
    }
    // Flushing here pushes the data through any buffering wrapper, because the File overload
    // closes only the underlying file stream.
    stream.flush();
  }

  public void saveSerializable(final File file) throws FileNotFoundException, IOException {
    final FileOutputStream stream = new FileOutputStream(file);
    try {
      saveSerializable(new BufferedOutputStream(stream));
    }
    finally {
      stream.close();
    }
  }

  /**
   * Reads back fields in the same order saveSerializable writes them; a version mismatch is
   * rejected before anything else is read.
   */
  public static PrimitiveTrie loadSerializable(final InputStream input) throws FileNotFoundException, IOException {
    final DataInputStream dis = new DataInputStream(input);
    final long serial = dis.readLong();
    if (serial != PrimitiveTrie.serialVersionUID) {
      throw new IOException("Unsupported version of PrimitiveTrie");
    }
    final int  shortestMatch = dis.readInt();
    final int wordCnt = dis.readInt();
    char[] exceptions = null;
    final int exceptionCnt = dis.readInt();
    // A count of 0 leaves the exceptions null, so an empty array and null both load as null.
    if (exceptionCnt != 0) {
      exceptions = new char[exceptionCnt];
      for (int x = 0; x < exceptionCnt; x++) {
        exceptions[x] = dis.readChar();
      }
    }
    final long cnt = dis.readLong();
    final long[] data = new long[(int)cnt];
    for (int x = 0; x < cnt; x++) {
      data[x] = dis.readLong();
    }
    // The constructor re-checks that the loaded array is at least two slots long.
    final PrimitiveTrie result = new PrimitiveTrie(data, shortestMatch );
    result.wordCnt = wordCnt;
    result.noMatchExceptions = exceptions;
    return result;
  }

  public static PrimitiveTrie loadSerializable(final File file) throws FileNotFoundException, IOException {
    final FileInputStream stream = new FileInputStream(file);
    try {
      return loadSerializable(stream);
    }
    finally {
      stream.close();
    }
  }

  /**
   * Follows the prefix character by character from the list that root[0]'s position points to,
   * then emits every word below the last matched slot, each starting with the given prefix. A
   * prefix that leaves the trie yields an empty list.
   */
  public LinkedList<Match> getAutosuggest(final String start) throws IOException {
    final LinkedList<Match> result = new LinkedList<>();
    int curPos = 0;
    for (int x = 0; x < start.length(); x++) {
      final int newPos = findWord(start.charAt(x), TrieCompression.decodePosition(root[curPos]));
      if (newPos == -1) {
        return result;
      }
      else {
        curPos = newPos;
      }
    }
    if (curPos != -1) {
      outputDictionaryRec(curPos, null, new StringBuilder(start), result);
    }
    return result;
  }

  public static void main(final String[] args) throws FileNotFoundException, IOException {
    // Loads a serialized trie and builds a matcher over it, then reads a tab-separated text file
    // line by line.
    final PrimitiveTrie p = PrimitiveTrie.loadSerializable(new File("/home/user/notes_dict/corpus_primitive.ser"));
    final StringMatcher matcher = new StringMatcherBuilder(p).build();
    final TextFileReader reader = FileUtils.readFileIterator(new File("/home/user/notes_dict/notes_original/corpus_noteevents.txt"), Charset.forName("UTF-8"));
    while (reader.hasNext()) {
      final String line = reader.next();
      final String[] data = line.split("\t");
      System.out.println("=======");
      System.out.println(data[11]);
      // Column 11 of each line is lowercased and matched delimited; the first match of each result
      // group is printed unless it is marked suppressed.
      final ApproximateStringMatcherResult result = matcher.findAllDelimited(data[11].toLowerCase());
      while (result.hasNext()) {
        final Match m = result.next().get(0);
        if (!m.isSuppressMatch()) {
          System.out.println(m.getPattern());
        }
      }
    }
    reader.close();
  }

  @Override
  public void add(final String word, final int id, final boolean negativeWord) {
    throw new UnsupportedOperationException("Primitive trie is read-only");
  }

}
