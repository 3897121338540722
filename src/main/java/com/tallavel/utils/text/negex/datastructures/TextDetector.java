/*
 * Detectors take trie matches through submit, then evaluate raw text, a token list or nothing;
 * each evaluate yields a TextDetectionResult.
 */
package com.tallavel.utils.text.negex.datastructures;

import com.tallavel.utils.text.trie.datastructures.Match;

import java.util.LinkedList;

public interface TextDetector {

  public void submit(Match match);

  public TextDetectionResult evaluate(String text);

  public TextDetectionResult evaluate(LinkedList<String> tokens);

  public TextDetectionResult evaluate();

}
