package app.purchase;

import ads2.AdRewardedItem;

import functions.Function1;

/**
 * Maps a AdRewardedItem through the dialog's trial handler; other types fail the cast.
 */
public final class PurchaseMapper2 implements Function1 {
   public final PurchaseDialog dialog;

   public PurchaseMapper2(PurchaseDialog dialog) {
      this.dialog = dialog;
   }

   public final Object invoke(Object item) {
      return PurchaseDialog.trial(this.dialog, (AdRewardedItem)item);
   }
}
