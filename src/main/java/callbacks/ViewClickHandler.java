/*
 * A click listener that makes the fragment request its default permissions. The clicked view is
 * ignored.
 */
package callbacks;

import android.view.View;

public final class ViewClickHandler implements View.OnClickListener {
   public final PermissionRequestFragment fragment;

   public ViewClickHandler(PermissionRequestFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.askForDefaultPermissions();
   }
}
