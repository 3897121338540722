/*
 * Pins the expected results of TextUtils helpers: entity decoding, edit distance, word splitting
 * and counting, whitespace scans around an index, padding, splitting on a char, bracket removal
 * and choosing between two strings.
 */
package com.tallavel.utils.text;

import org.junit.Assert;
import org.junit.Test;

public class TextUtilsTest {

   @Test
   public void htmlDecode() throws Exception {
      Assert.assertEquals("|", TextUtils.htmlDecode("&#124;"));
   }

   @Test
   public void levenshteinDistance() throws Exception {
      // Each misspelling is one edit from diabetes, by substitution, insertion or deletion, and in
      // the last case a swap of adjacent letters; each is expected to score 1.
      Assert.assertEquals(1L, TextUtils.similarity("diabotes", "diabetes"));
      Assert.assertEquals(1L, TextUtils.similarity("diabietes", "diabetes"));
      Assert.assertEquals(1L, TextUtils.similarity("diabtes", "diabetes"));
      Assert.assertEquals(1L, TextUtils.similarity("diaebtes", "diabetes"));
   }

   @Test
   public void splitWords() throws Exception {
      Assert.assertArrayEquals(new String[] { "abc", "bbc", "cbc" }, TextUtils.splitWords("abc .bbc, cbc"));
   }

   @Test
   public void splitWords_precededSuccededByWhiteSpace() throws Exception {
      // Leading and trailing spaces and punctuation runs must produce no empty words.
      Assert.assertArrayEquals(new String[] { "a", "bc", "c" }, TextUtils.splitWords("  a .bc, c  . , ~ "));
   }

   @Test
   public void getWordCnt() throws Exception {
      // Tokens with digits, such as 1a and 2, count as words, but punctuation runs do not, giving
      // four.
      Assert.assertEquals(4L, TextUtils.getWordCnt("a ..,.~ b 1a 2   ..,"));
   }

   @Test
   public void getPrecededByChar_whiteSpace() throws Exception {
      // Only spaces lie between index 3 and the newline, so the newline's position 0 is returned.
      Assert.assertEquals(0L, TextUtils.getPrecededByChar("\n   abc", 3, '\n'));
   }

   @Test
   public void getPrecededByChar_words() throws Exception {
      // The x before the spaces stops the scan and yields -1.
      Assert.assertEquals(-1L, TextUtils.getPrecededByChar("\nx   abc", 3, '\n'));
   }

   @Test
   public void getPrecededByChar_empty() throws Exception {
      Assert.assertEquals(0L, TextUtils.getPrecededByChar("\n", 0, '\n'));
   }

   @Test
   public void fillWith_left() throws Exception {
      Assert.assertEquals("0000009", TextUtils.fillWith("9", 7, true, '0'));
   }

   @Test
   public void fillWith_right() throws Exception {
      Assert.assertEquals("9000000", TextUtils.fillWith("9", 7, false, '0'));
   }

   @Test
   public void split() throws Exception {
      Assert.assertArrayEquals(new String[] { "a", "b", "c" }, TextUtils.split("a|b|c", '|'));
      Assert.assertArrayEquals(new String[] { "" }, TextUtils.split("", '|'));
      // Empty fields are kept, so a lone separator yields two empty strings.
      Assert.assertArrayEquals(new String[] { "", "" }, TextUtils.split("|", '|'));
   }


   @Test
   public void removeTextBetweenChars() throws Exception {
      Assert.assertEquals("abcdef", TextUtils.removeTextBetweenChars("abc<aaaa>def", '<', '>'));
   }

   @Test
   public void getSucceededByChar_valid() throws Exception {
      // Scanning forward from 0 past two spaces finds c at position 2.
      Assert.assertEquals(2L, TextUtils.getSucceededByChar("  cdef", 0, 'c'));
   }

   @Test
   public void getSucceededByChar_invalid() throws Exception {
      // A non-space a at the start yields -1.
      Assert.assertEquals(-1L, TextUtils.getSucceededByChar("abcdef", 0, 'c'));
   }

   @Test
   public void getSucceededByChar_empty() throws Exception {
      Assert.assertEquals(0L, TextUtils.getSucceededByChar("", 0, 'c'));
   }

   @Test
   public void outputBoolean() throws Exception {
      Assert.assertEquals("a", TextUtils.outputBoolean(true, "a", "b"));
      Assert.assertEquals("b", TextUtils.outputBoolean(false, "a", "b"));
   }
}
