package channels

/**
 * A factory which creates new [ChannelSegment] instances.
 */
internal val SegmentFactory = { id: Long, prev: ChannelSegment<Any?>? ->
    ChannelSegment(id, prev, prev!!.e_3, 0)
}
