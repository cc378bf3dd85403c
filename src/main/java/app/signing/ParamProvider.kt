/*
 * Supplies signing parameters as a map from key to string supplier, built from mutable settings in
 * the companion object. It also acts as a gate over the terminal outbox kept by RunStateStore.
 * getEntries builds new suppliers on each call and adds time-zone keys only when a remote switch
 * allows it. The three gate methods each take RunStateStore.lock and reload the durable state.
 * When they change it, they pass a copied state to processInBackground, so these methods never
 * interleave their reads and writes of the outbox.
 */
package app.signing

import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.config5.ConfigHolder
import app.recovery2.CapturedRunPreRunningCheckpoint
import app.recovery2.DecisionGate
import app.recovery2.RunPreRunningTerminalOutbox
import app.recovery2.RunStateStore
import app.response.BooleanTypeToken
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import map.model.XYLatLng
import netconfig.NetworkConfig
import state.StateStore
import com.blankj.utilcode.util.AppUtils
import java.util.TimeZone
import trace.TraceIdHolder

class ParamProvider : StateStore, DecisionGate {

    companion object {
        val instance = ParamProvider()
        var connectivityManager: ConnectivityManager? = null
        var networkInfo: NetworkInfo? = null
        @JvmField val fallbackInstance = ParamProvider()
        /**
         * This is read when getEntries runs, so reassigning it later does not change a map already
         * returned. The default gives an empty string when NetworkConfig has no session provider.
         */
        var sidSupplier: () -> String = { NetworkConfig.sessionProvider?.invoke() ?: "" }
        var timestampSupplier: () -> String = { System.currentTimeMillis().toString() }
        var deviceFingerprintSupplier: () -> String = { "" }
        var deviceFingerprint1Supplier: () -> String = { "" }
        var platform: String = "android"
        var versionName: String = "versionName"
        var channel: String = ""
        var lang: String = ""
        var mlanguage: String = ""
        @JvmField var deviceId: String = ""
        var fid: String = ""
        var appId: String = "sigma"
        @JvmField var projectIdValue: String = ""

        /**
         * Bounds are inclusive, so exactly -90 and 90 pass, while NaN and infinities always fail.
         */
        fun isValidLatitude(latitude: Double): Boolean {
            return !latitude.isNaN() &&
                    !latitude.isInfinite() &&
                    latitude >= -90 &&
                    latitude <= 90
        }

        fun isValidLongitude(longitude: Double): Boolean {
            return !longitude.isNaN() &&
                    !longitude.isInfinite() &&
                    longitude >= -180 &&
                    longitude <= 180
        }

        @JvmStatic fun isValidCoordinate(latitude: Double, longitude: Double): Boolean {
            return isValidLatitude(latitude) && isValidLongitude(longitude)
        }

        @JvmStatic fun isValidNonZeroCoordinate(latitude: Double, longitude: Double): Boolean {
            // Only the exact origin is rejected: (0.0, 0.0) fails, but (0.0, 12.5) passes.
            return isValidCoordinate(latitude, longitude) && (latitude != 0.0 || longitude != 0.0)
        }

        @JvmStatic fun isValidLocation(loc: XYLatLng?): Boolean {
            // A null location gives false.
            return loc != null && isValidNonZeroCoordinate(loc.latitude, loc.longitude)
        }

        /**
         * A null result or any Throwable from the block becomes an empty string, so callers never
         * see an exception. The error is logged only when TrackerLog.logEnable is set.
         */
        fun safeGet(block: () -> String?): String {
            return try {
                block() ?: ""
            } catch (e: Throwable) {
                if (com.lorvodex.android.apm_core.TrackerLog.logEnable) {
                    ComparisonHelper.logError(
                        "APMLog",
                        String.format("safeGet error", *emptyArray<Any>()),
                        e
                    )
                }
                ""
            }
        }
    }

