package com.tallavel.utils.text;

import com.tallavel.maps.compressed.IntKeyStringMap;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Class that formats doubles with precision
 */
public class Format {

   private static final IntKeyStringMap formats;
   // Fixed symbols, so the output does not depend on the default locale or the JDK's locale data.
   private static final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);
   static {
    symbols.setNaN("\ufffd");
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
      final DecimalFormat df = new DecimalFormat(formats.get(trimDecimalPoints(decimalCnt)), symbols);
      return df.format(value);
   }

}
