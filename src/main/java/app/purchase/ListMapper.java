/*
 * A Kotlin callback that casts its argument to a List and passes it to the dialog's
 * showProductDetails, then returns Unit. A non-List argument fails the cast.
 */
package app.purchase;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListMapper implements Function1 {
   public final PurchaseDialog dialog;

   public ListMapper(PurchaseDialog dialog) {
      this.dialog = dialog;
   }

   public final Object invoke(Object items) {
      this.dialog.showProductDetails((List)items);
      return kotlin.Unit.INSTANCE;
   }
}
