/*
 * Builds phrase matchers for clinical text once, when the class loads. They cover five kinds of
 * cue: smoking status, temporality, negation, who the experiencer is, and medication
 * continue/discontinue. Each generator inserts phrase-to-code pairs into its own trie through
 * addText, which also copies every pair into one shared general trie. The generator then turns its
 * trie into a PrimitiveTrie and builds a StringMatcher from it. The static initializer runs the
 * five generators and only then builds the general matcher, and the public factories wrap the
 * prebuilt matchers in new detector objects.
 */
package com.tallavel.utils.text.negex;

import com.tallavel.utils.text.negex.datastructures.TextDetector;
import com.tallavel.utils.text.stringmatcher.StringMatcher;
import com.tallavel.utils.text.stringmatcher.StringMatcherBuilder;
import com.tallavel.utils.text.trie.NegexTrie;
import com.tallavel.utils.text.trie.NodeTrie;
import com.tallavel.utils.text.trie.PrimitiveTrie;

/**
 * Holds only static state and static methods. All matchers exist before any factory can be called,
 * because the static initializer finishes before the first static method runs.
 */
public class TextDetectors {

  /**
   * Category codes stored as trie values. Every code in this class is distinct: 1–5, 13–25, 100,
   * 200, 300, 400, 500, 100000 and 200000. Because all phrases also land in the one general trie,
   * a value read back from it names a single category only while this stays true, so a new code
   * must not reuse any existing number.
   */
  public static final int SMOKE_POSITIVE = 1;
  public static final int SMOKE_HISTORY = 2;
  public static final int SMOKE_NEGATIVE = 3;
  /**
   * The START and END codes go to single cue words rather than whole status phrases.
   * "smoke"/"smokes" get 100, "pack"/"packs" 200, "cigar", "pipe" and "cigarette" forms 300,
   * "smoker" 400, and "history of"/"quit" 500.
   */
  public static final int SMOKE_START_1 = 100;
  public static final int SMOKE_END_1 = 200;
  public static final int SMOKE_START_2 = 300;
  public static final int SMOKE_END_2 = 400;
  public static final int SMOKE_START_3 = 500;
  /**
   * These two much larger codes label lead-in phrases. 100000 goes to phrases such as "denies",
   * "no" and "negative history". 200000 goes to "not ready to quit" and the other refusals to
   * quit.
   */
  public static final int SMOKE_NEGATIVE_START_1 = 100000;
  public static final int SMOKE_POSITIVE_START_1 = 200000;
  /**
   * These codes are given to the bare words "smoking" (4) and "tobacco"/"tobacco use" (5),
   * numbered right after the three status codes 1–3.
   */
  public static final int SMOKE_SMOKING = 4;
  public static final int SMOKE_TOBACCO = 5;

  /**
   * Temporality codes. Recent, hypothetical, pseudo and historical (13–16) are the ones the
   * temporality generator assigns to phrases.
   */
  public static final int TEMPORALITY_RECENT = 13;
  public static final int TEMPORALITY_HYPOTHETICAL = 14;
  public static final int TEMPORALITY_HISTORICAL = 15;
  public static final int TEMPORALITY_PSEUDO = 16;
  public static final int TEMPORALITY_RECENT_START = 17;
  public static final int TEMPORALITY_RECENT_END = 18;

  /**
   * Negation codes 19–22. Every phrase in the negation list carries exactly one of these four.
   */
  public static final int NEGATION_PSEUDO_NEGATIONS = 19;
  public static final int NEGATION_NEGATIONS = 20;
  public static final int NEGATION_POST_NEGATIONS = 21;
  public static final int NEGATION_CONJUNCTIONS = 22;

  /**
   * A single code covers every relative, partner and companion word in the experiencer list.
   */
  public static final int EXPERIENCER_OTHER = 23;

  /**
   * Medication codes: 24 marks continuing, and 25 marks stopping, deferring or holding.
   */
  public static final int MEDEX_CONTINUE = 24;
  public static final int MEDEX_DISCONTINUE = 25;

