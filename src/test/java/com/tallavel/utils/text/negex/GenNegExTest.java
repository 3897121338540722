/*
 * Tests GenNegEx scopes by turning character offsets into word numbers, so that expectations read
 * as word positions. The two converters count words as runs of non-whitespace. An offset inside a
 * word gives its 1-based number, and an offset on whitespace gives the number of the word before
 * it. A right offset at or past the line's end gives the last word's number minus one, and a left
 * offset of 0 gives 0. Offsets never reached, such as -1, stay -1.
 */
package com.tallavel.utils.text.negex;

import com.tallavel.utils.text.negex.datastructures.TextDetectionResult;
import com.tallavel.utils.text.trie.datastructures.Pair;

import org.junit.Assert;
import org.junit.Test;

public class GenNegExTest {

  public static Pair<Integer, Integer> convertResultToWordPositions( String line, TextDetectionResult result ) {
    int left = -1;
    int right = -1;
    // Starts at -1 so that the first non-whitespace character bumps it to 0, the 0-based index of
    // the current word.
    int wordCnt = -1;
    boolean isWord = false;
    for( int x = 0; x < line.length(); x++ ) {
      if( Character.isWhitespace( line.charAt( x ) ) ) {
        isWord = false;
      }
      else {
        if( !isWord ) {
          wordCnt++;
          isWord = true;
        }
      }
      if( result.getLeftPosition() == x ) {
        left = wordCnt + 1;
      }
      if( result.getRightPosition() == x ) {
        right = wordCnt + 1;
      }
    }
    // Applied after the loop, so it overrides any value set inside it; e.g. right 16 on the
    // 16-character line of the end-of-line test gives wordCnt 1.
    if( result.getRightPosition() >= line.length() ) {
      right = wordCnt;
    }
    if( result.getLeftPosition() == 0 ) {
      left = 0;
    }
    return new Pair<Integer, Integer>( left, right );
  }

  /**
   * Same mapping as the overload above, reading the offsets from a Pair's left and right fields.
   */
  public static Pair<Integer, Integer> convertResultToWordPositions( String line, Pair<Integer, Integer> result ) {
    int left = -1;
    int right = -1;
    int wordCnt = -1;
    boolean isWord = false;
    for( int x = 0; x < line.length(); x++ ) {
      if( Character.isWhitespace( line.charAt( x ) ) ) {
        isWord = false;
      }
      else {
        if( !isWord ) {
          wordCnt++;
          isWord = true;
        }
      }
      if( result.left == x ) {
        left = wordCnt + 1;
      }
      if( result.right == x ) {
        right = wordCnt + 1;
      }
    }
    if( result.right >= line.length() ) {
      right = wordCnt;
    }
    if( result.left == 0 ) {
      left = 0;
    }
    return new Pair<Integer, Integer>( left, right );
  }

  protected Pair<Integer, Integer> getResult( int left, int right ) {
    return new Pair<Integer, Integer>( left, right );
  }

  @Test
  public void negScope_true() throws Exception {
    final String sentence = "This is NOT a negation.";
    Assert.assertEquals( getResult( 3, 4 ), convertResultToWordPositions( "This is NOT a negation.", TextDetectors.getNegex().evaluate( "This is NOT a negation.".toLowerCase() ) ) );
  }

  @Test
  public void convertResultToWordPositions_endOfLine() throws Exception {
    // Offset 12 is inside 'three', the second word, so left is 2; right 16 equals the line length,
    // so it becomes wordCnt, which is 1.
    Pair<Integer, Integer> result = convertResultToWordPositions( "Word.:\";,  three", new Pair<Integer, Integer>( 12, "Word.:\";,  three".length() ) );
    Assert.assertEquals( getResult( 2, 1 ), result );
  }

  @Test
  public void convertResultToWordPositions() throws Exception {
    // indexOf finds 'five' at 26, where wordCnt becomes 3, so right is 4; left 12 is again word 2.
    Pair<Integer, Integer> result = convertResultToWordPositions( "Word.:\";,  three   four,; five", new Pair<Integer, Integer>( 12, "Word.:\";,  three   four,; five".indexOf( "five" ) ) );
    Assert.assertEquals( getResult( 2, 4 ), result );
  }

  @Test
  public void helper_pseudoNegativeFound_skipit() throws Exception {
    final String sentence = "no increase no starts";
    Assert.assertEquals( getResult( 3, 3 ), convertResultToWordPositions( "no increase no starts", TextDetectors.getNegex().evaluate( "no increase no starts" ).getLeftRight() ) );
  }

  @Test
  public void helper_pseudoNegativeNotFound() throws Exception {
    final String sentence = "no inxrease no starts";
    Assert.assertEquals( getResult( 1, 3 ), convertResultToWordPositions( "no inxrease no starts", TextDetectors.getNegex().evaluate( "no inxrease no starts" ).getLeftRight() ) );
  }

  @Test
  public void helper_negativeNotFound_postNegativeNotFound() throws Exception {
    final String sentence = "some random stuff";
    // NON_NEGATED carries the range -1,-1, which no loop offset matches and which is below the
    // length, so both ends stay -1.
    Assert.assertEquals( getResult( -1, -1 ), convertResultToWordPositions( "some random stuff", TextDetectors.getNegex().evaluate( "some random stuff" ).getLeftRight() ) );
  }

  @Test
  public void helper_negativeNotFound_postNegativeFound() throws Exception {
    final String sentence = "some random stuff was ruled out";
    // Expects left 0, which the converter gives for a left offset of 0, as a value-21 range has.
    Assert.assertEquals( getResult( 0, 3 ), convertResultToWordPositions( "some random stuff was ruled out", TextDetectors.getNegex().evaluate( "some random stuff was ruled out" ).getLeftRight() ) );
  }

  @Test
  public void helper_negativeFound_followedByCojunction() throws Exception {
    final String sentence = "not stuff but something else";
    Assert.assertEquals( getResult( 1, 3 ), convertResultToWordPositions( "not stuff but something else", TextDetectors.getNegex().evaluate( "not stuff but something else" ).getLeftRight() ) );
  }

  @Test
  public void helper_negativeFound_NoCojunction() throws Exception {
    final String sentence = "not stuff something else";
    // If no closing match ends the scope, evaluate(String) sets its end to the sentence length,
    // which the converter turns into wordCnt, 3 for these four words.
    Assert.assertEquals( getResult( 1, 3 ), convertResultToWordPositions( "not stuff something else", TextDetectors.getNegex().evaluate( "not stuff something else" ).getLeftRight() ) );
  }

}
