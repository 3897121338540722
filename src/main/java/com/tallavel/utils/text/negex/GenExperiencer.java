/*
 * Labels a sentence PATIENT or OTHER. Matches from the matcher's findAllExactDelimited are fed to
 * submit, and a match with value 23 switches the result to OTHER. evaluate(String) runs on a fresh
 * instance that shares this matcher, so it neither reads nor changes this object's result.
 * evaluate() returns whatever earlier submit calls stored here.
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
 * GenExperiencer classifies only if the experiencer type is non-patient.
 */
public class GenExperiencer implements TextDetector {

  private final StringMatcher               matcher;

  /**
   * Default PATIENT result, shared by all instances; submit only acts while result equals it.
   */
  private static TextDetectionResult        RESULT_NEGATIVE = new TextDetectionResult( TextDetectionResult.DETECTION_RESULT.PATIENT );
  private TextDetectionResult               result          = RESULT_NEGATIVE;

  public GenExperiencer( StringMatcher matcher ) {
    this.matcher = matcher;
  }

  @Override
  public void submit( Match match ) {
    if( result.equals( RESULT_NEGATIVE ) ) {
      if( match.getValue() == 23 ) {
        result = new TextDetectionResult( DETECTION_RESULT.OTHER );
      }
    }
  }

  @Override
  public TextDetectionResult evaluate( String sentence ) {
    // A new instance per call keeps each call independent of earlier ones.
    final GenExperiencer experiencer = new GenExperiencer( matcher );
    ExactStringMatcherResult matches = matcher.findAllExactDelimited( sentence );
    while( matches.hasNext() ) {
      experiencer.submit( matches.next() );
    }
    return experiencer.result;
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
