/*
 * Holds the activity and, on each click, calls HomeActivity's static forwardMiscToolsClick with
 * that activity and the clicked view. It keeps no other state.
 */
package callbacks;

import android.view.View;

import net.garnovan.android.photoexifeditor.HomeActivity;

/**
 * Forwards clicks on the misc tools button to the activity, which opens the tools popup.
 */
public final class HomeMiscToolsClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeMiscToolsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.forwardMiscToolsClick(this.activity, view);
    }
}
