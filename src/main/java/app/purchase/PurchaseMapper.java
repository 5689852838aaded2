package app.purchase;

import ads2.AdRewardedItem;

import functions.Function1;

/**
 * Maps a AdRewardedItem through PurchaseDialog.ignoreTrial; other types fail the cast.
 */
public final class PurchaseMapper implements Function1 {
   public final Object invoke(Object item) {
      return PurchaseDialog.ignoreTrial((AdRewardedItem)item);
   }
}
