/*
 * A stateless supplier that returns PurchaseDialog.loaderValue() on every invoke.
 */
package app.purchase;

import functions.Function0;

public final class LoaderSupplier implements Function0 {
   public final Object invoke() {
      return PurchaseDialog.loaderValue();
   }
}
