/*
 * Classifies the smoking status of text from the exact, delimited pattern matches a StringMatcher
 * finds. Each match's integer value goes to submit(), which sets four flags and records ids in a
 * set, and evaluate() maps the flag combination to a TextDetectionResult. The flags and the id set
 * belong to the instance and are never reset, so evaluate(String) runs on a fresh instance that
 * shares the same matcher. The list overload classifies each sentence on its own and merges the
 * per-sentence results.
 */
package com.tallavel.utils.text.negex;

import bak.pcj.set.IntOpenHashSet;
import com.tallavel.utils.text.negex.datastructures.TextDetectionResult;
import com.tallavel.utils.text.negex.datastructures.TextDetectionResult.DETECTION_RESULT;
import com.tallavel.utils.text.negex.datastructures.TextDetector;
import com.tallavel.utils.text.stringmatcher.ExactStringMatcherResult;
import com.tallavel.utils.text.stringmatcher.StringMatcher;
import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.LinkedList;

public class SmokeEx implements TextDetector {

    /**
     * Values already seen that later matches consult: value 4 is stored as 100, and a 100000
     * removes an earlier 500.
     */
    private final IntOpenHashSet ids         = new IntOpenHashSet();
    private final StringMatcher  matcher;

    /**
     * Set by values 4 and 5, by 100, and by a 300 whose pattern does not start with "pipe"; with
     * no other flag set it alone yields SMOKER.
     */
    private boolean              tobaccoMentioned = false;
    private boolean              smoker           = false;
    private boolean              nonSmoker        = false;
    private boolean              pastSmoker       = false;

    /**
     * The matcher is shared with every fresh instance that evaluate(String) builds.
     */
    protected SmokeEx(final StringMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public void submit(final Match match) {
        // Values 1, 2 and 3 set their flag whatever came before.
        if (match.getValue() == 1)
            smoker = true;
        if (match.getValue() == 3)
            nonSmoker = true;
        if (match.getValue() == 4 || match.getValue() == 5)
            tobaccoMentioned = true;
        if (match.getValue() == 2)
            pastSmoker = true;
        // Only values of 100 and above, plus 4, enter the id set, so later matches can react to
        // them.
        if (match.getValue() >= 100 || match.getValue() == 4) {
            if (match.getValue() == 100 || (match.getValue() == 300 && !match.getPattern().startsWith("pipe")))
                tobaccoMentioned = true;
            // Recording 4 as id 100 lets a following 200 complete a smoker phrase through the
            // value - 100 check below (200 - 100 = 100).
            if (match.getValue() == 4)
                ids.add(100);
            else {
                // A 100000 after a 500 drops the 500, so a later 4 or 5 no longer sets pastSmoker
                // through the 500 rule.
                if (ids.contains(500) && match.getValue() == 100000) {
                    ids.remove(500);
                }
                ids.add(match.getValue());
            }
        }
        // These rules depend on order: 500 then 5 sets pastSmoker, but 5 then 500 does not,
        // because the 5 is checked before the 500 is in the set.
        if ((match.getValue() == 5 || match.getValue() == 4) && ids.contains(500))
            pastSmoker = true;
        if ((match.getValue() == 5 || match.getValue() == 4) && ids.contains(200000))
            pastSmoker = true;
        if ((match.getValue() == 5 || match.getValue() == 4) && ids.contains(100000))
            nonSmoker = true;
        // The reverse order of the rule above: a 100 or 300 that follows a 100000 also sets
        // nonSmoker.
        if (ids.contains(100000) && (match.getValue() == 100 || match.getValue() == 300))
            nonSmoker = true;
        // a fragment whose preceding fragment id (value - 100) was already seen completes a smoker phrase
        if (match.getValue() >= 100 && match.getValue() < 100000) {
            // For example, with ids {100, 200} a 300 sets smoker; values of 100000 and above never
            // take part in this chain.
            if (ids.contains(match.getValue() - 100))
                smoker = true;
        }
    }

    @Override
    public TextDetectionResult evaluate() {
        // Rules are tried in order and the first that holds wins.
        if (!smoker && !nonSmoker && !pastSmoker && tobaccoMentioned)
            return new TextDetectionResult(DETECTION_RESULT.SMOKER);
        // The smoker flag outweighs pastSmoker; smoker together with nonSmoker but without
        // pastSmoker falls through to UNKNOWN_SMOKING_STATUS.
        if (smoker && !nonSmoker)
            return new TextDetectionResult(DETECTION_RESULT.SMOKER);
        if (smoker && pastSmoker)
            return new TextDetectionResult(DETECTION_RESULT.SMOKER);
        if (smoker && !pastSmoker && !nonSmoker)
            return new TextDetectionResult(DETECTION_RESULT.SMOKER);
        if (smoker && nonSmoker)
            return new TextDetectionResult(DETECTION_RESULT.UNKNOWN_SMOKING_STATUS);
        // Reached only when smoker is false.
        if (pastSmoker && nonSmoker)
            return new TextDetectionResult(DETECTION_RESULT.NON_SMOKER_WITH_HISTORY);
        if (pastSmoker)
            return new TextDetectionResult(DETECTION_RESULT.HISTORY_OF_SMOKING);
        if (nonSmoker && !pastSmoker && !smoker)
            return new TextDetectionResult(DETECTION_RESULT.NON_SMOKER);
        // With no flags set, for example when nothing matched, the status is unknown.
        return new TextDetectionResult(DETECTION_RESULT.UNKNOWN_SMOKING_STATUS);
    }

    @Override
    public TextDetectionResult evaluate(final String sentence) {
        // A new instance keeps this sentence's flags apart from this object's own state and from
        // other sentences.
        final SmokeEx smokeEx = new SmokeEx(matcher);
        final ExactStringMatcherResult result = matcher.findAllExactDelimited(sentence);
        while (result.hasNext())
            smokeEx.submit(result.next());
        return smokeEx.evaluate();
    }

    @Override
    public TextDetectionResult evaluate(final LinkedList<String> sentences) {
        // These locals shadow the fields of the same name and collect the results across
        // sentences.
        boolean nonSmoker = false;
        boolean nonSmokerHistory = false;
        boolean history = false;
        for (final String sentence : sentences) {
            final TextDetectionResult status = evaluate(sentence);
            // A SMOKER result in any sentence returns at once, so later sentences are not
            // evaluated.
            if (status.getResult() == DETECTION_RESULT.SMOKER)
                return status;
            if (status.getResult() == DETECTION_RESULT.HISTORY_OF_SMOKING)
                history = true;
            if (status.getResult() == DETECTION_RESULT.NON_SMOKER_WITH_HISTORY) {
                history = true;
                nonSmoker = true;
                nonSmokerHistory = true;
            }
            if (status.getResult() == DETECTION_RESULT.NON_SMOKER) {
                nonSmoker = true;
            }
        }
        // && binds tighter than ||: one sentence found HISTORY_OF_SMOKING and another NON_SMOKER
        // also gives NON_SMOKER_WITH_HISTORY, and an empty list gives UNKNOWN_SMOKING_STATUS.
        if (nonSmokerHistory || nonSmoker && history)
            return new TextDetectionResult(DETECTION_RESULT.NON_SMOKER_WITH_HISTORY);
        if (history)
            return new TextDetectionResult(DETECTION_RESULT.HISTORY_OF_SMOKING);
        if (nonSmoker)
            return new TextDetectionResult(DETECTION_RESULT.NON_SMOKER);
        return new TextDetectionResult(DETECTION_RESULT.UNKNOWN_SMOKING_STATUS);
    }

}
