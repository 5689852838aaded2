/*
 * A stateless supplier that returns PermissionViewModel.createFlag() on every invoke.
 */
package callbacks;

import functions.Function0;

public final class ValueSupplier implements Function0 {
   public final Object invoke() {
      return PermissionViewModel.createFlag();
   }
}
