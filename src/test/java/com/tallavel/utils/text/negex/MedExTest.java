/*
 * Checks MedEx on short medication-plan lines. Each case gives the expected kind and a start
 * offset one past the end of the triggering phrase, and NONE is expected when no phrase is
 * present. The expected offsets show which phrase is taken as the match.
 */
package com.tallavel.utils.text.negex;

import com.tallavel.utils.text.negex.datastructures.TextDetectionResult;
import com.tallavel.utils.text.negex.datastructures.TextDetectionResult.DETECTION_RESULT;

import org.junit.Assert;
import org.junit.Test;

public class MedExTest {

  /**
   * cont selects CONTINUE or DISCONTINUE; only the left position is compared, never the right.
   */
  public static void assertMedex( TextDetectionResult result, boolean cont, int start ) {
    if( cont ) {
      Assert.assertEquals( DETECTION_RESULT.CONTINUE, result.getResult() );
    }
    else {
      Assert.assertEquals( DETECTION_RESULT.DISCONTINUE, result.getResult() );
    }
    Assert.assertEquals( result.getLeftPosition(), start );
  }

  @Test
  public void continue_med() throws Exception {
    // 'cont' spans offsets 0-3, so the start is 3 + 1 = 4.
    assertMedex( TextDetectors.getMedex().evaluate( "cont mirtazapine" ), true, 4 );
    assertMedex( TextDetectors.getMedex().evaluate( "continue mirtazapine" ), true, 8 );
    assertMedex( TextDetectors.getMedex().evaluate( "-cont budesonide/formoterol" ), true, 5 );
    // '-final ' fills 0-6 and 'cont' 7-10, giving 11.
    assertMedex( TextDetectors.getMedex().evaluate( "-final cont levothyroxine .224 daily".toLowerCase() ), true, 11 );
    assertMedex( TextDetectors.getMedex().evaluate( "-cont mirtazapine".toLowerCase() ), true, 5 );
  }

  @Test
  public void discontinue_med() throws Exception {
    assertMedex( TextDetectors.getMedex().evaluate( "-final Defer steroids for now".toLowerCase() ), false, 12 );
    // Expects 55, one past 'hold off' at 47-54, so the whole two-word phrase is the match.
    assertMedex( TextDetectors.getMedex().evaluate( "-Sputum cx final and gram final stain ordered, hold off abx for now".toLowerCase() ), false, 55 );
    assertMedex( TextDetectors.getMedex().evaluate( "-final Discontinue Lasix 40 final mg IV BID final and Losartan".toLowerCase() ), false, 18 );
    assertMedex( TextDetectors.getMedex().evaluate( "-D/c Lasix final and losartan".toLowerCase() ), false, 4 );
    // Here 47 is one past 'hold' at 43-46, so 'hold' alone is the match.
    assertMedex( TextDetectors.getMedex().evaluate( "-final Likely not cause final of SOB, will hold final off lasix".toLowerCase() ), false, 47 );
    assertMedex( TextDetectors.getMedex().evaluate( "-final psyhiatry consulted, ok to d/c 1:1 sitter. Psych will follow".toLowerCase() ), false, 37 );
    assertMedex( TextDetectors.getMedex().evaluate( "-final hold losartan for AKI".toLowerCase() ), false, 11 );
    assertMedex( TextDetectors.getMedex().evaluate( "discontinue mirtazapine" ), false, 11 );
    assertMedex( TextDetectors.getMedex().evaluate( "d/c mirtazapine" ), false, 3 );
    assertMedex( TextDetectors.getMedex().evaluate( "defer mirtazapine" ), false, 5 );
    assertMedex( TextDetectors.getMedex().evaluate( "hold off mirtazapine" ), false, 8 );
    assertMedex( TextDetectors.getMedex().evaluate( "hold mirtazapine" ), false, 4 );
    assertMedex( TextDetectors.getMedex().evaluate( "stop mirtazapine" ), false, 4 );
    // DISCONTINUE at 15 means the match covers all of 'do not continue' at 0-14, not just
    // 'continue'.
    assertMedex( TextDetectors.getMedex().evaluate( "do not continue mirtazapine" ), false, 15 );
    assertMedex( TextDetectors.getMedex().evaluate( "don't continue mirtazapine" ), false, 14 );
  }

  @Test
  public void none_med() throws Exception {
    // Without any value-24 or value-25 match, the result stays the NONE default.
    Assert.assertEquals( TextDetectionResult.DETECTION_RESULT.NONE, TextDetectors.getMedex().evaluate( "there is no medex here" ).getResult() );
  }
}