  /**
   * Each specific matcher is assigned once, in the static initializer, from its own converted
   * trie. A factory wraps the same instance every time it is called, so every detector of one kind
   * shares one matcher.
   */
  private static StringMatcher smokeExMatcher;
  private static StringMatcher temporalityMatcher;
  private static StringMatcher negationMatcher;
  private static StringMatcher experiencerMatcher;
  private static StringMatcher medexMatcher;
  /**
   * Built straight from the NodeTrie, with no PrimitiveTrie conversion. It is the only matcher
   * that sees the phrases of all five lists together.
   */
  private static StringMatcher generalMatcher;

  static {
    // The general trie must exist before any generator runs, because every generator writes into
    // it through addText.
    NodeTrie generalTrie = new NodeTrie(8);
    // The generator calls set the order in which phrases reach the general trie. Some texts appear
    // in two lists with different codes. "denies" is 100000 in the smoke list and 20 in the
    // negation list, "no history" is 100000 and 16, and "family history" is 16 and 23. What the
    // general trie keeps for such a text is decided by NodeTrie.add, so reordering these calls may
    // change what the general matcher reports.
    smokeExMatcher = generateSmokeExTrie(generalTrie);
    temporalityMatcher = generateTemporalityTrie(generalTrie);
    negationMatcher = generateNegationTrie(generalTrie);
    experiencerMatcher = generateExperiencerTrie(generalTrie);
    medexMatcher = generateMedExTrie(generalTrie);
    // Built only after all five generators have returned, so the trie it reads already holds every
    // phrase. Building it earlier could capture a partly filled trie.
    generalMatcher = new StringMatcherBuilder(generalTrie).build();
  }

  /**
   * Writes the same text and value to the specific trie first and then to the general one. Neither
   * argument is checked here, so empty or null text and repeated keys are handled however add
   * handles them. A NegexTrie passed as specific gets its own add through dynamic dispatch, while
   * general always gets the NodeTrie behaviour.
   */
  private static void addText(final String text, final int value, final NodeTrie specific, final NodeTrie general) {
    specific.add(text, value);
    general.add(text, value);
  }

  /**
   * Covers both shortened and full forms, such as "cont" next to "continue" and "d/c" next to
   * "discontinue". It also covers negated forms of continuing.
   */
  private static StringMatcher generateMedExTrie(final NodeTrie generalTrie) {
    NodeTrie medexTrie = new NodeTrie(8);
    // "cont" is a prefix of "continue" and both carry code 24. Whichever of the two a match
    // reports, the code is the same.
    addText("cont", MEDEX_CONTINUE, medexTrie, generalTrie);
    addText("continue", MEDEX_CONTINUE, medexTrie, generalTrie);
    addText("defer", MEDEX_DISCONTINUE, medexTrie, generalTrie);
    addText("d/c", MEDEX_DISCONTINUE, medexTrie, generalTrie);
    addText("discontinue", MEDEX_DISCONTINUE, medexTrie, generalTrie);
    // "hold off" and "hold" both get 25, so the shorter entry, also a prefix, does not change the
    // code.
    addText("hold off", MEDEX_DISCONTINUE, medexTrie, generalTrie);
    addText("hold", MEDEX_DISCONTINUE, medexTrie, generalTrie);
    // These phrases end in "continue", which alone is 24, yet they carry 25. A span such as "do
    // not continue" can therefore match entries with opposite codes. Which one a detector acts on
    // is up to the matcher and the detector.
    addText("do not continue", MEDEX_DISCONTINUE, medexTrie, generalTrie);
    addText("don't continue", MEDEX_DISCONTINUE, medexTrie, generalTrie);
    addText("stop", MEDEX_DISCONTINUE, medexTrie, generalTrie);
    // The specific NodeTrie is turned into a PrimitiveTrie before the matcher is built. The
    // general trie gets no such step.
    return new StringMatcherBuilder(PrimitiveTrie.constructFromTrie(medexTrie)).build();
  }

