/*
 * A stateless supplier that returns PurchaseDialog.Factory.unitAdapterFactory() on every invoke.
 */
package app.purchase;

import functions.Function0;

public final class InstanceSupplier implements Function0 {
   public final Object invoke() {
      return PurchaseDialog.Factory.unitAdapterFactory();
   }
}
