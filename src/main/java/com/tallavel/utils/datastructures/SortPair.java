package com.tallavel.utils.datastructures;

import java.io.Serializable;

/** Class used for sorting, pairs a comparable key with an attached object
 * 
 * @param <T> the class by which we will sort
 * @param <S> the class attached to the key */
public class SortPair<T extends Comparable, S> implements Comparable<SortPair>, Serializable {

   /**
    * Marked transient, which has no effect on a static field; the value still acts as the serial
    * version.
    */
   private static final transient long serialVersionUID = 1L;

   public S getObject() {
      return object;
   }

   public T getComparable() {
      return comparable;
   }

   private final T comparable;
   private final S object;

   public SortPair(T comparable, S object) {
      this.comparable = comparable;
      this.object = object;
   }

   @Override
   public int compareTo(SortPair o) {
      // Ordering uses only the key, so two pairs with equal keys compare as 0 whatever objects
      // they carry.
      return this.comparable.compareTo(o.comparable);
   }

}
