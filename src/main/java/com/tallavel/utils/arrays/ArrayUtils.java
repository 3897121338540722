/*
 * Static helpers for int arrays, big-endian byte packing and counting values into buckets. The
 * convert methods turn ints into 4-, 3-, 2- or 1-byte big-endian arrays and back, and the add
 * methods append those bytes to a growable byte list. The three bucketize methods count how many
 * values of an int list fall into each bucket: by consecutive integer bounds, by sorted arbitrary
 * bounds found with binary search, or by evenly spaced steps on a log scale.
 */
package com.tallavel.utils.arrays;

import bak.pcj.list.ByteArrayList;
import bak.pcj.list.IntArrayList;

import java.util.Arrays;

public class ArrayUtils {

  private ArrayUtils() {
  }

  /**
   * Returns a new array with the elements appended after the old ones; the input array itself is
   * left as it was.
   */
  public static int[] addInt(final int[] list, final int... elements) {
    final int[] result = Arrays.copyOf(list, list.length + elements.length);
    for (int x = 0; x < elements.length; x++) {
      result[list.length + x] = elements[x];
    }
    return result;
  }

  /**
   * Summing into a double keeps large totals from overflowing int; a null array is treated as
   * empty and gives 0.
   */
  public static double calculateSum(final int[] list) {
    double sum = 0;
    if (list != null) {
      for (final int val : list) {
        sum += val;
      }
      return sum;
    }
    return sum;
  }

  /**
   * Takes the element at index length/2 without sorting, so the input must already be sorted; for
   * an even length this is the upper middle, e.g. {1,2} gives 2. Integer.MIN_VALUE marks null or
   * empty input.
   */
  public static int calculateMedian(final int[] list) {
    if (list == null || list.length == 0) {
      return Integer.MIN_VALUE;
    }
    else if (list.length == 1) {
      return list[0];
    }
    final int mid = list.length / 2;
    return list[mid];
  }

  /**
   * Reads four bytes from pos as a big-endian int, the inverse of convertIntToByteArray; masking
   * each byte with 0xFF stops sign extension from smearing into the higher bits.
   */
  public static int convertByteArrayToInt(final byte[] array, final int pos) {
    return (array[(3 + pos)] & 0xFF) | ((array[(2 + pos)] & 0xFF) << 8) | ((array[(1 + pos)] & 0xFF) << 16) | ((array[(0 + pos)] & 0xFF) << 24);
  }

  public static int convertByteArrayToTriByte(final byte[] array, final int pos) {
    return (array[(3 + pos)] & 0xFF) | ((array[(2 + pos)] & 0xFF) << 8) | ((array[(1 + pos)] & 0xFF) << 16);
  }

  public static byte[] convertIntToByteArray(final int integer) {
    return new byte[] { (byte) ((integer >> 24) & 0xFF), (byte) ((integer >> 16) & 0xFF), (byte) ((integer >> 8) & 0xFF), (byte) (integer & 0xFF) };
  }

  public static byte[] convertTriByteToByteArray(final int integer) {
    return new byte[] { (byte) ((integer >> 16) & 0xFF), (byte) ((integer >> 8) & 0xFF), (byte) (integer & 0xFF) };
  }

  /**
   * Reads two big-endian bytes starting at pos as an unsigned value in 0..65535.
   */
  public static int convertShortByteArrayToInt(final byte[] array, final int pos) {
    return (array[(1 + pos)] & 0xFF) | ((array[pos] & 0xFF) << 8);
  }

  public static byte[] convertShortToByteArray(final int integer) {
    return new byte[] { (byte) ((integer >> 8) & 0xFF), (byte) (integer & 0xFF) };
  }

  public static byte convertIntToByte(final int integer) {
    return (byte) (integer & 0xFF);
  }

  /**
   * Masking gives the unsigned value, so (byte) -1 becomes 255.
   */
  public static int convertByteToInt(final byte integer) {
    return integer & 0xFF;
  }

  /**
   * Appends four bytes, most significant first, matching the layout convertByteArrayToInt reads.
   */
  public static void addInt(final ByteArrayList array, int num) {
    final byte[] bytes = convertIntToByteArray(num);
    for (final byte b : bytes) {
      array.add(b);
    }
  }

  public static void addByte(final ByteArrayList array, int num) {
    array.add(convertIntToByte(num));
  }

  public static void addShort(final ByteArrayList array, int num) {
    final byte[] bytes = convertShortToByteArray(num);
    for (final byte b : bytes) {
      array.add(b);
    }
  }

  /**
   * Only the low 24 bits of num are written; any higher bits are dropped.
   */
  public static void addTriByte(final ByteArrayList array, int num) {
    final byte[] bytes = convertTriByteToByteArray(num);
    for (final byte b : bytes) {
      array.add(b);
    }
  }

  /**
   * Null arrays equal only each other, and a null element matches only a null element at the same
   * position.
   */
  public static boolean equalsIgnoreCase(String[] src, String[] tgt) {
    if (src == null && tgt == null)
      return true;
    if (src == null || tgt == null || src.length != tgt.length)
      return false;
    for (int x = 0; x < src.length; x++) {
      if (src[x] == null && tgt[x] != null || src[x] != null && tgt[x] == null || src[x] != null && tgt[x] != null && !src[x].equalsIgnoreCase(tgt[x]))
        return false;
    }
    return true;
  }

