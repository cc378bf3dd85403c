/*
 * Holds the tracking settings that Gson fills from JSON, each property bound to the key in its
 * @SerializedName. Every parameter has a default, so Kotlin also emits a no-argument constructor,
 * and keys missing from the JSON keep the listed defaults when Gson builds the object through it.
 * All properties are private, and only a few are read out through getters: the master switch, the
 * retry and refresh switches with their windows, the retry interval, the refresh page set and
 * freqMin. equals, hashCode and toString are written by hand over every property, giving value
 * semantics like a data class, so two configs parsed from the same JSON compare equal and hash
 * alike.
 */
package app.tracking

import com.google.gson.annotations.SerializedName

/**
 * Every property is a private val set only through the constructor, so a change of settings means
 * a new instance; LocationState.config is a var so it can be pointed at a newer one.
 */
class LocationConfig(
    @SerializedName("enable") private val enable: Boolean = false,

    @SerializedName("nearbyEnable") private val nearbyEnable: Boolean = false,

    @SerializedName("enableFreq") private val enableFreq: Boolean = false,
    @SerializedName("freqMin") private val freqMin: Long = 60000L,
    @SerializedName("freqFactor") private val freqFactor: Float = 3f,
    @SerializedName("freqMax") private val freqMax: Long = 1800000L,
    @SerializedName("freqWifiGain") private val freqWifiGain: Long = 600000L,
    @SerializedName("freqResetDistance") private val freqResetDistance: Double = 1000.0,

    @SerializedName("enableLimit") private val enableLimit: Boolean = false,
    @SerializedName("limit") private val limit: Int = -1,

    @SerializedName("enableWifiLoc") private val enableWifiLoc: Boolean = false,

    @SerializedName("wInfo") private val wInfo: Boolean = false,
    @SerializedName("wInfoRssi") private val wInfoRssi: Int = -94,
    @SerializedName("wInfoUpdate") private val wInfoUpdate: Boolean = false,

    @SerializedName("wScan") private val wScan: Boolean = false,
    @SerializedName("wScanRssi") private val wScanRssi: Int = -60,

    @SerializedName("tWifiTime") private val tWifiTime: Long = 10000L,
    @SerializedName("locWifiTime") private val locWifiTime: Long = 10000L,

    @SerializedName("wScore") private val wScore: Int = 0,
    @SerializedName("wScoreFreq") private val wScoreFreq: Int = 4,
    @SerializedName("wScoreInvalid") private val wScoreInvalid: Int = -100,
    @SerializedName("wScoreDistance") private val wScoreDistance: Double = 200.0,

    @SerializedName("enableCellLoc") private val enableCellLoc: Boolean = false,
    @SerializedName("disableFreqFilter") private val disableFreqFilter: Boolean = false,

    @SerializedName("tCellTime") private val tCellTime: Long =
        10000L,
    @SerializedName("locCellTime") private val locCellTime: Long =
        10000L,

    @SerializedName("enableRetry") private val enableRetry: Boolean = false,
    @SerializedName("retryWindow") private val retryWindow: Long =
        120000L,
    @SerializedName("retryInterval") private val retryInterval: Long =
        30000L,

    @SerializedName("enableRefresh") private val enableRefresh: Boolean = false,
    @SerializedName("refreshWindow") private val refreshWindow: Long =
        7200000L,
    @SerializedName("refreshPages") private val refreshPages: Set<Int> = emptySet(),

    @SerializedName("tag") private val tag: Int = 0,
    @SerializedName("enableCountReport") private val enableCountReport: Boolean = false,
    @SerializedName("countTencent") private val countTencent: Int = 1,
    @SerializedName("countCache") private val countCache: Int = 1,
    @SerializedName("enableErrorReport") private val enableErrorReport: Boolean = false
) {
    /** The least age of the last fix before a page asks for a make-up location (freqMin, 60 s by default). */
    fun getMinRequestIntervalMillis(): Long = freqMin

    // Folds every property in the same order as equals, multiplying by 31 before each add and
    // wrapping silently on Int overflow, with booleans counted as 1 or 0. For the defaults the
    // three leading flags leave result at 0, and freqMin then adds 60000L.hashCode(), which is
    // 60000, so result is 60000 before freqFactor is folded in.
    override fun hashCode(): Int {
        var result: Int = if (enable) {
            1
        } else {
            0
        }
        var flag: Int = if (nearbyEnable) {
            1
        } else {
            0
        }
        // Because each step multiplies the running value by 31 first, swapping the values of two
        // fields normally changes the hash.
        result = result * 31 + flag
        flag = if (enableFreq) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        result = result * 31 + freqMin.hashCode()
        // Float and Double hash from their bit patterns, which agrees with equals comparing them
        // by compareTo: two NaNs give the same hash and count as equal, while 0.0 and -0.0 differ
        // in both.
        result = result * 31 + freqFactor.hashCode()
        result = result * 31 + freqMax.hashCode()
        result = result * 31 + freqWifiGain.hashCode()
        result = result * 31 + freqResetDistance.hashCode()
        flag = if (enableLimit) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        result = result * 31 + limit.hashCode()
        flag = if (enableWifiLoc) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        flag = if (wInfo) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        result = result * 31 + wInfoRssi.hashCode()
        flag = if (wInfoUpdate) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        flag = if (wScan) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        result = result * 31 + wScanRssi.hashCode()
        result = result * 31 + tWifiTime.hashCode()
        result = result * 31 + locWifiTime.hashCode()
        result = result * 31 + wScore.hashCode()
        result = result * 31 + wScoreFreq.hashCode()
        result = result * 31 + wScoreInvalid.hashCode()
        result = result * 31 + wScoreDistance.hashCode()
        flag = if (enableCellLoc) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        flag = if (disableFreqFilter) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        result = result * 31 + tCellTime.hashCode()
        result = result * 31 + locCellTime.hashCode()
        flag = if (enableRetry) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        result = result * 31 + retryWindow.hashCode()
        result = result * 31 + retryInterval.hashCode()
        flag = if (enableRefresh) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        result = result * 31 + refreshWindow.hashCode()
        // A Set hashes as the sum of its element hashes, so this matches equals on content
        // whatever the set's implementation or iteration order.
        result = result * 31 + refreshPages.hashCode()
        result = result * 31 + tag.hashCode()
        flag = if (enableCountReport) {
            1
        } else {
            0
        }
        result = result * 31 + flag
        result = result * 31 + countTencent.hashCode()
        result = result * 31 + countCache.hashCode()
        flag = if (enableErrorReport) {
            1
        } else {
            0
        }
        // The last flag is folded straight into the returned value instead of into result.
        return result * 31 + flag
    }

    // Builds a one-line dump of every property in declaration order under the prefix Config(
    // rather than the class name; the defaults start as Config(enable=false, nearbyEnable=false,
    // enableFreq=false, freqMin=60000, and go on in that form.
    override fun toString(): String {
        // Properties are copied into locals first; the text is the same as appending the fields
        // directly.
        val enable: Boolean = this.enable
        val nearbyEnable: Boolean = this.nearbyEnable
        val enableFreq: Boolean = this.enableFreq
        val freqMin: Long = this.freqMin
        val freqFactor: Float = this.freqFactor
        val freqMax: Long = this.freqMax
        val freqWifiGain: Long = this.freqWifiGain
        val freqResetDistance: Double = this.freqResetDistance
        val enableLimit: Boolean = this.enableLimit
        val limit: Int = this.limit
        val enableWifiLoc: Boolean = this.enableWifiLoc
        val wInfo: Boolean = this.wInfo
        val wInfoRssi: Int = this.wInfoRssi
        val wInfoUpdate: Boolean = this.wInfoUpdate
        val wScan: Boolean = this.wScan
        val wScanRssi: Int = this.wScanRssi
        val tWifiTime: Long = this.tWifiTime
        val locWifiTime: Long = this.locWifiTime
        val wScore: Int = this.wScore
        val wScoreFreq: Int = this.wScoreFreq
        val wScoreInvalid: Int = this.wScoreInvalid
        val wScoreDistance: Double = this.wScoreDistance
        val enableCellLoc: Boolean = this.enableCellLoc
        val disableFreqFilter: Boolean = this.disableFreqFilter
        val tCellTime: Long = this.tCellTime
        val locCellTime: Long = this.locCellTime
        val enableRetry: Boolean = this.enableRetry
        val retryWindow: Long = this.retryWindow
        val retryInterval: Long = this.retryInterval
        val enableRefresh: Boolean = this.enableRefresh
        val refreshWindow: Long = this.refreshWindow
        val refreshPages: Set<Int> = this.refreshPages
        val tag: Int = this.tag
        val enableCountReport: Boolean = this.enableCountReport
        val countTencent: Int = this.countTencent
        val countCache: Int = this.countCache
        val enableErrorReport: Boolean = this.enableErrorReport
        val builder = StringBuilder()
        builder.append("Config(enable=")
        builder.append(enable)
        builder.append(", nearbyEnable=")
        builder.append(nearbyEnable)
        builder.append(", enableFreq=")
        builder.append(enableFreq)
        builder.append(", freqMin=")
        builder.append(freqMin)
        builder.append(", freqFactor=")
        builder.append(freqFactor)
        builder.append(", freqMax=")
        builder.append(freqMax)
        builder.append(", freqWifiGain=")
        builder.append(freqWifiGain)
        builder.append(", freqResetDistance=")
        builder.append(freqResetDistance)
        builder.append(", enableLimit=")
        builder.append(enableLimit)
        builder.append(", limit=")
        builder.append(limit)
        builder.append(", enableWifiLoc=")
        builder.append(enableWifiLoc)
        builder.append(", wInfo=")
        builder.append(wInfo)
        builder.append(", wInfoRssi=")
        builder.append(wInfoRssi)
        builder.append(", wInfoUpdate=")
        builder.append(wInfoUpdate)
        builder.append(", wScan=")
        builder.append(wScan)
        builder.append(", wScanRssi=")
        builder.append(wScanRssi)
        builder.append(", tWifiTime=")
        builder.append(tWifiTime)
        builder.append(", locWifiTime=")
        builder.append(locWifiTime)
        builder.append(", wScore=")
        builder.append(wScore)
        builder.append(", wScoreFreq=")
        builder.append(wScoreFreq)
        builder.append(", wScoreInvalid=")
        builder.append(wScoreInvalid)
        builder.append(", wScoreDistance=")
        builder.append(wScoreDistance)
        builder.append(", enableCellLoc=")
        builder.append(enableCellLoc)
        builder.append(", disableFreqFilter=")
        builder.append(disableFreqFilter)
        builder.append(", tCellTime=")
        builder.append(tCellTime)
        builder.append(", locCellTime=")
        builder.append(locCellTime)
        builder.append(", enableRetry=")
        builder.append(enableRetry)
        builder.append(", retryWindow=")
        builder.append(retryWindow)
        builder.append(", retryInterval=")
        builder.append(retryInterval)
        builder.append(", enableRefresh=")
        builder.append(enableRefresh)
        builder.append(", refreshWindow=")
        builder.append(refreshWindow)
        builder.append(", refreshPages=")
        // The set prints through its own toString, so the default empty set shows as [].
        builder.append(refreshPages)
        builder.append(", tag=")
        builder.append(tag)
        builder.append(", enableCountReport=")
        builder.append(enableCountReport)
        builder.append(", countTencent=")
        builder.append(countTencent)
        builder.append(", countCache=")
        builder.append(countCache)
        builder.append(", enableErrorReport=")
        builder.append(enableErrorReport)
        builder.append(")")
        return builder.toString()
    }

    // Compares property by property in declaration order and returns false at the first
    // difference, so the cost of a mismatch depends on how early the differing property is
    // declared.
    override fun equals(other: Any?): Boolean {
        // The same instance returns true before any property is read.
        if (this === other) return true
        // Null and objects of other types are rejected here; the class is final, so no subclass
        // can reach the field checks.
        if (other !is LocationConfig) return false
        if (enable != other.enable) return false
        if (nearbyEnable != other.nearbyEnable) return false
        if (enableFreq != other.enableFreq) return false
        if (freqMin != other.freqMin) return false
        // compareTo is used instead of != so the comparison agrees with the bit-based hashCode:
        // two NaNs count as equal and 0.0f differs from -0.0f.
        if (freqFactor.compareTo(other.freqFactor) != 0) return false
        if (freqMax != other.freqMax) return false
        if (freqWifiGain != other.freqWifiGain) return false
        // Same compareTo rule as freqFactor, applied to a Double.
        if (freqResetDistance.compareTo(other.freqResetDistance) != 0) return false
        if (enableLimit != other.enableLimit) return false
        if (limit != other.limit) return false
        if (enableWifiLoc != other.enableWifiLoc) return false
        if (wInfo != other.wInfo) return false
        if (wInfoRssi != other.wInfoRssi) return false
        if (wInfoUpdate != other.wInfoUpdate) return false
        if (wScan != other.wScan) return false
        if (wScanRssi != other.wScanRssi) return false
        if (tWifiTime != other.tWifiTime) return false
        if (locWifiTime != other.locWifiTime) return false
        if (wScore != other.wScore) return false
        if (wScoreFreq != other.wScoreFreq) return false
        if (wScoreInvalid != other.wScoreInvalid) return false
        if (wScoreDistance.compareTo(other.wScoreDistance) != 0) return false
        if (enableCellLoc != other.enableCellLoc) return false
        if (disableFreqFilter != other.disableFreqFilter) return false
        if (tCellTime != other.tCellTime) return false
        if (locCellTime != other.locCellTime) return false
        if (enableRetry != other.enableRetry) return false
        if (retryWindow != other.retryWindow) return false
        if (retryInterval != other.retryInterval) return false
        if (enableRefresh != other.enableRefresh) return false
        if (refreshWindow != other.refreshWindow) return false
        // Set equality is by content, so {1, 2} equals {2, 1} even when the two sets are different
        // implementations.
        if (refreshPages != other.refreshPages) return false
        if (tag != other.tag) return false
        if (enableCountReport != other.enableCountReport) return false
        if (countTencent != other.countTencent) return false
        if (countCache != other.countCache) return false
        // The last property decides the result directly, since all earlier ones already matched.
        return enableErrorReport == other.enableErrorReport
    }

    // Master switch, false unless the JSON sets it.
    fun getEnable(): Boolean {
        return this.enable
    }

    // Refresh switch, false by default; it is read alongside getRefreshWindow and getRefreshPages.
    fun getEnableRefresh(): Boolean {
        return this.enableRefresh
    }

    // RequestScheduler.scheduleMakeUp posts nothing while this is false, which is the default, so
    // retries stay off unless the JSON turns them on.
    fun getEnableRetry(): Boolean {
        return this.enableRetry
    }

    // Returns the stored set itself, empty by default.
    fun getRefreshPages(): Set<Int> {
        return this.refreshPages
    }

    // Returns refreshWindow, 7200000 by default.
    fun getRefreshWindow(): Long {
        return this.refreshWindow
    }

    // Returns retryInterval, 30000 by default, despite the Freq in its name; none of the freq*
    // properties is involved.
    fun getFreqRetryInterval(): Long {
        return this.retryInterval
    }

    // Returns retryWindow, 120000 by default, four times the default retryInterval.
    fun getRetryWindow(): Long {
        return this.retryWindow
    }
}
