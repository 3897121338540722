package com.tallavel.utils.text;

import com.tallavel.maps.compressed.IntKeyStringMap;

import java.text.DecimalFormat;

/** Class that formats doubles with precision
 */
public class Format {

   private static final IntKeyStringMap formats;
   static {
    formats = new IntKeyStringMap();
    // Builds patterns keyed by digit count, e.g. 3 maps to "0.000".
    StringBuilder val = new StringBuilder("0.");
    for (int x = 1; x < 16; x++) {
      val.append("0");
      formats.put(x, val.toString());
    }
   }

   private Format() {
   }

   protected static int trimDecimalPoints(final int decimalPoint) {
     // Counts below 1 are raised to 1 and above 15 cut to 15, matching the keys in formats.
     if (decimalPoint <= 0) return 1;
     if (decimalPoint > 15) return 15;
     return decimalPoint;
   }

   public static String format(final double value, final int decimalCnt) {
      // A new DecimalFormat per call, because DecimalFormat is not thread-safe.
      final DecimalFormat df = new DecimalFormat(formats.get(trimDecimalPoints(decimalCnt)));
      return df.format(value);
   }

}
