/*
 * Masks off the sign bit so any int hash becomes non-negative, e.g. -1 gives 2147483647.
 */
package com.tallavel.maps.primitive.util;

public class HashUtils {

  public static int nonNegative(int hash) {
    return hash & 0x7FFFFFFF;
  }

}
