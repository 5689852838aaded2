/*
 * Public entry point that forwards cancelConsumed to the package-private ChannelCancel.
 */
package channel;

public abstract class ChannelCancelKt {
    public static final void cancelConsumed(ReceiveChannel receiveChannel, Throwable th) {
        ChannelCancel.cancelConsumed(receiveChannel, th);
    }

}
