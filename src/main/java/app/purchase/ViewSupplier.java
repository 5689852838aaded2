/*
 * A Kotlin supplier that clicks the stored view in code. It returns performClick's boolean, which
 * is true when a click listener ran.
 */
package app.purchase;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ViewSupplier implements Function0 {
   public final View view;

   public ViewSupplier(View view) {
      this.view = view;
   }

   public final Object invoke() {
      return this.view.performClick();
   }
}
