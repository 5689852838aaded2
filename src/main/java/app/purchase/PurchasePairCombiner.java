/*
 * A two-argument function that casts both arguments to f_2 and returns
 * PurchaseDialog.compareByTitle's result for them.
 */
package app.purchase;

import com.android.billingclient.api.f_2;

import functions.Function2;

public final class PurchasePairCombiner implements Function2 {
   public final Object invoke(Object first, Object second) {
      return PurchaseDialog.compareByTitle((f_2)first, (f_2)second);
   }
}
