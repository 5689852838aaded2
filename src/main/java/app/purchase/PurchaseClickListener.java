/*
 * A click listener bound to one dialog and one product. A click starts the purchase of that
 * product through the dialog's launchPurchase, and the clicked view itself is ignored.
 */
package app.purchase;

import android.view.View;

import com.android.billingclient.api.ProductDetails;

public final class PurchaseClickListener implements View.OnClickListener {
   public final PurchaseDialog dialog;
   public final ProductDetails product;

   public PurchaseClickListener(PurchaseDialog dialog, ProductDetails product) {
      this.dialog = dialog;
      this.product = product;
   }

   public final void onClick(View view) {
      this.dialog.launchPurchase(this.product);
   }
}
