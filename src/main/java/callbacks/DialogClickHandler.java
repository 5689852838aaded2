/*
 * A dialog button listener that opens the app's settings through the fragment. The button index is
 * ignored, so any button it is attached to does the same.
 */
package callbacks;

import android.content.DialogInterface;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
   public final PermissionRequestFragment fragment;

   public DialogClickHandler(PermissionRequestFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.fragment.openAppSettings();
   }
}
