/*
 * Adapts a two-argument function to java.util.Comparator. Each compare call passes the stored
 * function and both items to PurchaseDialog.compareWith.
 */
package app.purchase;

import java.util.Comparator;

import functions.Function2;

public final class ComparatorAdapter implements Comparator {
   public final Function2 comparison;

   public ComparatorAdapter(Function2 comparison) {
      this.comparison = comparison;
   }

   public final int compare(Object first, Object second) {
      return PurchaseDialog.compareWith(this.comparison, first, second);
   }
}
