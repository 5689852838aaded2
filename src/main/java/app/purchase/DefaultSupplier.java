/*
 * A stateless supplier that returns PurchaseDialog.defaultValue() on every invoke.
 */
package app.purchase;

import functions.Function0;

public final class DefaultSupplier implements Function0 {
   public final Object invoke() {
      return PurchaseDialog.defaultValue();
   }
}
