package app.health.read

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import app.health.api.AvailabilityStatus
import app.health.api.CategoryPermissions
import app.health.api.DataCategory
import app.health.api.Permission as DataPermission
import app.health.api.DataSourceInfo
import app.health.api.HealthClient
import app.health.api.PlatformStatus
import app.health.api.SyncMode
import app.health.api.TimeWindow

import app.log.AppLog

import com.dorbevo.sigma.connect.samsung.domain.SamsungHealthAccessException
import com.dorbevo.sigma.connect.samsung.sdk.SamsungSdkCallBusyException
import com.samsung.android.sdk.health.data.HealthDataStore
import com.samsung.android.sdk.health.data.data.Field
import com.samsung.android.sdk.health.data.data.HealthDataPoint
import com.samsung.android.sdk.health.data.error.AuthorizationException
import com.samsung.android.sdk.health.data.error.HealthDataException
import com.samsung.android.sdk.health.data.error.ResolvablePlatformException
import com.samsung.android.sdk.health.data.permission.AccessType
import com.samsung.android.sdk.health.data.permission.Permission
import com.samsung.android.sdk.health.data.request.DataType
import com.samsung.android.sdk.health.data.request.DataTypes

import kotlinx.coroutines.TimeoutCancellationException

import java.time.Duration
import java.time.ZoneId
import java.util.concurrent.CancellationException

