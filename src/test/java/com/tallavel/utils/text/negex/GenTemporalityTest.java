/*
 * Unit tests for the temporality detector: each case checks whether a sentence, or a set of
 * directly submitted matches, is classified as RECENT, HYPOTHETICAL or HISTORICAL. The text cases
 * go through a shared helper. The submitted case calls getTemporality again before its second
 * scenario.
 */
package com.tallavel.utils.text.negex;

import com.tallavel.utils.text.negex.datastructures.TextDetectionResult.DETECTION_RESULT;
import com.tallavel.utils.text.negex.datastructures.TextDetector;
import com.tallavel.utils.text.trie.datastructures.Match;

import org.junit.Assert;
import org.junit.Test;

public class GenTemporalityTest {
  /**
   * Lowercases the sentence before evaluation, so each expectation does not depend on the
   * sentence's capitalisation.
   */
  public static void evaluate( String line, DETECTION_RESULT outcome ) {
    TextDetector temp = TextDetectors.getTemporality();
    Assert.assertEquals( outcome, temp.evaluate( line.toLowerCase() ).getResult() );

  }

  @Test
  public void pseudo() throws Exception {
    // None of these sentences yields HYPOTHETICAL or HISTORICAL; each is expected as RECENT.
    evaluate( "And if negative is good", DETECTION_RESULT.RECENT );
    evaluate( "History and recent was good", DETECTION_RESULT.RECENT );
    // Expected RECENT even though the plain "History of something" is expected HISTORICAL.
    evaluate( "Family history of smoking", DETECTION_RESULT.RECENT );
  }

  @Test
  public void hypothetical() throws Exception {
    evaluate( "Return if cancer persists", DETECTION_RESULT.HYPOTHETICAL );
    evaluate( "Come back to have diabetes checked", DETECTION_RESULT.HYPOTHETICAL );
    // The first token decides, so a later history phrase does not change HYPOTHETICAL.
    evaluate( "Come back to have diabetes checked an family history examined", DETECTION_RESULT.HYPOTHETICAL );
    // A later value-13 phrase overrides the earlier hypothetical token.
    evaluate( "Come back to have diabetes checked last week", DETECTION_RESULT.RECENT );
  }
  
  @Test
  public void historical() throws Exception {
    evaluate( "History of something", DETECTION_RESULT.HISTORICAL );    
  }

  @Test
  public void submitted() throws Exception {
    TextDetector temp = TextDetectors.getTemporality();
    // Offsets 0 to 7 span the seven letters of "history".
    temp.submit( new Match( 15, "history", 0, 7, false, false ) );
    Assert.assertEquals( DETECTION_RESULT.HISTORICAL, temp.evaluate().getResult() );
    temp = TextDetectors.getTemporality();
    temp.submit( new Match( 14, "come back", 0, 9, false, false ) );
    // A value-13 match after a value-14 one is expected to give RECENT, as with the "last week"
    // sentence in hypothetical().
    temp.submit( new Match( 13, "last week", 30, 39, false, false ) );
    Assert.assertEquals( DETECTION_RESULT.RECENT, temp.evaluate().getResult() );
  }

}
