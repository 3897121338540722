/*
 * Rewrites text by finding, at each position, the longest trigger in a trie built from a
 * trigger-to-replacement map. Each match either emits its replacement, starts removal of following
 * text, or ends that removal. Unmatched whitespace is collapsed. The constructor tags each trigger
 * 1, 2 or 3 in the trie, and normalize dispatches on that tag, reading plain replacements back
 * from replaceMap.
 */
package com.tallavel.utils.text.normalization;

import com.tallavel.utils.text.trie.NodeTrie;
import com.tallavel.utils.text.trie.PrimitiveTrie;
import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.HashMap;
import java.util.Map;

public class Normalizer {

  /**
   * Trie tags for the two removal triggers; plain triggers are tagged 1.
   */
  public static final int                  START_REMOVAL = 2;
  public static final int                  END_REMOVAL   = 3;
  private final PrimitiveTrie              trie;
  private final HashMap<String, String>    replaceMap    = new HashMap<>();

  protected Normalizer(HashMap<String, String> triggerReplacement) {
    final NodeTrie nodeTrie = new NodeTrie(8);
    for ( final Map.Entry<String, String> entry : triggerReplacement.entrySet() ) {
      replaceMap.put(entry.getKey(), entry.getValue());
      if ( entry.getValue().equals(NormalizerFactory.START_REMOVAL) ) {
        nodeTrie.add(entry.getKey(), START_REMOVAL);
      }
      else
        if ( entry.getValue().equals(NormalizerFactory.END_REMOVAL) ) {
          nodeTrie.add(entry.getKey(), END_REMOVAL);
        }
        else {
          // value 1 marks a plain replacement trigger
          nodeTrie.add(entry.getKey(), 1);
        }
    }
    trie = PrimitiveTrie.constructFromTrie(nodeTrie);
  }

  /**
   * Returns the first index from pos whose char is not ch, or text.length() if there is none; a
   * pos past the end comes back as is (e.g. "a     b", ' ', 1 gives 6).
   */
  protected int skipCharactes(final String text, char ch, int pos) {
    if ( pos <= text.length() ) {
      for ( int x = pos; x < text.length(); x++ ) {
        if ( text.charAt(x) != ch ) {
          return x;
        }
      }
      return text.length();
    }
    else {
      return pos;
    }
  }

  /**
   * Keeps only whitespace, one char per run: "  \t " gives " ".
   */
  protected String compressWhiteSpace(final String appendix) {
    final StringBuilder result = new StringBuilder();
    for ( int x = 0; x < appendix.length(); x++ ) {
      if ( Character.isWhitespace(appendix.charAt(x)) ) {
        if ( result.toString().length() == 0 || !Character.isWhitespace(result.toString().charAt(result.toString().length() - 1)) ) {
          result.append(appendix.charAt(x));
        }
      }
    }
    return result.toString();
  }

  /**
   * An empty appendix is never appended, since every string ends with it.
   */
  protected void addIfNotExists(StringBuilder result, final String appendix) {
    if ( !result.toString().endsWith(String.valueOf(appendix)) ) {
      result.append(appendix);
    }
  }

  public String normalize(final String text) {
    final StringBuilder result = new StringBuilder();
    boolean removeText = false;
    for ( int x = 0; x < text.length(); x++ ) {
      final Match match = trie.findLongest(text, x);
      if ( match != null ) {
        // x is not advanced, so the trigger's remaining characters are dropped unless they match
        // another trigger.
        if ( match.getValue() == START_REMOVAL ) {
          removeText = true;
        }
        else if ( match.getValue() == END_REMOVAL ) {
          removeText = false;
          x += match.getPattern().length() - 1;
        }
        else {
          String replacement = replaceMap.get(match.getPattern());
          // An empty replacement swallows the whole run of the trigger's first char; the -1
          // offsets the loop's x++.
          if ( replacement.equals("") ) {
            x = skipCharactes(text, match.getPattern().charAt(0), x) - 1;
            addIfNotExists(result, compressWhiteSpace(match.getPattern()));
          }
          else {
            addIfNotExists(result, replacement);
            x += match.getPattern().length() - 1;
          }
        }
      }
      else
        if ( !removeText ) {
          // Unmatched newlines are always kept; other whitespace is kept only if result does not
          // already end in whitespace.
          boolean isWhiteSpace = Character.isWhitespace(text.charAt(x));
          if ( text.charAt(x) == '\n' ) {
            isWhiteSpace = false;
          }
          if ( !isWhiteSpace || (isWhiteSpace && (result.toString().length() == 0 || !Character.isWhitespace(result.toString().charAt(result.toString().length() - 1)))) ) {
            result.append(text.charAt(x));
          }
        }
    }
    return result.toString().replaceAll("[ ]+", " ");
  }

}
