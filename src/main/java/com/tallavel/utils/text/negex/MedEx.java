/*
 * Reports whether a sentence continues or discontinues something. The first match valued 24 gives
 * CONTINUE and the first valued 25 gives DISCONTINUE, each with a left position one past the match
 * end and a right position of -1. evaluate(String) stores the outcome on this instance, so a later
 * evaluate() returns it.
 */
package com.tallavel.utils.text.negex;

import com.tallavel.utils.text.negex.datastructures.TextDetectionResult;
import com.tallavel.utils.text.negex.datastructures.TextDetector;
import com.tallavel.utils.text.stringmatcher.ExactStringMatcherResult;
import com.tallavel.utils.text.stringmatcher.StringMatcher;
import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.LinkedList;

public class MedEx implements TextDetector {

  private final StringMatcher        matcher;
  private final static TextDetectionResult NONE = new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.NONE );
  private TextDetectionResult        result     = NONE;

  public MedEx( StringMatcher matcher ) {
    this.matcher = matcher;
  }

  @Override
  public void submit( Match match ) {
    if( result.equals( NONE ) ) {
      if( match.getValue() == 24 ) {
        result = new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.CONTINUE ).withRange( match.getEndIndex() + 1, -1 );
      }
      else if( match.getValue() == 25 ) {
        result = new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.DISCONTINUE ).withRange( match.getEndIndex() + 1, -1 );
      }
    }

  }

  @Override
  public TextDetectionResult evaluate( String sentence ) {
    // The reset is needed because submit only records while result equals NONE; without it, a
    // second sentence would get the first one's outcome.
    result = NONE;
    ExactStringMatcherResult matches = matcher.findAllExactDelimited( sentence );
    while( matches.hasNext() ) {
      submit( matches.next() );
    }
    return evaluate();
  }

  @Override
  public TextDetectionResult evaluate(LinkedList<String> sentences) {
      throw new UnsupportedOperationException();
  }
  
  @Override
  public TextDetectionResult evaluate() {
    return result;
  }

}
