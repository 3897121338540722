/*
 * Classifies a sentence as RECENT, HYPOTHETICAL or HISTORICAL from the values of string-matcher
 * matches. evaluate(String) runs the matcher itself. Alternatively, submit receives matches one at
 * a time into instance fields, and evaluate() reads them. In both paths the first match value
 * other than 16 decides the outcome: 14 gives HYPOTHETICAL, 15 gives HISTORICAL, anything else
 * gives RECENT, and a value of 13 forces RECENT.
 */
package com.tallavel.utils.text.negex;

import com.tallavel.utils.text.negex.datastructures.TextDetectionResult;
import com.tallavel.utils.text.negex.datastructures.TextDetector;
import com.tallavel.utils.text.stringmatcher.ExactStringMatcherResult;
import com.tallavel.utils.text.stringmatcher.StringMatcher;
import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.LinkedList;

public class GenTemporality implements TextDetector {

  private final StringMatcher       matcher;

  /**
   * A value of -1 means no deciding match has been seen yet; only the first value other than 16 is
   * kept, together with its pattern as the reason.
   */
  private int                       token  = -1;
  private String                    reason = null;
  /**
   * Becomes non-null once a 13 match arrives, which freezes token and reason against later
   * submits.
   */
  private TextDetectionResult       result = null;

  protected GenTemporality( StringMatcher matcher ) {
    this.matcher = matcher;
  }

  @Override
  public void submit( Match match ) {
    // A value-13 match decides RECENT, as in evaluate(String); later matches are ignored.
    if( result == null ) {
      if( match.getValue() == 13 ) {
        result = new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.RECENT );
        token = 13;
      }
      if( token == -1 && match.getValue() != 16 ) {
        token = match.getValue();
        reason = match.getPattern();
      }
    }
  }

  @Override
  public TextDetectionResult evaluate( String sentence ) {
    // These locals shadow the fields, so this path neither reads nor changes state built by
    // submit.
    int token = -1;
    String reason = null;
    ExactStringMatcherResult result = matcher.findAllExactDelimited( sentence );
    // A sentence with no matches at all defaults to RECENT.
    if( !result.hasNext() ) {
      return new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.RECENT );
    }
    else {
      while( result.hasNext() ) {
        final Match match = result.next();
        if( match.getValue() == 13 ) {
          return new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.RECENT );
        }
        // For example, values 16, 15, 14 skip 16, keep 15 with its pattern, and yield HISTORICAL.
        if( token == -1 && match.getValue() != 16 ) {
          token = match.getValue();
          reason = match.getPattern();
        }
      }
    }
    if( token == 14 ) {
      return new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.HYPOTHETICAL ).withReason( reason );
    }
    else if( token == 15 ) {
      return new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.HISTORICAL ).withReason( reason );
    }
    else {
      return new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.RECENT );
    }
  }
  
  @Override
  public TextDetectionResult evaluate(LinkedList<String> sentences) {
      throw new UnsupportedOperationException();
  }
  
  @Override
  public TextDetectionResult evaluate() {
    // A token of 13 set by submit falls through to the RECENT branch.
    if( token == 14 ) {
      return new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.HYPOTHETICAL ).withReason( reason );
    }
    else if( token == 15 ) {
      return new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.HISTORICAL ).withReason( reason );
    }
    else {
      return new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.RECENT );
    }
  }

}
