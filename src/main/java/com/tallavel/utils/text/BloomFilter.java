package com.tallavel.utils.text;

import com.tallavel.maps.primitive.util.HashUtils;

import java.io.Serializable;
import java.util.BitSet;

/** Set membership with false positives but no false negatives; elements are hashed through hashCode
 */
public class BloomFilter<T> implements Serializable {

  private static final long serialVersionUID = 1L;

  private final BitSet      bits;
  private final int         bitCount;
  private final int         hashCount;

  /**
   * @param falsePositiveProbability wanted false positive rate once expectedNumberOfElements are in
   * @param expectedNumberOfElements number of elements the filter is sized for
   */
  public BloomFilter(final double falsePositiveProbability, final int expectedNumberOfElements) {
    final int n = Math.max(1, expectedNumberOfElements);
    bitCount = Math.max(1, (int) Math.ceil(-n * Math.log(falsePositiveProbability) / (Math.log(2) * Math.log(2))));
    hashCount = Math.max(1, (int) Math.round((double) bitCount / n * Math.log(2)));
    bits = new BitSet(bitCount);
  }

  public void add(final T element) {
    final int h = element.hashCode();
    for (int x = 0; x < hashCount; x++) {
      bits.set(index(h, x));
    }
  }

  public boolean contains(final T element) {
    final int h = element.hashCode();
    for (int x = 0; x < hashCount; x++) {
      if (!bits.get(index(h, x))) {
        return false;
      }
    }
    return true;
  }

  /** x-th bit position, by double hashing: h + x * (second hash) */
  private int index(final int h, final int x) {
    int h2 = h * 0x9E3779B9;
    h2 ^= h2 >>> 16;
    return HashUtils.nonNegative(h + x * (h2 | 1)) % bitCount;
  }
}
