/*
 * Cancels a receive channel once its consumer is done: a null cause cancels with null, a
 * CancellationException is used as given, and any other throwable is wrapped.
 */
package channel;

import java.util.concurrent.CancellationException;

import coroutines.CancellationExceptions;

abstract class ChannelCancel {
    public static final void cancelConsumed(ReceiveChannel receiveChannel, Throwable th) {
        CancellationException cancellationExceptionCreate;
        if (th != null) {
            CancellationException cancellationException = th instanceof CancellationException ? (CancellationException) th : null;
            if (cancellationException == null) {
                // For example, an IOException becomes a new CancellationException built from this
                // message and that IOException.
                cancellationExceptionCreate = CancellationExceptions.create("Channel was consumed, consumer had failed", th);
            } else {
                cancellationExceptionCreate = cancellationException;
            }
        } else {
            cancellationExceptionCreate = null;
        }
        receiveChannel.cancel(cancellationExceptionCreate);
    }

}
