/*
 * Finds a negation scope in one sentence from matcher values. A 19 makes later matches that start
 * inside it be skipped, a 20 opens a scope right after the match, a 22 closes an open scope, and a
 * 21 marks everything before the match as negated. submit builds this state match by match and
 * stops once result is set. evaluate(String) drives a fresh instance and fills in the end of an
 * unclosed scope, and evaluate() turns the state into a TextDetectionResult.
 */
package com.tallavel.utils.text.negex;

import com.tallavel.utils.text.negex.datastructures.TextDetectionResult;
import com.tallavel.utils.text.negex.datastructures.TextDetectionResult.DETECTION_RESULT;
import com.tallavel.utils.text.negex.datastructures.TextDetector;
import com.tallavel.utils.text.stringmatcher.ExactStringMatcherResult;
import com.tallavel.utils.text.stringmatcher.StringMatcher;
import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.LinkedList;

/**
 * GenNegEx classifies only if the negation is present or not.
 */
public class GenNegEx implements TextDetector {

  private final StringMatcher matcher;
  private int                 index       = 0;
  private int                 lastPos     = -1;
  private int                 startPos    = -1;
  private Match               negatedMatch = null;
  private TextDetectionResult result       = null;

  protected GenNegEx( StringMatcher matcher ) {
    this.matcher = matcher;
  }

  public void submit( Match match ) {
    if( result == null ) {
      // Matches starting before index lie inside a value-19 match and are ignored; e.g. a value-19
      // match ending at 10 sets index 11, so a match starting at 8 is dropped.
      if( match.getStartIndex() >= index ) {
        if( match.getValue() == 19 ) {
          index = match.getEndIndex() + 1;
        }
        else if( match.getValue() == 20 && startPos == -1 ) {
          negatedMatch = match;
          startPos = match.getEndIndex() + 1;
        }
        else if( match.getValue() == 22 && startPos != -1 ) {
          lastPos = match.getEndIndex() + 1;
          result = new TextDetectionResult( DETECTION_RESULT.NEGATED ).withRange( startPos, lastPos ).withReason( negatedMatch.getPattern() );
        }
        else if( match.getValue() == 21 ) {
          result = new TextDetectionResult( DETECTION_RESULT.NEGATED ).withRange( 0, match.getStartIndex() - 1 ).withReason( match.getPattern() );
        }
      }
    }

  }

  public TextDetectionResult evaluate( String sentence ) {
    final GenNegEx negex = new GenNegEx( matcher );
    ExactStringMatcherResult result = matcher.findAllExactDelimited( sentence );
    while( result.hasNext() ) {
      negex.submit( result.next() );
    }
    // A scope that was opened but never closed runs to the end of the sentence.
    if( negex.startPos != -1 && negex.lastPos == -1 ) {
      negex.lastPos = sentence.length();
    }
    return negex.evaluate();
  }
  
  @Override
  public TextDetectionResult evaluate(LinkedList<String> sentences) {
      throw new UnsupportedOperationException();
  }

  @Override
  public TextDetectionResult evaluate() {
    // A recorded value-20 match wins over any stored value-21 result.
    if( negatedMatch != null ) {
      return new TextDetectionResult( DETECTION_RESULT.NEGATED ).withRange( startPos, lastPos ).withReason( negatedMatch.getPattern() );
    }
    else {
      return result == null ? new TextDetectionResult( DETECTION_RESULT.NON_NEGATED ).withRange( -1, -1 ) : result;
    }
  }
}
