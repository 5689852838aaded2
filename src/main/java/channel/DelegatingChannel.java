/*
 * Channel that is also a coroutine job: construction hands the context and flags to
 * AbstractChannel, while sends, receives, polling, iteration and closing go straight to the
 * wrapped delegate. Cancellation is the one path handled here, and it cancels the delegate and
 * then runs this job's own onCancelled.
 */
package channel;

import java.util.concurrent.CancellationException;

import continuations.Continuation;
import continuations.CoroutineContext;
import coroutines.AbstractChannel;
import coroutines.ChannelExceptions;
import coroutines.JobCancellationException;
import functions.Callback;
import intrinsics.CoroutineIntrinsics;

public abstract class DelegatingChannel extends AbstractChannel implements Channel {
    private final Channel delegate;

    public DelegatingChannel(CoroutineContext parentContext, Channel delegate, boolean initParentJob, boolean active) {
        super(parentContext, initParentJob, active);
        this.delegate = delegate;
    }

    /**
     * Returns the wrapper itself rather than the delegate, so sends still pass through this class.
     */
    public final Channel asSendChannel() {
        return this;
    }

    protected final Channel getDelegate() {
        return this.delegate;
    }

    @Override
    public void cancelImpl(Throwable cause) {
        // The cause is converted once, so the delegate and onCancelled receive the same exception,
        // with the delegate cancelled first.
        CancellationException cancellationException = ChannelExceptions.toCancellationException(this, cause, (String) null, 1, (Object) null);
        this.delegate.cancel(cancellationException);
        onCancelled(cancellationException);
    }

    @Override
    public final void cancel(CancellationException cause) {
        // Calls made after cancellation do nothing, so this method cancels the delegate at most
        // once.
        if (!isCancelled()) {
            if (cause == null) {
                // A null cause is replaced by a JobCancellationException carrying the default
                // message and this job, so cancelImpl always gets a non-null cause.
                cause = new JobCancellationException(ChannelExceptions.defaultMessage(this), (Throwable) null, this);
            }
            cancelImpl((Throwable) cause);
        }
    }

    @Override
    public Object trySend(Object element) {
        return this.delegate.trySend(element);
    }

    @Override
    public Object poll() {
        return this.delegate.poll();
    }

    @Override
    public ChannelIterator iterator() {
        return this.delegate.iterator();
    }

    @Override
    public Object receive(Continuation $continuation) {
        Object receive = this.delegate.receive($continuation);
        // The suspension marker is passed on unchanged, like any other result.
        if (receive == CoroutineIntrinsics.getCoroutineSuspended()) {
            return receive;
        }
        return receive;
    }

    @Override
    public Object receiveCatching(Continuation $continuation) {
        return this.delegate.receiveCatching($continuation);
    }

    @Override
    public Object send(Object element, Continuation $continuation) {
        return this.delegate.send(element, $continuation);
    }

    @Override
    public boolean close(Throwable cause) {
        return this.delegate.close(cause);
    }

    @Override
    public void invokeOnClose(Callback handler) {
        this.delegate.invokeOnClose(handler);
    }

    @Override
    public boolean isClosedForSend() {
        return this.delegate.isClosedForSend();
    }

}
