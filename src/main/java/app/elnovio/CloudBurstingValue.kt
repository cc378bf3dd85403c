/*
 * Holds an isolate group tag for one CloudBurstingKey, favored and backup IP lists for the key and
 * for its domain, and the last connection access time. Values are ordered so that one whose key is
 * a sub key of the other's sorts first, which puts more specific paths ahead of broader ones. New
 * group tags come from a counter shared across the process.
 */
package app.elnovio

import app.log.AppLog
import android.os.SystemClock
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicInteger

class CloudBurstingValue private constructor() : Comparable<CloudBurstingValue?> {
    var cronetIsolateGroupTag: Int = 0
        private set
    var key: CloudBurstingKey? = null
        private set

    @Volatile
    private var accessTime: Long = -1L

    @Volatile
    private var accessTimeForConnection: Long = -1L

    var ips: List<InetAddress> = emptyList()
    var backupIps: List<InetAddress> = emptyList()

    var domainIps: List<InetAddress> = emptyList()
    var domainBackUpIps: List<InetAddress> = emptyList()

    constructor(key: CloudBurstingKey?, cronetIsolateGroupTag: Int) : this() {
        this.key = key
        this.cronetIsolateGroupTag = cronetIsolateGroupTag
        AppLog.logDebug("CloudBurstingManager","$key , $cronetIsolateGroupTag")
    }

    /**
     * Returns the previous stamp and records the current elapsed realtime, so the first call
     * returns -1.
     */
    fun lastConnectionAccessTime(): Long {
        val last = accessTimeForConnection
        accessTimeForConnection = SystemClock.elapsedRealtime()
        return last
    }



    override fun compareTo(other: CloudBurstingValue?): Int {
        if (other == null) {
            return 0
        }
        if (key == other.key) {
            return 0
        }
        // Equal keys compare as 0, and a sub key sorts before its parent key. Any other pair gives
        // 1.
        return if (key!!.isSubKeyOf(other.key)) -1 else 1
    }

    override fun toString(): String {
        return "CloudBurstingValue(cronetIsolateGroupTag=" + this.cronetIsolateGroupTag + ", key=" + this.key + ")"
    }

    companion object {
        const val DEFAULT_INVALID_GROUP_TAG: Int = 0
        private val baseIsolateGroupTag: AtomicInteger = AtomicInteger(999)

        /**
         * The counter starts at 999, so the first tags handed out are 1000, 1001 and so on, never
         * the default 0.
         */
        fun generateIsolatedGroupTag(): Int {
            return baseIsolateGroupTag.incrementAndGet()
        }
    }
}
