/*
 * Forwards each deliver call, with its element and kind unchanged, to the wrapped
 * CancellableContinuationImpl, letting it serve as a DeliveryTarget.
 */
package channel;

import coroutines.CancellableContinuationImpl;
import coroutines.DeliveryTarget;
import internal.Element;

final class SinkAdapter implements DeliveryTarget {
    public final CancellableContinuationImpl target;

    public SinkAdapter(CancellableContinuationImpl target) {
        this.target = target;
    }

    @Override
    public void deliver(Element element, int kind) {
        this.target.deliver(element, kind);
    }

}
