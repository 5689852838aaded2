/*
 * Send-and-receive channel whose companion holds the default buffer size, read once when the class
 * loads.
 */
package channel;

import internal.SystemProperties;

public interface Channel extends SendChannel, ReceiveChannel {
    Companion COMPANION = Companion.instance;

    public final class Companion {
        static final Companion instance = new Companion();
        /**
         * Besides the key, getInt receives 64, 1 and 2147483646.
         */
        private static final int defaultBuffer = SystemProperties.getInt("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);

        private Companion() {
        }

        public final int getDefaultBuffer() {
            return defaultBuffer;
        }

    }

}
