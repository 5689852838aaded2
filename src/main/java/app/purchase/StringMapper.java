/*
 * A Kotlin callback that casts its value to String and shows it through the dialog's showToast,
 * then returns Unit.
 */
package app.purchase;

import kotlin.jvm.functions.Function1;

public final class StringMapper implements Function1 {
   public final PurchaseDialog dialog;

   public StringMapper(PurchaseDialog dialog) {
      this.dialog = dialog;
   }

   public final Object invoke(Object value) {
      this.dialog.showToast((String)value);
      return kotlin.Unit.INSTANCE;
   }
}
