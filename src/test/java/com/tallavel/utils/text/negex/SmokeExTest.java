/*
 * Checks the single-sentence classification of SmokeEx against short clinical phrases, one
 * expected result per phrase. Every input is lowercased before evaluation, so the patterns are
 * exercised only against lowercase text. Each assertion goes through evaluate(String), which
 * builds a fresh detector, so flags from one phrase never affect the next. Tests are grouped by
 * expected outcome: current smoking, negation, past smoking, patterns split into fragments, and a
 * phrase that mixes history with denial.
 */
package com.tallavel.utils.text.negex;

import com.tallavel.utils.text.negex.datastructures.TextDetectionResult.DETECTION_RESULT;

import org.junit.Assert;
import org.junit.Test;

public class SmokeExTest {

    /**
     * Each phrase must reach SMOKER, either through the smoker flag or through a tobacco mention
     * that sets no other flag, the first rule in evaluate(); a negated phrase here would break the
     * first of these.
     */
    @Test
    public void positive() throws Exception {
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Patient continues to smoke".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Patient is smoking currently".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Patient is currently smoking".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Despite the advice patient continued to smoke".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Patient considered quitting smoking, but it's hard".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Positive smoking history".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Positive tobacco history".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Heavy tobacco use".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Chronic tobacco use".toLowerCase()).getResult());
    }

    /**
     * NON_SMOKER needs nonSmoker set while smoker and pastSmoker stay false; a tobacco mention
     * does not matter once nonSmoker is set, since the tobacco-only rule requires every other flag
     * to be false.
     */
    @Test
    public void negative() throws Exception {
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("No smoking history".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Patient never smoked".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Patient is not a smoker".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Patient denies smoking".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Patient does not smoke".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Patient denies any smoking".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Patient is a non-smoker".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Patient is a non smoker".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Patient is a nonsmoker".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("There is no tobacco use".toLowerCase()).getResult());
    }

    /**
     * HISTORY_OF_SMOKING is returned only when pastSmoker is set and neither smoker nor nonSmoker
     * is, so these phrases must set no current or negating flag.
     */
    @Test
    public void history() throws Exception {
        Assert.assertEquals(DETECTION_RESULT.HISTORY_OF_SMOKING, TextDetectors.getSmokeEx().evaluate("Patient has a smoking history".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.HISTORY_OF_SMOKING, TextDetectors.getSmokeEx().evaluate("Patient quit smoking".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.HISTORY_OF_SMOKING, TextDetectors.getSmokeEx().evaluate("Disease with past smoking".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.HISTORY_OF_SMOKING, TextDetectors.getSmokeEx().evaluate("Patient is a former smoker".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.HISTORY_OF_SMOKING, TextDetectors.getSmokeEx().evaluate("Past tobacco use".toLowerCase()).getResult());
    }

    /**
     * Phrases with amounts between words check that a smoker phrase built from several matches
     * still resolves to SMOKER.
     */
    @Test
    public void fragments_1() throws Exception {
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("He is used to smoke 5 packs a day".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Patient smokes a pack a day".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("Patient is smoking 15 packs/day".toLowerCase()).getResult());
    }

    /**
     * Singular and plural forms of each product are asserted separately, so each spelling needs
     * its own match; the pipe cases pass even though a 300 whose pattern starts with "pipe" is
     * kept from setting tobaccoMentioned in submit().
     */
    @Test
    public void fragments_2() throws Exception {
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("He is a pipe smoker".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("He is a pipes smoker".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("He is a cigar smoker".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("He is a cigarette smoker".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.SMOKER, TextDetectors.getSmokeEx().evaluate("He is a cigarettes smoker".toLowerCase()).getResult());
    }

    /**
     * Negations here sit several words away from the substance, sometimes after unrelated items,
     * so they exercise the order-dependent rules in submit() where an earlier id changes how a
     * later match is read.
     */
    @Test
    public void negative_fragments_1() throws Exception {
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("There is no history of alcohol or smoking".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("There is no history of alcohol or tobacco".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("There is negative history of alcohol or tobacco".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Patient denies history of smoking".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("No tobacco use".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Negative for tobacco".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Denies tobacco use".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("She does not smoke".toLowerCase()).getResult());
        // Punctuation is separated by spaces, matching the delimited search that
        // findAllExactDelimited performs.
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("She does not drink , use IV drugs or smoke .".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER, TextDetectors.getSmokeEx().evaluate("Denies cigarette , or alcohol use , she is married and has one child .".toLowerCase()).getResult());
        // A drug history in the same sentence must not stop the tobacco negation from producing
        // NON_SMOKER.
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER,
                            TextDetectors
                                    .getSmokeEx()
                                    .evaluate("He has a history of intravenous drug abuse , no alcohol abuse or tobacco abuse .".toLowerCase())
                                    .getResult());
    }

    /**
     * Past-tense and history wording near a substance must set pastSmoker without nonSmoker; the
     * duration phrase checks that trailing words do not change the result.
     */
    @Test
    public void fragments_3() throws Exception {
        Assert.assertEquals(DETECTION_RESULT.HISTORY_OF_SMOKING, TextDetectors.getSmokeEx().evaluate("There history of alcohol and smoking".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.HISTORY_OF_SMOKING, TextDetectors.getSmokeEx().evaluate("There is history of tobacco use".toLowerCase()).getResult());
        Assert.assertEquals(DETECTION_RESULT.HISTORY_OF_SMOKING, TextDetectors.getSmokeEx().evaluate("Patient quit tobacco 20 years ago".toLowerCase()).getResult());
    }

    /**
     * The only path to NON_SMOKER_WITH_HISTORY in evaluate() needs pastSmoker and nonSmoker set
     * and smoker false, so the repeated "smoking" in this sentence must not set smoker.
     */
    @Test
    public void nonSmokerWithHistory() throws Exception {
        Assert.assertEquals(DETECTION_RESULT.NON_SMOKER_WITH_HISTORY,
                            TextDetectors.getSmokeEx().evaluate("There history of alcohol and smoking but denies smoking".toLowerCase()).getResult());
    }

}
