package callbacks;

import java.util.Map;

/**
 * Forwards a map-shaped result to the fragment; a non-Map argument fails the cast.
 */
public final class MapResultHandler implements d.b_2 {
   public final PermissionRequestFragment fragment;

   public MapResultHandler(PermissionRequestFragment fragment) {
      this.fragment = fragment;
   }

   public final void a(Object result) {
      PermissionRequestFragment.onPermissionResult(this.fragment, (Map)result);
   }
}
