@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package channels

import kotlinx.coroutines.channels.ChannelSegment

/**
 * A factory which creates new [ChannelSegment] instances.
 */
internal val SegmentFactory = { id: Long, prev: ChannelSegment<Any?>? ->
    ChannelSegment(id, prev, prev!!.channel, 0)
}
