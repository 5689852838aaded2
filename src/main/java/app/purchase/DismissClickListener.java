/*
 * A click listener that dismisses the stored PurchaseDialog when any view it is attached to is
 * clicked.
 */
package app.purchase;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
   public final PurchaseDialog dialog;

   public DismissClickListener(PurchaseDialog dialog) {
      this.dialog = dialog;
   }

   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
