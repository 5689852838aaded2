/*
 * Detail screen that a BaseListFragment stacks in its child container; it keeps a link back to
 * that list fragment.
 */
package app.exif.map;

import android.os.Bundle;
import android.view.View;

public class BaseDetailFragment extends BaseDialogFragment {
    /**
     * Set by BaseListFragment.replaceChildFragment just before this fragment is added; stays null
     * if the fragment is shown some other way.
     */
    protected BaseListFragment parentFragment = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Children are added on top of earlier ones rather than replacing them, so a clickable
        // root takes touches that would otherwise reach the screen underneath.
        view.setClickable(true);
    }

    public void setParentFragment(BaseListFragment parentFragment) {
        this.parentFragment = parentFragment;
    }
}