class SamsungHealthDataSourceImpl(
    val context: Context
) : HealthClient {

    /**
     * The store is built on first use of healthDataStore, not at construction.
     */
    private val healthDataStoreLazy: Lazy<HealthDataStore> = lazy {
        HealthDataStore(context)
    }

    /**
     * Shared by checkAvailability, sdkCall and requestPermissions. Each resolvable failure
     * overwrites it, and it is set to null when the failure has no resolution.
     */
    private var pendingResolution: ResolvablePlatformException? = null

    override suspend fun checkAvailability(): PlatformStatus {
        // Below Android 10 this returns before any package lookup or SDK access.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return PlatformStatus(availability = AvailabilityStatus.UNSUPPORTED_ANDROID_VERSION)
        }

        val appInstalled = try {
            context.packageManager.getPackageInfo(SAMSUNG_HEALTH_PACKAGE, 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
        if (!appInstalled) {
            AppLog.logWarn(TAG, "checkAvailability: Samsung Health app not installed")
            return PlatformStatus(availability = AvailabilityStatus.NOT_INSTALLED)
        }

        // TimeoutCancellationException is a CancellationException, so its catch must stay above
        // the rethrow below. Otherwise a timeout would escape as cancellation instead of becoming
        // UNAVAILABLE.
        return try {
            // Clear any earlier resolution first, so a later shouldShowRationale never launches a
            // stale one.
            pendingResolution = null
            // Probe with a read-only grant check against a known type.
            val probe = setOf(Permission.of(DataTypes.EXERCISE, AccessType.READ))
            // Only success matters here; the granted set is ignored.
            callWithTimeout(AVAILABILITY_CHECK_TIMEOUT_MS) { healthDataStore.getGrantedPermissions(probe) }
            PlatformStatus(availability = AvailabilityStatus.AVAILABLE)
        } catch (e: TimeoutCancellationException) {
            AppLog.logError(TAG, "checkAvailability: hard timeout after $AVAILABILITY_CHECK_TIMEOUT_MS" +
                "ms, sdk call abandoned")
            PlatformStatus(availability = AvailabilityStatus.UNAVAILABLE)
        } catch (e: SamsungSdkCallBusyException) {
            // A previous timed-out SDK call is still running.
            AppLog.logError(TAG, "checkAvailability: previous timed-out SDK call is still running", e)
            PlatformStatus(availability = AvailabilityStatus.UNAVAILABLE)
        } catch (e: CancellationException) {
            // Let cooperative cancellation propagate.
            throw e
        } catch (e: ResolvablePlatformException) {
            // Stash the resolution so a subsequent shouldShowRationale(activity) can launch it.
            pendingResolution = if (e.hasResolution) e else null
            PlatformStatus(
                availability = statusFor(e.errorCode),
                canResolve = e.hasResolution,
                errorCode = e.errorCode
            )
        } catch (e: AuthorizationException) {
            PlatformStatus(availability = AvailabilityStatus.NOT_AUTHORIZED_APP, errorCode = e.errorCode)
        } catch (e: HealthDataException) {
            PlatformStatus(availability = statusFor(e.errorCode), errorCode = e.errorCode)
        } catch (e: RuntimeException) {
            // Catch-all for SDK-internal failures; treat them as an unavailable platform.
            PlatformStatus(availability = AvailabilityStatus.UNAVAILABLE)
        }
    }

    override fun shouldShowRationale(activity: Activity): Boolean {
        // Returns true only when a resolvable failure was stored, after launching its resolution
        // on `activity`.
        val resolution = pendingResolution ?: return false
        resolution.resolve(activity)
        return true
    }

    // Runs `block` for every chunk of `window`, newest chunk first, and
    // concatenates the results.
    //
    // A window no wider than one chunk collapses to a single `block` call.
    internal suspend fun <T> readChunked(
        window: TimeWindow,
        block: suspend (TimeWindow) -> List<T>
    ): List<T> {
        // An empty or inverted window (start not before end) is passed through as one chunk, so
        // `block` still runs once. Otherwise a 75-day window becomes 30, 30 and 15 days, and the
        // list is reversed so the trailing 15-day chunk is read first.
        val chunks = if (!window.start.isBefore(window.end)) {
            listOf(window)
        } else {
            buildList {
                var chunkStart = window.start
                while (chunkStart.isBefore(window.end)) {
                    var chunkEnd = chunkStart.plus(chunkDuration)
                    // Clamp the last chunk so no chunk reaches past `window.end`.
                    if (chunkEnd > window.end) {
                        chunkEnd = window.end
                    }
                    add(TimeWindow(chunkStart, chunkEnd))
                    chunkStart = chunkEnd
                }
            }
        }.asReversed()
        if (chunks.size > 1) {
            AppLog.logInfo(
                TAG,
                "readChunked: window=$window split into ${chunks.size} chunk(s) of up to " +
                    "${chunkDuration.toDays()} days each, processing newest-first"
            )
        }
        return buildList {
            chunks.forEachIndexed { index, chunk ->
                AppLog.logInfo(
                    TAG,
                    "readChunked: fetching chunk ${index + 1}/${chunks.size}, range=$chunk"
                )
                // Chunks run one after another, so the result is newest chunk first. A failure in
                // any chunk discards the chunks already read.
                addAll(block(chunk))
            }
        }
    }

    /**
     * Runs an SDK data call, converting SDK failures and hard timeouts into
     * [SamsungHealthAccessException] and leaving other [CancellationException]s untouched.
     */
    private suspend fun <T> sdkCall(block: suspend () -> T): T = try {
        // The same ordering applies here: the timeout catch must precede the CancellationException
        // rethrow.
        block()
    } catch (e: TimeoutCancellationException) {
        // Treat a hard timeout as the platform being unavailable.
        AppLog.logError(TAG, "sdkCall: hard timeout, sdk call abandoned, treat as platform unavailable")
        // Rethrowing as an access exception keeps a timeout from looking like cancellation of the
        // caller's coroutine.
        throw SamsungHealthAccessException(AvailabilityStatus.UNAVAILABLE, cause = e)
    } catch (e: SamsungSdkCallBusyException) {
        // A previous timed-out SDK call is still running; surface it as UNAVAILABLE.
        AppLog.logError(TAG, "sdkCall: previous timed-out SDK call is still running", e)
        throw SamsungHealthAccessException(AvailabilityStatus.UNAVAILABLE, cause = e)
    } catch (e: CancellationException) {
        throw e
    } catch (e: AuthorizationException) {
        throw SamsungHealthAccessException(AvailabilityStatus.NOT_AUTHORIZED_APP, cause = e)
    } catch (e: ResolvablePlatformException) {
        pendingResolution = if (e.hasResolution) e else null
        throw SamsungHealthAccessException(statusFor(e.errorCode), e.hasResolution, e)
    } catch (e: HealthDataException) {
        throw SamsungHealthAccessException(statusFor(e.errorCode), cause = e)
    }

    // Maps an SDK error code to the platform status it stands for.
    private fun statusFor(errorCode: Int?): AvailabilityStatus = when (errorCode) {
        // Any other code, including null, maps to UNAVAILABLE.
        3000 -> AvailabilityStatus.NOT_INSTALLED
        3001 -> AvailabilityStatus.OLD_SAMSUNG_HEALTH
        3002 -> AvailabilityStatus.PLATFORM_DISABLED
        3003 -> AvailabilityStatus.PLATFORM_NOT_INITIALIZED
        else -> AvailabilityStatus.UNAVAILABLE
    }

    /**
     * This call has no hard timeout, and SamsungSdkCallBusyException is not caught here.
     */
    override suspend fun requestPermissions(categories: Set<DataCategory>, activity: Activity): Set<DataPermission> =
        try {
            // Lookup failures from getValue are not HealthDataExceptions, so they propagate
            // unchanged.
            val permissions = categories.toPermissions()
            // requestPermissions returns the granted Set<Permission>; map it back to DataPermission.
            healthDataStore.requestPermissions(permissions, activity).fromPermissions()
        } catch (e: CancellationException) {
            throw e
        } catch (e: AuthorizationException) {
            throw SamsungHealthAccessException(AvailabilityStatus.NOT_AUTHORIZED_APP, cause = e)
        } catch (e: ResolvablePlatformException) {
            pendingResolution = if (e.hasResolution) e else null
            throw SamsungHealthAccessException(statusFor(e.errorCode), e.hasResolution, e)
        } catch (e: HealthDataException) {
            throw SamsungHealthAccessException(statusFor(e.errorCode), cause = e)
        }

    // Wraps a single SDK call in a hard timeout.
    internal suspend fun <T> callWithTimeout(timeoutMs: Long, block: suspend () -> T): T =
        kotlinx.coroutines.withTimeout(timeoutMs) { sdkCallExecutor.run(block) }

    // One SDK call at a time; a call abandoned by its timeout keeps running and refuses new calls until it ends.
    private val sdkCallExecutor = SerializedCallRunner(kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO))

    override suspend fun readRecords(
        window: TimeWindow,
        syncMode: SyncMode,
        zoneId: ZoneId,
        categories: Set<DataPermission>
    ) = sdkCall(HealthMetricsReader(categories, this, window, syncMode, zoneId)::read)

    override suspend fun fetchChanges(window: TimeWindow, syncMode: SyncMode) =
        sdkCall(ReadRunsContinuation(syncMode, window, this)::readRuns)

    override suspend fun getGrantedPermissions(categories: Set<DataCategory>): Set<DataPermission> =
        sdkCall {
            val permissions = categories.toPermissions()
            // The timeout sits inside sdkCall, so it surfaces as
            // SamsungHealthAccessException(UNAVAILABLE).
            callWithTimeout(HARD_TIMEOUT_MS) { healthDataStore.getGrantedPermissions(permissions) }
                .fromPermissions()
        }

    internal val healthDataStore: HealthDataStore
        get() = healthDataStoreLazy.value

    // Maps categories to the SDK's READ permissions.
    private fun Set<DataCategory>.toPermissions(): Set<Permission> {
        // Flatten and dedupe so each (DataType, READ) grant is requested once.
        val needed = flatMap { CategoryPermissions.permissionsByCategory.getValue(it) }
            .distinctBy { it.name }
        // getValue throws for a DataPermission missing from dataTypesByType.
        return needed
            .map { Permission.of(dataTypesByType.getValue(it), AccessType.READ) }
            .toSet()
    }

    private fun Set<Permission>.fromPermissions(): Set<DataPermission> {
        // Reverse lookup keyed by DataType name. Granted types not listed in dataTypesByType are
        // dropped by mapNotNull.
        val typeToPermission = dataTypesByType.entries.associate { it.value.name to it.key }
        return mapNotNull { typeToPermission[it.dataType.name] }.toSet()
    }

    internal fun toDataSourceInfo(point: HealthDataPoint): DataSourceInfo = DataSourceInfo(
        packageName = point.dataSource?.appId,
        deviceId = point.dataSource?.deviceId
    )

    // Returns null when the point doesn't carry the field, rather than throwing.
    internal fun <T> getValueOrNull(point: HealthDataPoint, field: Field<T>): T? =
        try {
            point.getValue(field)
        } catch (_: Throwable) {
            null
        }

    private companion object {
        const val TAG = "SamsungHealthDataSourceImpl"
        const val SAMSUNG_HEALTH_PACKAGE = "com.sec.android.app.shealth"
        // Hard wall around the granted-permissions lookup.
        const val HARD_TIMEOUT_MS = 60_000L

        // A probe that needs more than a minute is treated as an unavailable platform.
        const val AVAILABILITY_CHECK_TIMEOUT_MS = 60_000L

        // Widest time range passed to a single read; wider windows are split into chunks.
        val chunkDuration: Duration = Duration.ofDays(30)

        // SDK data type for each app permission.
        val dataTypesByType: Map<DataPermission, DataType> = mapOf(
            DataPermission.EXERCISE to DataTypes.EXERCISE,
            DataPermission.EXERCISE_LOCATION to DataTypes.EXERCISE_LOCATION,
            DataPermission.HEART_RATE to DataTypes.HEART_RATE,
            DataPermission.SLEEP to DataTypes.SLEEP,
            DataPermission.BODY_COMPOSITION to DataTypes.BODY_COMPOSITION,
            DataPermission.ACTIVITY_SUMMARY to DataTypes.ACTIVITY_SUMMARY
        )
    }
}
