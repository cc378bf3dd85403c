/*
 * Pairs a buffered popup-event channel with a flow view of it; senders suspend when the buffer is
 * full, and receiveAsFlow gives each event to just one collector.
 */
package app.sharekey;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ImageChannel {

    public final Channel<ShareKeyPopupEvent> buffer = ChannelKt.Channel(Channel.BUFFERED, BufferOverflow.SUSPEND, null);

    public final Flow<ShareKeyPopupEvent> flow = FlowKt.receiveAsFlow(buffer);
}
