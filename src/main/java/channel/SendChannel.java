/*
 * Send side of a channel, plus a helper for calling close with default arguments.
 */
package channel;

import continuations.Continuation;
import functions.Callback;

public interface SendChannel {
    boolean close(Throwable cause);

    Object trySend(Object element);

    void invokeOnClose(Callback handler);

    boolean isClosedForSend();

    Object send(Object element, Continuation continuation);

    abstract class SendChannelDefaults {
        /**
         * Bit 1 of i replaces the cause with null, so (ch, x, 1, null) closes ch with null; a
         * non-null obj is rejected.
         */
        public static boolean close(SendChannel sendChannel, Throwable th, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            if ((i & 1) != 0) {
                th = null;
            }
            return sendChannel.close(th);
        }

    }
}
