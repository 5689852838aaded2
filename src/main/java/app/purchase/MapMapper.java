/*
 * A Kotlin callback that casts its argument to a Map and passes it to the dialog's
 * updateItemViews, then returns Unit. A non-Map argument fails the cast.
 */
package app.purchase;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class MapMapper implements Function1 {
   public final PurchaseDialog dialog;

   public MapMapper(PurchaseDialog dialog) {
      this.dialog = dialog;
   }

   public final Object invoke(Object subscriptions) {
      this.dialog.updateItemViews((Map)subscriptions);
      return kotlin.Unit.INSTANCE;
   }
}
