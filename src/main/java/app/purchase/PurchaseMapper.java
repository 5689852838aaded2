package app.purchase;

import ads2.RewardItem2;

import functions.Function1;

/**
 * Maps a RewardItem2 through PurchaseDialog.ignoreTrial; other types fail the cast.
 */
public final class PurchaseMapper implements Function1 {
   public final Object invoke(Object item) {
      return PurchaseDialog.ignoreTrial((RewardItem2)item);
   }
}
