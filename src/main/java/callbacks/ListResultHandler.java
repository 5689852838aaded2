/*
 * A Kotlin callback that casts its result to a List, passes it to the fragment's collectUngranted
 * and returns Unit. A non-List result fails the cast.
 */
package callbacks;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListResultHandler implements Function1 {
   public final PermissionRequestFragment fragment;

   public ListResultHandler(PermissionRequestFragment fragment) {
      this.fragment = fragment;
   }

   public final Object invoke(Object result) {
      this.fragment.collectUngranted((List)result);
      return kotlin.Unit.INSTANCE;
   }
}
