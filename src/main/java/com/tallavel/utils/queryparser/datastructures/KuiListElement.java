/*
 * Collects a text with its distinct integer kuis. add puts each kui into a hash set, and getKuis
 * copies that set into a reused array list, which it returns.
 */
package com.tallavel.utils.queryparser.datastructures;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/** Element of the search tree - has a text and a list of kuis attached to it
 */
public class KuiListElement implements Element {

   private final String       text;
   private final HashSet<Integer> kuis = new HashSet<Integer>();
   private final ArrayList<Integer> kuiArray = new ArrayList<Integer>();

   public KuiListElement(final String text) {
      this.text = text;
   }

   public void add(final int kui) {
      kuis.add(kui);
   }

   public String getText() {
      return text;
   }

   /**
    * The list is rebuilt only when the sizes differ. The set only grows and never holds
    * duplicates, so a new size means kuis were added: with 3 listed and 4 held, all 4 are copied
    * in set iteration order.
    */
   protected void generateList() {
     if (kuiArray.size() != kuis.size()) {
       kuiArray.clear();
       final Iterator<Integer> iterator = kuis.iterator();
       while (iterator.hasNext()) {
         kuiArray.add(iterator.next());
       }
     }
   }

   public synchronized ArrayList<Integer> getKuis() {
      generateList();
      return kuiArray;
   }

}
