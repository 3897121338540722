package com.tallavel.utils.queryparser.datastructures;

/** Element of the search tree - has a value attached to it
 */
public class ValueElement implements Element {

   /**
    * Immutable; the value is fixed at construction.
    */
   private final String value;

   public ValueElement(final String value) {
      this.value = value;
   }

   public String getValue() {
      return value;
   }

}
