/*
 * List fragment that hosts a stack of child fragments in its own container and routes back presses
 * through that stack. Subclasses supply the layout and container id. Each child is added under its
 * class name as both tag and back-stack name. handleBackPress relies on this to find the top
 * fragment again.
 */
package app.exif.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.garnovan.android.photoexifeditor.R;

public abstract class BaseListFragment extends BaseDialogFragment {

    @Override
    public boolean handleBackPress() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            // The back-stack entry name equals the tag used in replaceChildFragment, so this
            // lookup finds the fragment on top.
            Fragment topFragment = childFragmentManager.findFragmentByTag(childFragmentManager.getBackStackEntryAt(backStackEntryCount - 1).getName());
            if (topFragment != null && topFragment instanceof BaseDialogFragment
                    && ((BaseDialogFragment) topFragment).handleBackPress()) {
                return true;
            }
            if (backStackEntryCount > 1) {
                childFragmentManager.popBackStack();
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the subclass layout without attaching it; the fragment system attaches it to
        // the container.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    /**
     * Always takes the non-animate branch, which uses the slide animations.
     */
    public void navigateTo(Fragment fragment) {
        replaceChildFragment(fragment, false);
    }

    protected void replaceChildFragment(Fragment fragment, boolean animate) {
        // A container id of -1 means no child container, and the call does nothing.
        if (getContainerId() != -1) {
            if (fragment instanceof BaseDetailFragment) {
                ((BaseDetailFragment) fragment).setParentFragment(this);
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (animate) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            } else {
                // Removes an earlier child with the same class-name tag in the same transaction,
                // so at most one fragment of each class stays added.
                Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag(fragment.getClass().getName());
                if (fragmentByTag != null) {
                    transaction.remove(fragmentByTag);
                }
                transaction.setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                );
            }
            // Adds the fragment rather than replacing it, so earlier children stay underneath and
            // popping the back stack reveals them.
            transaction.add(getContainerId(), fragment, fragment.getClass().getName())
                    .addToBackStack(fragment.getClass().getName())
                    .commit();
        }
    }

    abstract int getContainerId();

    abstract int getLayoutResId();

}
