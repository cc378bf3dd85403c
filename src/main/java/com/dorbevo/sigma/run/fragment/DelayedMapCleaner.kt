package com.dorbevo.sigma.run.fragment

import android.os.Handler
import android.os.Looper

/**
 * The cleanup a note snapshot schedules: once the delay passes, the track drawn for the snapshot is
 * cleared from the page's map. isPending stays true from scheduling until the cleanup has run.
 */
class DelayedMapCleaner(private val fragment: ValleNoFragment) {
    val handler = Handler(Looper.getMainLooper())

    @Volatile
    var isPending = false

    val cleanRunnable = Runnable {
        isPending = false
        fragment.mapView?.mapPolylineManager?.clearPolylines()
    }
}
