/*
 * Receive side of a channel: suspending receive and receiveCatching, non-suspending poll, an
 * iterator and cancel.
 */
package channel;

import java.util.concurrent.CancellationException;

import continuations.Continuation;

public interface ReceiveChannel {
    void cancel(CancellationException cause);

    Object poll();

    ChannelIterator iterator();

    Object receive(Continuation continuation);

    Object receiveCatching(Continuation continuation);
}