    override fun getEntries(): HashMap<String, () -> String> {
        // Most values are lambdas over the companion vars, so each var is read when its supplier
        // is invoked, not when the map is built. The supplier-typed vars are captured as they
        // stand now. The trace id is 16 characters drawn at random from TraceIdHolder.CHARS and is
        // new on every invocation.
        val hashMap = hashMapOf<String, () -> String>(
            "platform" to { platform },
            "versionName" to { versionName },
            "channel" to { channel },
            "lang" to { lang },
            "mlanguage" to { mlanguage },
            "deviceId" to { deviceId },
            "fid" to { fid },
            "sid" to sidSupplier,
            "device_fingerprint" to deviceFingerprintSupplier,
            "device_fingerprint1" to deviceFingerprint1Supplier,
            "t" to timestampSupplier,
            "app_id" to { appId },
            "project_id" to { projectIdValue },
            "appAlias" to AppAliasSupplier,
            "X-B3-TraceId" to { (1..16).joinToString("") { TraceIdHolder.CHARS.random().toString() } },
            "version" to VersionSupplier,
            "build" to { AppUtils.getAppVersionCode().toString() }
        )
        // This is looked up on every call with true as the default, so a missing switch keeps the
        // time-zone keys.
        val tzEnable: Boolean = ConfigHolder.instance.getValue(
            true,
            "sig_timezone_enabled_v1",
            BooleanTypeToken().type
        )
        // When present, tzEnable always reports "true", because the pair is only added while the
        // switch is on. When the switch is off, neither key exists.
        val tzPairs = if (tzEnable) {
            hashMapOf<String, () -> String>(
                "tz" to { TimeZone.getDefault().id },
                "tzEnable" to { tzEnable.toString() }
            )
        } else HashMap<String, () -> String>()

        hashMap.putAll(tzPairs)
        return hashMap
    }

    /**
     * Nothing is held here, so there is nothing to clear and no keys to report.
     */
    override fun clear() {
        Unit
    }

    override fun getKeys(): HashSet<String> = HashSet()

    /**
     * Returns true only when this exact checkpoint is in the durable terminal outbox. Nothing is
     * written.
     */
    override fun isAllowed(log: CapturedRunPreRunningCheckpoint): Boolean {
        return synchronized(RunStateStore.lock) {
            RunStateStore.loadDurableState().terminalOutbox.entries.contains(log)
        }
    }

    /**
     * When the checkpoint is present, it is removed, and the result of persisting the smaller
     * outbox is the answer. An absent checkpoint gives false without any write.
     */
    override fun isBlocked(log: CapturedRunPreRunningCheckpoint): Boolean {
        return synchronized(RunStateStore.lock) {
            val durableState = RunStateStore.loadDurableState()
            if (durableState.terminalOutbox.entries.contains(log)) {
                RunStateStore.processInBackground(
                    durableState.copy(
                        terminalOutbox = durableState.terminalOutbox.withEntries(
                            durableState.terminalOutbox.entries - log
                        )
                    )
                )
            } else {
                false
            }
        }
    }

    /**
     * Claims an outbox entry for processInstanceId and returns it, or returns null when none
     * matches or the write fails. Example: with entries A (owner u, process p1) and B (owner u,
     * process p2), findTransition(u, p2) claims A. A second identical call skips A, now claimed by
     * p2, and B, created by p2, so it returns null. An entry claimed before by another instance
     * can be claimed again, and its claim is overwritten.
     */
    override fun findTransition(ownerUserId: String, processInstanceId: String): CapturedRunPreRunningCheckpoint? {
        synchronized(RunStateStore.lock) {
            val durableState = RunStateStore.loadDurableState()
            // First entry of this owner that is neither from nor already claimed by the given process instance
            val index = durableState.terminalOutbox.entries.indexOfFirst { pending ->
                pending.frozen.ownerUserId == ownerUserId &&
                    pending.frozen.processInstanceId != processInstanceId &&
                    pending.claimed.retrospectiveClaimProcessInstanceId != processInstanceId
            }
            if (index < 0) {
                return null
            }
            // The entry is rebuilt instead of changed in place: frozen is kept and only the claim
            // is replaced. The list is copied, so the loaded state is not mutated before the new
            // state is persisted.
            val original = durableState.terminalOutbox.entries[index]
            val claimed = original.claimed.copy(
                retrospectiveClaimProcessInstanceId = processInstanceId
            )
            val updated = CapturedRunPreRunningCheckpoint(
                frozen = original.frozen,
                claimed = claimed
            )
            val updatedEntries = ArrayList(durableState.terminalOutbox.entries)
            updatedEntries[index] = updated
            val updatedState = durableState.copy(
                terminalOutbox = durableState.terminalOutbox.withEntries(updatedEntries)
            )
            // The claimed entry is returned only if the write succeeded, so a caller never holds a
            // claim that was not stored.
            return if (RunStateStore.processInBackground(updatedState)) updated else null
        }
    }

}