  /**
   * Mixes whole status phrases with codes 1–3 and single cue words with codes 4, 5 and 100–500. It
   * also adds lead-in phrases with 100000 or 200000. Many short cues sit inside longer phrases.
   * For example, "smoker" (400) sits inside "former smoker" (2) and "not a smoker" (3), so one
   * span of text can match entries with different codes.
   */
  private static StringMatcher generateSmokeExTrie(final NodeTrie generalTrie) {
    NodeTrie smokeTrie = new NodeTrie(8);

    // Phrases that mark current smoking get code 1. Some contain words that elsewhere mean
    // stopping or denial, such as "reduced" and "no" in "no smoking area". The longer entry still
    // carries 1, even where its first words match "no smoking", code 3.
    addText("continues to smoke", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("smoking clinic", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("reduced smoking", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("reduced his smoking", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("no smoking area", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("no smoking areas", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("reduced her smoking", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("reduced the smoking", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("still smoking", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("chronic tobacco", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("is smoking currently", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("currently smokes", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("is currently smoking", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("is heavy smoker", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("is a heavy smoker", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("continued to smoke", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("positive smoking history", SMOKE_POSITIVE, smokeTrie, generalTrie);
    addText("positive tobacco history", SMOKE_POSITIVE, smokeTrie, generalTrie);

    // "no tobacco use" and "no smoking" get code 3. "no" alone is a lead-in with 100000, and
    // "tobacco use" alone is 5.
    addText("no tobacco use", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    addText("no smoking", SMOKE_NEGATIVE, smokeTrie, generalTrie);

    // Code 2 marks past smoking. "former heavy smoker" and "former smoker" share the code, and
    // both end in "smoker", which is 400 on its own.
    addText("unable to smoke", SMOKE_HISTORY, smokeTrie, generalTrie);
    addText("former smoker", SMOKE_HISTORY, smokeTrie, generalTrie);
    addText("former heavy smoker", SMOKE_HISTORY, smokeTrie, generalTrie);
    // Denials and non-smoker spellings get code 3. The spellings differ only in spacing and
    // hyphenation: "nonsmoker", "non smoker" and "non-smoker".
    addText("never smoked", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    addText("not a smoker", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    addText("does not smoke", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    addText("denies smoking", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    addText("denies any smoking", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    addText("nonsmoker", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    addText("non smoker", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    // "no smoking" is inserted again with the same code 3 as earlier. Whatever NodeTrie.add does
    // with a repeated key, the stored text and value pair is unchanged.
    addText("no smoking", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    addText("no tobacco", SMOKE_NEGATIVE, smokeTrie, generalTrie);
    addText("non-smoker", SMOKE_NEGATIVE, smokeTrie, generalTrie);

    // "former smoker" is likewise inserted a second time with the same code 2.
    addText("former smoker", SMOKE_HISTORY, smokeTrie, generalTrie);
    addText("smoking history", SMOKE_HISTORY, smokeTrie, generalTrie);

    // "past smoking" and "past tobacco" get code 2. Their last words, "smoking" and "tobacco",
    // carry 4 and 5 when matched alone.
    addText("past smoking", SMOKE_HISTORY, smokeTrie, generalTrie);
    addText("past tobacco", SMOKE_HISTORY, smokeTrie, generalTrie);
    addText("was heavy smoker", SMOKE_POSITIVE, smokeTrie, generalTrie);

    // "quit smoking" is code 2 and begins with "quit", which is 500 alone. "quitting smoking"
    // carries code 1.
    addText("quit smoking", SMOKE_HISTORY, smokeTrie, generalTrie);
    addText("quitting smoking", SMOKE_POSITIVE, smokeTrie, generalTrie);

    // From here on the entries are short cue words with codes of 100 or more, rather than
    // whole-status phrases.
    addText("smoke", SMOKE_START_1, smokeTrie, generalTrie);
    addText("smokes", SMOKE_START_1, smokeTrie, generalTrie);

    // Both singular and plural forms are listed for each cue word. Which of two entries a match
    // reports, when one is a prefix of the other as with "pack" and "packs", depends on the
    // matcher.
    addText("packs", SMOKE_END_1, smokeTrie, generalTrie);
    addText("pack", SMOKE_END_1, smokeTrie, generalTrie);

    // The plural entries here all extend their singular forms. "cigarette" also begins with
    // "cigar", so three entries share that start.
    addText("cigar", SMOKE_START_2, smokeTrie, generalTrie);
    addText("cigars", SMOKE_START_2, smokeTrie, generalTrie);
    addText("pipe", SMOKE_START_2, smokeTrie, generalTrie);
    addText("pipes", SMOKE_START_2, smokeTrie, generalTrie);
    addText("cigarette", SMOKE_START_2, smokeTrie, generalTrie);
    addText("cigarettes", SMOKE_START_2, smokeTrie, generalTrie);

    // "smoker" gets 400, not the 100 of "smoke", even though "smoke" is its prefix.
    addText("smoker", SMOKE_END_2, smokeTrie, generalTrie);

    // Lead-ins get 100000. "no", "denies" and "denied" are listed alone and also as the first
    // words of longer lead-ins such as "no history" and "denies any use of". All of these carry
    // the same 100000.
    addText("no history", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("negative history", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("denies history", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("denies", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("denied", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("does not", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("denies use of", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("denies any use of", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("denied any use of", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("denied use of", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    // The one-word lead-in "no" is also the start of "no smoking" and "no tobacco use" (code 3).
    // In the general trie it meets "no" from the negation list with code 20.
    addText("no", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);
    addText("negative", SMOKE_NEGATIVE_START_1, smokeTrie, generalTrie);

    // "tobacco" and "tobacco use" share 5, and "smoking" gets 4. These same words recur inside
    // many of the status phrases above.
    addText("tobacco", SMOKE_TOBACCO, smokeTrie, generalTrie);
    addText("tobacco use", SMOKE_TOBACCO, smokeTrie, generalTrie);
    addText("smoking", SMOKE_SMOKING, smokeTrie, generalTrie);
    // "history of" and "quit" share 500. "history of" is also the start of "history of chief
    // complaint" in the temporality list, which reaches the general trie with code 16.
    addText("history of", SMOKE_START_3, smokeTrie, generalTrie);

    addText("quit", SMOKE_START_3, smokeTrie, generalTrie);

    // Refusals to quit get 200000. Two of them contain a 100000 lead-in: "does not want to quit"
    // starts with "does not", and all four end in "quit" (500). A single such span can thus hit
    // three entries with three codes.
    addText("not ready to quit", SMOKE_POSITIVE_START_1, smokeTrie, generalTrie);
    addText("does not want to quit", SMOKE_POSITIVE_START_1, smokeTrie, generalTrie);
    addText("refused to quit", SMOKE_POSITIVE_START_1, smokeTrie, generalTrie);
    addText("refuses to quit", SMOKE_POSITIVE_START_1, smokeTrie, generalTrie);

    // Same conversion and build as the other generators. The returned matcher is stored in
    // smokeExMatcher by the static initializer.
    return new StringMatcherBuilder(PrimitiveTrie.constructFromTrie(smokeTrie)).build();
  }

  /**
   * Assigns code 13 to phrases about recent time and 14 to conditional or follow-up wording. Code
   * 16 goes to phrases that contain "history" without pointing to past events in the same way, and
   * 15 to plain historical words.
   */
  private static StringMatcher generateTemporalityTrie(final NodeTrie generalTrie) {
    NodeTrie temporalityTrie = new NodeTrie(8);
    addText("last week", TEMPORALITY_RECENT, temporalityTrie, generalTrie);
    addText("yesterday", TEMPORALITY_RECENT, temporalityTrie, generalTrie);
    addText("week ago", TEMPORALITY_RECENT, temporalityTrie, generalTrie);
    addText("last night", TEMPORALITY_RECENT, temporalityTrie, generalTrie);
    addText("the other night", TEMPORALITY_RECENT, temporalityTrie, generalTrie);

    // "if" alone is 14. "if negative" further down is 16, so the longer phrase overrides the code
    // of its prefix.
    addText("if", TEMPORALITY_HYPOTHETICAL, temporalityTrie, generalTrie);
    addText("should he", TEMPORALITY_HYPOTHETICAL, temporalityTrie, generalTrie);
    addText("should she", TEMPORALITY_HYPOTHETICAL, temporalityTrie, generalTrie);
    addText("should there", TEMPORALITY_HYPOTHETICAL, temporalityTrie, generalTrie);
    addText("should the patient", TEMPORALITY_HYPOTHETICAL, temporalityTrie, generalTrie);
    addText("as needed", TEMPORALITY_HYPOTHETICAL, temporalityTrie, generalTrie);
    addText("come back for", TEMPORALITY_HYPOTHETICAL, temporalityTrie, generalTrie);
    addText("come back to", TEMPORALITY_HYPOTHETICAL, temporalityTrie, generalTrie);
    addText("emergency department", TEMPORALITY_HYPOTHETICAL, temporalityTrie, generalTrie);

    // Each of these 16 phrases shares words with a 15 entry. "history" alone is 15, while "social
    // history", "history and" and "history of present illness" are 16. The shorter "history and"
    // is itself a prefix of "history and physical" and "history and examination", which also carry
    // 16.
    addText("if negative", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("history and physical", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("history, physical", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("history taking", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("poor history", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("history and examination", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("history of chief complaint", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("history for", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    // "no history" and "negative history" here get 16. The smoke list adds the same two texts with
    // 100000, so the general trie receives each one twice with different values.
    addText("no history", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("negative history", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("history and", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("history of present illness", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("social history", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    addText("family history", TEMPORALITY_PSEUDO, temporalityTrie, generalTrie);
    // "history" gets 15. It is a prefix or part of every 16 phrase above, and of "past medical
    // history", which also gets 15.
    addText("history", TEMPORALITY_HISTORICAL, temporalityTrie, generalTrie);
    addText("past medical history", TEMPORALITY_HISTORICAL, temporalityTrie, generalTrie);
    // "previous" is a prefix of "previously", and both get 15.
    addText("previous", TEMPORALITY_HISTORICAL, temporalityTrie, generalTrie);
    addText("previously", TEMPORALITY_HISTORICAL, temporalityTrie, generalTrie);
    return new StringMatcherBuilder(PrimitiveTrie.constructFromTrie(temporalityTrie)).build();
  }

  /**
   * The only generator that uses a NegexTrie. Since it is passed to addText as a NodeTrie and to
   * PrimitiveTrie.constructFromTrie, it is a NodeTrie subtype. Any behaviour it overrides in add
   * applies to the negation-specific trie only, because addText puts the same pairs into the
   * general trie through plain NodeTrie.add.
   */
  private static StringMatcher generateNegationTrie(final NodeTrie generalTrie) {
    NegexTrie negationTrie = new NegexTrie(8);
    // Pseudo-negations (19) start with a negation word but carry their own code. "no change"
    // starts with "no" and "not only" with "not", which are 20 alone further down. "gram negative"
    // and "without difficulty" are 19 too, while "without" alone is 20.
    addText("no increase", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("no change", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("no suspicious change", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("no significant change", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("no interval change", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("no definite change", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("not extend", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("not cause", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("not drain", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("not significant interval change", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("not certain if", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("not certain whether", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("gram negative", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("without difficulty", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("not necessarily", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    addText("not only", NEGATION_PSEUDO_NEGATIONS, negationTrie, generalTrie);
    // Ordinary negation cues, all code 20. One-word entries such as "no", "not", "cannot" and
    // "without" appear next to many longer phrases that begin with them, so one span may match
    // several 20 entries at once.
    addText("absence of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("cannot see", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("cannot", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("checked for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("declined", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("declines", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("denied", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("denies", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("denying", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("evaluate for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("fails to reveal", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("free of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("negative for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("never developed", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("never had", NEGATION_NEGATIONS, negationTrie, generalTrie);
    // "no" alone is 20 here, and also the prefix of both the 19 phrases above and the 20 phrases
    // below. In the general trie it shares its text with the smoke lead-in "no" (100000).
    addText("no", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no abnormal", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no cause of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no complaints of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no evidence", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no new evidence", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no other evidence", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no evidence to suggest", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no findings of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no findings to indicate", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no mammographic evidence of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no new", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no radiographic evidence of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no sign of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no significant", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no signs of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no suggestion of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("no suspicious", NEGATION_NEGATIONS, negationTrie, generalTrie);
    // "not" alone is 20 and begins many 20 phrases such as "not have" and "not known to have". It
    // also begins the 19 phrases "not cause" and "not necessarily".
    addText("not", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not appear", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not appreciate", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not associated with", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not complain of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not demonstrate", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not exhibit", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not feel", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not had", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not have", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not know of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not known to have", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not reveal", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not see", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("not to be", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("patient was not", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rather than", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("resolved", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("test for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("to exclude", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("unremarkable for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("with no", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("without any evidence of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("without evidence", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("without indication of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("without sign of", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("without", NEGATION_NEGATIONS, negationTrie, generalTrie);
    // Rule-out wording in every form given here, each spelled out as its own entry. The forms vary
    // by object ("him", "her", "the patient"), by trailing "for" or "against", and by a leading
    // "did", "can", "adequate to" or "sufficient to". The trie needs one entry per exact word
    // sequence, so a form not listed here is not matched as a whole.
    addText("rule out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rule him out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rule her out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rule the patient out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rule him out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rule her out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rule out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    // "r/o" and "ro" are literal entries with code 20, matched as written.
    addText("r/o", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("ro", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rule the patient out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rules out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rules him out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rules her out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("ruled the patient out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("rules the patient out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("ruled him out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("ruled her out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("ruled him out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("ruled her out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("ruled out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("ruled the patient out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule him out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule him out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule him out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule her out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule her out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule her out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule the patient out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule the patient out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("did rule the patient out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule him out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule him out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule him out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule her out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule her out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule her out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule the patient out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule the patient out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("can rule the patient out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("adequate to rule out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("adequate to rule out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("adequate to rule him out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("adequate to rule him out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("adequate to rule her out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("adequate to rule her out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("adequate to rule the patient out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("adequate to rule the patient out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("adequate to rule the patient out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule him out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule him out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule him out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule her out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule her out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule her out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule the patient out for", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule the patient out against", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("sufficient to rule the patient out", NEGATION_NEGATIONS, negationTrie, generalTrie);
    // This phrase contains "must be ruled out", which further down is a post-negation (21). The
    // longer text carries 20, so the two entries differ in code where they overlap.
    addText("what must be ruled out is", NEGATION_NEGATIONS, negationTrie, generalTrie);
    // Instructions to call or return for care also get code 20, the same as the denial and absence
    // phrases.
    addText("call for any", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("call your surgeon", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("call your doctor", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("call your pcp", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("call if", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("experience any of the", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("call 911", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("go to emergency", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("go to the emergency", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("return to the emergency", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("return to the hospital", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("return to the ed", NEGATION_NEGATIONS, negationTrie, generalTrie);
    addText("return to the er", NEGATION_NEGATIONS, negationTrie, generalTrie);
    // Post-negations (21) are listed with and without a trailing "for". The shortest forms, "be
    // ruled out for" and "be ruled out", are suffixes of the modal variants, so a span such as
    // "may be ruled out" can match two entries.
    addText("should be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("ought to be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("may be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("might be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("could be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("will be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("can be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("must be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("is to be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("be ruled out for", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    // "unlikely" and "free" are one-word 21 entries. "free" is also the prefix of "free of", which
    // is 20, so the two entries that share that start carry different codes.
    addText("unlikely", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("free", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("was ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("is ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("are ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("have been ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("has been ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("being ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("should be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("ought to be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("may be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("might be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("could be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("will be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("can be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("must be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("is to be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    addText("be ruled out", NEGATION_POST_NEGATIONS, negationTrie, generalTrie);
    // Conjunctions (22) begin with single words. "still" is 22 here, and the smoke list has "still
    // smoking" as code 1, so both texts sit in the general trie with different codes.
    addText("but", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("however", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("nevertheless", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("yet", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("though", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("although", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("still", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("aside from", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("except", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("apart from", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("secondary to", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    // Causal phrases appear in every spelled-out combination: "the" or "a", "secondary" or not,
    // "of" or "for", and cause, source, reason, etiology or origin. The "as a ... origin" forms
    // without "secondary" are not in the list, so only the listed texts match.
    addText("as the cause of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the source of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the reason of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the etiology of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the origin of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the cause for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the source for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the reason for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the etiology for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the origin for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary cause of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary source of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary reason of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary etiology of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary origin of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary cause for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary source for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary reason for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary etiology for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as the secondary origin for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a cause of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a source of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a reason of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a etiology of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a cause for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a source for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a reason for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a etiology for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary cause of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary source of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary reason of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary etiology of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary origin of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary cause for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary source for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary reason for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary etiology for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("as a secondary origin for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    // The bare forms such as "cause of" and "reason for" end each longer "as the ..." phrase
    // above. They share code 22, so matching the short or the long entry yields the same code.
    addText("cause of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("cause for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("causes of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("causes for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("source of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("source for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("sources of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("sources for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("reason of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("reason for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("reasons of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("reasons for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("etiology of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("etiology for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("trigger event for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("origin of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("origin for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("origins of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("origins for", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);
    addText("other possibilities of", NEGATION_CONJUNCTIONS, negationTrie, generalTrie);

    // Built from the converted NegexTrie, so the negation matcher reflects any NegexTrie-specific
    // add behaviour. The general matcher does not.
    return new StringMatcherBuilder(PrimitiveTrie.constructFromTrie(negationTrie)).build();
  }

  /**
   * Every entry gets code 23. Compound words appear joined, spaced and hyphenated, as in
   * "stepson", "step son" and "step-son", since each spelling is a separate trie key.
   */
  private static StringMatcher generateExperiencerTrie(final NodeTrie generalTrie) {
    NodeTrie experiencerTrie = new NodeTrie(8);

    // Base forms such as "father" are prefixes of their possessive forms such as "father's". Both
    // carry 23, so the code is the same whichever is matched.
    addText("father", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("father's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("dad", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("dad's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("mother", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("mother's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("mom", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("mom's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("sister", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("sister's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("brother", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("brother's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("aunt", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("aunt's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("uncle", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("uncle's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("roommate", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("roommate's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    // "husband" has no possessive entry, unlike most words in this list, so only the exact listed
    // texts are present.
    addText("husband", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("wife", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("wife's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("grandfather", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("grandfather's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("grandmother", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("grandmother's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    // "family history" is also 16 in the temporality list, so the general trie receives it twice,
    // with 16 and with 23.
    addText("family history", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("child", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("cousin", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("children", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("spouse", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("girlfriend", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("boyfriend", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("girl friend", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("boy friend", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("girl-friend", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("boy-friend", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("step-daughter", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("stepdaughter", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("step daughter", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("stepson", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("step-son", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("step son", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("parent", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("parents", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("parent's", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("niece", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("nephew", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("sibling", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("siblings", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    // "family member" is a prefix of "family members", and both are 23.
    addText("family member", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("family members", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("friend", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("friends", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    // In-law forms are listed both spaced and hyphenated.
    addText("son-in-law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("son in law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("brother in law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("sister in law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("mother in law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("father in law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("brother-in-law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("sister-in-law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("mother-in-law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("father-in-law", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("granddaughter", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("grandson", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("grand-daughter", EXPERIENCER_OTHER, experiencerTrie, generalTrie);
    addText("grand-son", EXPERIENCER_OTHER, experiencerTrie, generalTrie);

    // The last specific matcher built. The static initializer builds the general matcher right
    // after this returns.
    return new StringMatcherBuilder(PrimitiveTrie.constructFromTrie(experiencerTrie)).build();
  }

  /**
   * Returns a new detector on every call, but each one wraps the same static smoke matcher. None
   * of the factories take input, and they never return null.
   */
  public static TextDetector getSmokeEx() {
    return new SmokeEx(smokeExMatcher);
  }

  /**
   * Wraps the shared temporality matcher in a new detector.
   */
  public static TextDetector getTemporality() {
    return new GenTemporality(temporalityMatcher);
  }

  /**
   * Wraps the shared matcher built from the NegexTrie.
   */
  public static TextDetector getNegex() {
    return new GenNegEx(negationMatcher);
  }

  /**
   * Wraps the shared experiencer matcher, where every entry has code 23.
   */
  public static TextDetector getExperiencer() {
    return new GenExperiencer(experiencerMatcher);
  }

  /**
   * Wraps the shared medication matcher with codes 24 and 25.
   */
  public static TextDetector getMedex() {
    return new MedEx(medexMatcher);
  }

  /**
   * Private and empty, so the class cannot be instantiated from outside and is used only through
   * its static members.
   */
  private TextDetectors() {

  }

}
