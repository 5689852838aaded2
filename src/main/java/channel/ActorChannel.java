/*
 * Combines a ChannelHandle with a SendChannel and adds a way to obtain the send side.
 */
package channel;

import coroutines.ChannelHandle;

public interface ActorChannel extends ChannelHandle, SendChannel {
    SendChannel asSendChannel();
}
