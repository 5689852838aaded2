package app.purchase;

import android.view.View;

import com.android.billingclient.api.f_2;

/**
 * Click listener bound to one product; every click runs productClickAlt for that product.
 */
public final class PurchaseClickListener implements View.OnClickListener {
   public final PurchaseDialog dialog;
   public final f_2 product;

   public PurchaseClickListener(PurchaseDialog dialog, f_2 product) {
      this.dialog = dialog;
      this.product = product;
   }

   public final void onClick(View view) {
      PurchaseDialog.productClickAlt(this.dialog, this.product, view);
   }
}
