/*
 * Pairs two values and compares them by value: equals and hashCode both use the two components,
 * and Objects makes them accept nulls, so pairs can serve as hash keys.
 */
package com.tallavel.utils.text.trie.datastructures;

import java.util.Objects;

/** Two values; equal when both components are equal
 */
public class Pair<L, R> {

  public final L left;
  public final R right;

  public Pair(final L left, final R right) {
    this.left = left;
    this.right = right;
  }

  @Override
  public boolean equals(final Object obj) {
    // The instanceof test also rejects null; generic types are not checked, so any two pairs with
    // equal components are equal.
    if (!(obj instanceof Pair)) {
      return false;
    }
    final Pair<?, ?> other = (Pair<?, ?>) obj;
    return Objects.equals(left, other.left) && Objects.equals(right, other.right);
  }

  @Override
  public int hashCode() {
    return Objects.hash(left, right);
  }

  @Override
  public String toString() {
    return left + " " + right;
  }
}
