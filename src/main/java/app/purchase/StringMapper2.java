/*
 * A Kotlin callback that casts its value to String and passes it to the dialog's showErrorMessage,
 * then returns Unit.
 */
package app.purchase;

import kotlin.jvm.functions.Function1;

public final class StringMapper2 implements Function1 {
   public final PurchaseDialog dialog;

   public StringMapper2(PurchaseDialog dialog) {
      this.dialog = dialog;
   }

   public final Object invoke(Object message) {
      this.dialog.showErrorMessage((String)message);
      return kotlin.Unit.INSTANCE;
   }
}
