/*
 * A stateless supplier that returns PurchaseDialog.fallbackValue() on every invoke.
 */
package app.purchase;

import functions.Function0;

public final class FallbackSupplier implements Function0 {
   public final Object invoke() {
      return PurchaseDialog.fallbackValue();
   }
}
