/*
 * A click listener that passes the stored dialog and the clicked view to
 * PurchaseDialog.retryClick.
 */
package app.purchase;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
   public final PurchaseDialog dialog;

   public RetryClickListener(PurchaseDialog dialog) {
      this.dialog = dialog;
   }

   public final void onClick(View view) {
      PurchaseDialog.retryClick(this.dialog, view);
   }
}
