/*
 * A LiveData observer that holds an activity and a BillingManager. On every change it casts the
 * emitted value to Map and passes all three to HomeActivity.forwardProStateChange.
 */
package app.ui.callbacks;

import java.util.Map;

import androidx.lifecycle.Observer;

import app.billing.BillingManager;

import net.garnovan.android.photoexifeditor.HomeActivity;

public final class HomeLiveDataObserver implements Observer {
    public final HomeActivity activity;
    public final BillingManager viewModel;

    public HomeLiveDataObserver(HomeActivity activity, BillingManager billingManager) {
        this.activity = activity;
        this.viewModel = billingManager;
    }

    @Override
    public final void onChanged(Object purchases) {
        // A null emission reaches forwardProStateChange as null, because casting null never fails.
        HomeActivity.forwardProStateChange(this.activity, this.viewModel, (Map) purchases);
    }
}
