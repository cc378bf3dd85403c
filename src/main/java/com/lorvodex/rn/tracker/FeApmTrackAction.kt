/*
 * A deferred call that sends the wrapped tracker's common fields through FeClientTracker.track.
 */
package com.lorvodex.rn.tracker

class FeApmTrackAction(private val tracker: FeApmTracker) : () -> Unit {

    override fun invoke() {
        FeClientTracker.track(tracker.commonFields)
    }

}
