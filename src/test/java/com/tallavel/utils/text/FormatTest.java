/*
 * Pins how Format.format rounds to a fixed number of decimals, keeps trailing zeros and clamps the
 * decimal count into 1 to 15.
 */
package com.tallavel.utils.text;

import org.junit.Assert;
import org.junit.Test;

public class FormatTest {

   @Test
   public void format_valueSmallerThanDecimalPoint_returnsZeroes() throws Exception {
      Assert.assertEquals("0.00", Format.format(0.001, 2));
   }

   @Test
   public void format_valueEqualToDecimalPoint() throws Exception {
      Assert.assertEquals("0.001", Format.format(0.001, 3));
   }

   @Test
   public void format_valueGreaterThanDecimalPoint_returnsTrailingZeroes() throws Exception {
      Assert.assertEquals("0.0010", Format.format(0.001, 4));
   }

   @Test
   public void format_valuethan15DecimalPoints_returns15() throws Exception {
      // A count of 16 is clamped to 15, so 0.001 prints with fifteen decimals.
      Assert.assertEquals("0.001000000000000", Format.format(0.001, 16));
   }

   @Test
   public void format_negativeValue_returns1() throws Exception {
      // A count of -1 is raised to 1 decimal, so 0.001 rounds to 0.0.
      Assert.assertEquals("0.0", Format.format(0.001, -1));
   }

   @Test
   public void format_invalidDouble_returnsNaN() throws Exception {
      // NaN prints as the replacement character that Format sets as its NaN symbol.
      Assert.assertEquals("\ufffd", Format.format(Double.NaN, 10));
   }
}
