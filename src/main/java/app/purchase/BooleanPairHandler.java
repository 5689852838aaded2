/*
 * A two-argument callback. It casts its first argument to Boolean and returns
 * PurchaseDialog.rewardIfReady's result for the stored dialog, the dismissAndReward action and the
 * second argument.
 */
package app.purchase;

import functions.Function0;
import functions.Function2;

public final class BooleanPairHandler implements Function2 {
   public final Function0 dismissAndReward;
   public final PurchaseDialog dialog;

   public BooleanPairHandler(PurchaseDialog dialog, Function0 dismissAndReward) {
      this.dialog = dialog;
      this.dismissAndReward = dismissAndReward;
   }

   public final Object invoke(Object ready, Object extra) {
      return PurchaseDialog.rewardIfReady(this.dialog, this.dismissAndReward, (Boolean)ready, extra);
   }
}
