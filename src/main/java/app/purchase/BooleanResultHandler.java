/*
 * A one-argument callback. It casts its value to Boolean and returns
 * PurchaseDialog.handleBoolean's result for the stored dialog. Other types fail the cast.
 */
package app.purchase;

import functions.Function1;

public final class BooleanResultHandler implements Function1 {
   public final PurchaseDialog dialog;

   public BooleanResultHandler(PurchaseDialog dialog) {
      this.dialog = dialog;
   }

   public final Object invoke(Object value) {
      return PurchaseDialog.handleBoolean(this.dialog, (Boolean)value);
   }
}
