/*
 * Holds one detection outcome. The result category is fixed at construction, and an optional
 * reason and a left/right position pair are filled in through chainable setters that return the
 * same instance. getLeftRight packs the two positions into a new Pair on every call, and toString
 * joins all four values with " / ".
 */
package com.tallavel.utils.text.negex.datastructures;

import com.tallavel.utils.text.trie.datastructures.Pair;

public class TextDetectionResult {

  public enum DETECTION_RESULT {
                                NONE, CONTINUE, DISCONTINUE, SMOKER, NON_SMOKER, HISTORY_OF_SMOKING, UNKNOWN_SMOKING_STATUS, NON_SMOKER_WITH_HISTORY, RECENT, HYPOTHETICAL, HISTORICAL, NEGATED, NON_NEGATED, PATIENT, OTHER
  }

  private final DETECTION_RESULT result;

  private String                 reason;

  private int                    leftPosition;

  private int                    rightPosition;

  public TextDetectionResult(final DETECTION_RESULT result) {
    this.result = result;
  }

  public TextDetectionResult withReason(final String reason) {
    this.reason = reason;
    return this;
  }

  /**
   * Both positions stay 0 until this is called, and left is not checked against right.
   */
  public TextDetectionResult withRange(final int left, final int right) {
    this.leftPosition = left;
    this.rightPosition = right;
    return this;
  }

  public String getReason() {
    return reason;
  }

  public DETECTION_RESULT getResult() {
    return result;
  }

  public int getLeftPosition() {
    return leftPosition;
  }

  public int getRightPosition() {
    return rightPosition;
  }

  public Pair<Integer, Integer> getLeftRight() {
    return new Pair<Integer, Integer>(leftPosition, rightPosition);
  }

  @Override
  public String toString() {
    return result + " / " + reason + " / " + leftPosition + " / " + rightPosition;
  }

}
