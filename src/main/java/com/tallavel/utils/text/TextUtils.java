package com.tallavel.utils.text;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** String helpers
 */
public class TextUtils {

   private static final Pattern HTML_ENTITY = Pattern.compile("&(#[xX]?[0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);");

   private TextUtils() {
   }

   /** UTF-8 bytes of the string; null for null */
   public static byte[] stringToByteArray(final String string) {
      return string == null ? null : string.getBytes(StandardCharsets.UTF_8);
   }

   /** String from UTF-8 bytes; null for null */
   public static String byteArrayToString(final byte[] array) {
      return array == null ? null : new String(array, StandardCharsets.UTF_8);
   }

   /** Splits on a single character and keeps every field, empty and trailing ones included */
   public static String[] split(final String text, final char separator) {
      final List<String> result = new ArrayList<>();
      int start = 0;
      int pos;
      while ((pos = text.indexOf(separator, start)) >= 0) {
         result.add(text.substring(start, pos));
         start = pos + 1;
      }
      result.add(text.substring(start));
      return result.toArray(new String[0]);
   }

   /** Decodes numeric entities and the basic named ones */
   public static String htmlDecode(final String text) {
      final Matcher m = HTML_ENTITY.matcher(text);
      final StringBuffer result = new StringBuffer();
      while (m.find()) {
         final String e = m.group(1);
         final String r;
         if (e.charAt(0) == '#') {
            final boolean hex = e.length() > 1 && (e.charAt(1) == 'x' || e.charAt(1) == 'X');
            r = new String(Character.toChars(Integer.parseInt(e.substring(hex ? 2 : 1), hex ? 16 : 10)));
         } else {
            r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\"" : e.equals("apos") ? "'" : "\u00a0";
         }
         m.appendReplacement(result, Matcher.quoteReplacement(r));
      }
      m.appendTail(result);
      return result.toString();
   }

   /** Edit distance counting a swap of two adjacent characters as one edit */
   public static int similarity(final String a, final String b) {
      final int[][] d = new int[a.length() + 1][b.length() + 1];
      for (int i = 0; i <= a.length(); i++) {
         d[i][0] = i;
      }
      for (int j = 0; j <= b.length(); j++) {
         d[0][j] = j;
      }
      for (int i = 1; i <= a.length(); i++) {
         for (int j = 1; j <= b.length(); j++) {
            final int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
            d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
            if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
               d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
            }
         }
      }
      return d[a.length()][b.length()];
   }

   /** Runs of letters and digits */
   public static String[] splitWords(final String text) {
      final List<String> result = new ArrayList<>();
      int start = -1;
      for (int x = 0; x <= text.length(); x++) {
         final boolean word = x < text.length() && Character.isLetterOrDigit(text.charAt(x));
         if (word && start < 0) {
            start = x;
         } else if (!word && start >= 0) {
            result.add(text.substring(start, x));
            start = -1;
         }
      }
      return result.toArray(new String[0]);
   }

   public static int getWordCnt(final String text) {
      return splitWords(text).length;
   }

   /** Looks back from pos over whitespace: index of ch, 0 at the text start, -1 if another character comes first */
   public static int getPrecededByChar(final String text, final int pos, final char ch) {
      for (int x = Math.min(pos, text.length() - 1); x >= 0; x--) {
         final char c = text.charAt(x);
         if (c == ch) {
            return x;
         }
         if (!Character.isWhitespace(c)) {
            return -1;
         }
      }
      return 0;
   }

   /** Looks forward from pos over whitespace: count of whitespace before ch, 0 at the text end, -1 if another character comes first */
   public static int getSucceededByChar(final String text, final int pos, final char ch) {
      for (int x = pos; x < text.length(); x++) {
         final char c = text.charAt(x);
         if (c == ch) {
            return x - pos;
         }
         if (!Character.isWhitespace(c)) {
            return -1;
         }
      }
      return 0;
   }

   /** Pads with c on the left or right up to len characters */
   public static String fillWith(final String s, final int len, final boolean left, final char c) {
      final StringBuilder pad = new StringBuilder();
      for (int x = s.length(); x < len; x++) {
         pad.append(c);
      }
      return left ? pad + s : s + pad;
   }

   /** Removes each open...close region, delimiters included */
   public static String removeTextBetweenChars(final String text, final char open, final char close) {
      final StringBuilder result = new StringBuilder();
      boolean inside = false;
      for (int x = 0; x < text.length(); x++) {
         final char c = text.charAt(x);
         if (!inside && c == open) {
            inside = true;
         } else if (inside && c == close) {
            inside = false;
         } else if (!inside) {
            result.append(c);
         }
      }
      return result.toString();
   }

   public static String outputBoolean(final boolean value, final String ifTrue, final String ifFalse) {
      return value ? ifTrue : ifFalse;
   }

}
