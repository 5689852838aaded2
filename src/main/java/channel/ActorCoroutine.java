/*
 * Actor coroutine that forwards channel operations to a wrapped channel and closes that channel
 * when it completes or is cancelled.
 */
package channel;

import continuations.CoroutineContext;
import coroutines.CoroutineExceptionsKt;
import stdlib.Unit;

final class ActorCoroutine extends DelegatingChannel implements ActorChannel {
    public ActorCoroutine(CoroutineContext parentContext, Channel channel) {
        super(parentContext, channel, true, true);
    }

    @Override
    protected void onCancellation(Throwable cause, boolean handled) {
        // An unhandled cause is reported only when close fails, meaning the channel was already
        // closed.
        if (!getDelegate().close(cause) && !handled) {
            CoroutineExceptionsKt.handleCoroutineException(getContext(), cause);
        }
    }

    protected void onSendComplete(Unit unit) {
        // Mask 1 selects a null cause, giving a normal close.
        SendChannel.SendChannelDefaults.close(getDelegate(), null, 1, null);
    }

    @Override
    public void onReceive(Object item) {
        onSendComplete((Unit) item);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

}
