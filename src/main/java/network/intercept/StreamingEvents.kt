package network.intercept

/** Events between the network quality detectors. */
object StreamingEvents {

    /** A detector whose pending check can be started over. */
    fun interface RescheduleListener {
        fun reschedule()
    }
}
