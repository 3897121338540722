/*
 * Checks that the experiencer detector labels lowercased sentences about relatives OTHER and
 * sentences about the patient PATIENT.
 */
package com.tallavel.utils.text.negex;

import com.tallavel.utils.text.negex.datastructures.TextDetectionResult.DETECTION_RESULT;

import org.junit.Assert;
import org.junit.Test;

public class GenExperiencerTest {

  /**
   * Compares only the result kind from getResult(), not range or reason; callers lowercase each
   * line first.
   */
  public static void evaluate( String line, DETECTION_RESULT outcome ) {
    Assert.assertEquals( outcome, TextDetectors.getExperiencer().evaluate( line ).getResult() );
  }

  @Test
  public void not_patient() throws Exception {
    evaluate( "Husband has cancer.".toLowerCase(), DETECTION_RESULT.OTHER );
    evaluate( "Nephew is doing well.".toLowerCase(), DETECTION_RESULT.OTHER );
  }

  @Test
  public void patient() throws Exception {
    evaluate( "Patient has cancer.".toLowerCase(), DETECTION_RESULT.PATIENT );
    evaluate( "Patient is doing well.".toLowerCase(), DETECTION_RESULT.PATIENT );
  }
}
