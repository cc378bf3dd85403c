/*
 * Stores a timestamp that defaults to SystemClock.elapsedRealtime at construction time.
 */
package app.netconfig

import android.os.SystemClock

open class ElapsedTimestamp(val timeStamp: Long = SystemClock.elapsedRealtime())
