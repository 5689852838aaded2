/*
 * An Activity Result callback that casts the delivered result to a Map and forwards it to the
 * fragment's onPermissionResult.
 */
package callbacks;

import java.util.Map;

public final class MapResultHandler implements androidx.activity.result.ActivityResultCallback {
   public final PermissionRequestFragment fragment;

   public MapResultHandler(PermissionRequestFragment fragment) {
      this.fragment = fragment;
   }

   public final void onActivityResult(Object result) {
      this.fragment.onPermissionResult((Map)result);
   }
}
