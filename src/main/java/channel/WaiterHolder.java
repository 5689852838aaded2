/*
 * Wraps a DeliveryTarget waiter; its text form is the waiter inside "WaiterEB(...)".
 */
package channel;

import coroutines.DeliveryTarget;

final class WaiterHolder {
    public final DeliveryTarget waiter;

    public WaiterHolder(DeliveryTarget waiter) {
        this.waiter = waiter;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + this.waiter + ')';
    }
}
