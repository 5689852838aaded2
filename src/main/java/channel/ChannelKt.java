/*
 * Factory that picks a channel implementation from capacity and overflow policy, plus a mask-based
 * overload that fills in defaults.
 */
package channel;

import functions.Callback;

public abstract class ChannelKt {
    // A capacity of -2 selects the default buffer size, -1 keeps only the latest element.
    public static final Channel createChannel(int capacity, BufferOverflow onBufferOverflow, Callback onUndeliveredElement) {
        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity == 0) {
                    // Capacity 0 with DROP_OLDEST yields ArrayChannel(1, DROP_OLDEST); only
                    // SUSPEND keeps a zero-size BufferedChannel.
                    Channel channel = onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(0, onUndeliveredElement) : new ArrayChannel(1, onBufferOverflow, onUndeliveredElement);
                    return channel;
                } else if (capacity == Integer.MAX_VALUE) {
                    // Always builds BufferedChannel(Integer.MAX_VALUE), whatever the overflow
                    // policy.
                    return new BufferedChannel(Integer.MAX_VALUE, onUndeliveredElement);
                } else {
                    // For example, capacity 10 gives BufferedChannel(10) under SUSPEND and
                    // ArrayChannel(10, DROP_OLDEST) under DROP_OLDEST; negative values other than
                    // -1 and -2 also land here.
                    if (onBufferOverflow == BufferOverflow.SUSPEND) {
                        return new BufferedChannel(capacity, onUndeliveredElement);
                    }
                    return new ArrayChannel(capacity, onBufferOverflow, onUndeliveredElement);
                }
            } else if (onBufferOverflow == BufferOverflow.SUSPEND) {
                return new ArrayChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
            } else {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            }
        } else {
            // With the default property value, SUSPEND yields BufferedChannel(64); other policies
            // yield ArrayChannel(1, policy).
            return onBufferOverflow == BufferOverflow.SUSPEND ? new BufferedChannel(Channel.COMPANION.getDefaultBuffer(), onUndeliveredElement) : new ArrayChannel(1, onBufferOverflow, onUndeliveredElement);
        }
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public static Channel createChannelDefault(int i, BufferOverflow bufferOverflow, Callback onUndeliveredElement, int i2, Object obj) {
        // For example, mask 6 keeps the given capacity but forces SUSPEND and a null callback; obj
        // is never read.
        if ((i2 & 1) != 0) {
            i = 0;
        }
        if ((i2 & 2) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((i2 & 4) != 0) {
            onUndeliveredElement = null;
        }
        return createChannel(i, bufferOverflow, onUndeliveredElement);
    }

}
