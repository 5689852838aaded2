/*
 * A click listener holding a dialog and a tag string. A click passes both, together with the
 * clicked view, to PurchaseDialog.launchSubscription.
 */
package app.purchase;

import android.view.View;

public final class TagClickListener implements View.OnClickListener {
   public final PurchaseDialog dialog;
   public final String tag;

   public TagClickListener(PurchaseDialog dialog, String tag) {
      this.dialog = dialog;
      this.tag = tag;
   }

   public final void onClick(View view) {
      PurchaseDialog.launchSubscription(this.dialog, this.tag, view);
   }
}