  /**
   * The delimiter goes between names and never after the last; an empty array gives an empty
   * string.
   */
  public static String toString(final String[] names, final String delimiter) {
    final StringBuilder result = new StringBuilder();
    for (int x = 0; x < names.length; x++) {
      result.append(names[x]);
      if (x != (names.length - 1))
        result.append(delimiter);
    }
    return result.toString();
  }

  public static String[] convert(final int[] newArray) {
    final String[] array = new String[newArray.length];
    for (int x = 0; x < newArray.length; x++) {
      array[x] = String.valueOf(newArray[x]);
    }
    return array;
  }

  /**
   * Treats buckets as consecutive integers start..end, so a value v lands at index v - start, e.g.
   * with {1,2,3,4,5} the value 3 goes to index 2. Values at or below start go to the first bucket
   * and values at or above end to the last.
   */
  public static int[] bucketizeContinuousBuckets(final IntArrayList unsortedQueryList, final int[] buckets) {
    final int start = buckets[0];
    final int end = buckets[buckets.length - 1];
    final int[] queryBuckets = new int[buckets.length];
    for (int x = 0; x < unsortedQueryList.size(); x++) {
      if (unsortedQueryList.get(x) <= start) {
        queryBuckets[0]++;
      }
      else if (unsortedQueryList.get(x) >= end) {
        queryBuckets[queryBuckets.length - 1]++;
      }
      else {
        queryBuckets[unsortedQueryList.get(x) - start]++;
      }
    }
    return queryBuckets;
  }

  /**
   * Each bucket counts values from its bound up to the next bound; buckets must be sorted
   * ascending for the binary search to work.
   */
  public static int[] bucketize(final IntArrayList unsortedQueryList, final int[] buckets) {
    final int[] queryBuckets = new int[buckets.length];
    for (int x = 0; x < unsortedQueryList.size(); x++) {
      if (unsortedQueryList.get(x) <= buckets[0]) {
        queryBuckets[0]++;
      }
      else if (unsortedQueryList.get(x) >= buckets[buckets.length - 1]) {
        queryBuckets[queryBuckets.length - 1]++;
      }
      else {
        int pos = Arrays.binarySearch(buckets, unsortedQueryList.get(x));
        if (pos < 0) {
          // A missing value gives -(insertion point) - 1, and this turns it into insertion point -
          // 1, the bucket whose bound lies just below. E.g. bounds {0,3,5} and value 4: the search
          // gives -3, so pos becomes 1.
          pos = (-1 * (pos + 1)) - 1;
        }
        queryBuckets[pos]++;
      }
    }
    return queryBuckets;
  }

  /**
   * Places numberOfBuckets centres evenly between log(min+1) and log(max+1) and counts each value
   * in the centre nearest its own log(value+1).
   */
  public static int[] bucketize(final IntArrayList unsortedQueryList, final int numberOfBuckets, final int min, final int max) {
    final int[] queryBuckets = new int[numberOfBuckets];
    if (unsortedQueryList.size() == 0) {
      return queryBuckets;
    }
    // Sorts the values and writes them back into the caller's list, so the scan below only ever
    // moves the bucket forward.
    final int[] sorted = unsortedQueryList.toArray();
    Arrays.sort(sorted);
    for (int x = 0; x < sorted.length; x++) {
      unsortedQueryList.set(x, sorted[x]);
    }
    double finaleBucketIncrement = Math.log(max + 1) - Math.log(min + 1);
    finaleBucketIncrement /= numberOfBuckets - 1;
    // When min equals max the span is zero, and a step of 1 is used instead.
    finaleBucketIncrement = finaleBucketIncrement == 0 ? 1.0d : finaleBucketIncrement;
    double currentCurrentBucketValue = Math.log(min + 1);
    int currentBucketPosition = 0;
    for (int x = 0; x < unsortedQueryList.size(); x++) {
      final double current = Math.log(unsortedQueryList.get(x) + 1);
      // Moves to the next centre while it is closer to the value than the current one; e.g. min 0,
      // max 1 and 5 buckets give a step of ln 2 / 4, so the value 1, at ln 2, walks to bucket 4.
      while (Math.abs(current - currentCurrentBucketValue) > Math.abs(current - currentCurrentBucketValue - finaleBucketIncrement)) {
        currentCurrentBucketValue += finaleBucketIncrement;
        currentBucketPosition++;
      }
      // Values above max would walk past the last centre, so they are clamped into the last
      // bucket.
      if (currentBucketPosition >= queryBuckets.length) {
        currentBucketPosition = queryBuckets.length - 1;
      }
      queryBuckets[currentBucketPosition]++;
    }
    return queryBuckets;
  }

  /**
   * A long accumulator keeps large int totals from overflowing.
   */
  public static long sum(final IntArrayList list) {
    long result = 0;
    for (int x = 0; x < list.size(); x++) {
      result += list.get(x);
    }
    return result;
  }

}
