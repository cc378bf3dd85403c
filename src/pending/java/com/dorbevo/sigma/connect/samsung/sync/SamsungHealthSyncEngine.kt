package com.dorbevo.sigma.connect.samsung.sync

import android.util.Log
import app.room.ConnectionState
import app.health.api.AvailabilityStatus
import app.health.api.DataCategory
import app.health.api.Permission2
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SamsungHealthSyncEngine(
    private val components: SamsungHealthSyncDependencies,
) {

    // Mutexes held for one user
    class UserSyncLocks {
        val syncMutex = Mutex()
        val writeMutex = Mutex()
        val runMutex = Mutex()
    }
    
    companion object SyncEngineCompanion {
        private val SHORT_TIMEOUT = Duration.ofMinutes(5)
        /**
         * 1825 days is 5 × 365.
         */
        private val MAX_LOOKBACK = Duration.ofDays(1825)
        private val WEEK_WINDOW = Duration.ofDays(7)
        private val MONTH_WINDOW = Duration.ofDays(30)
        private val REQUIRED_DATA_TYPES = setOf(
            Permission2.HEART_RATE,
            Permission2.SLEEP,
            Permission2.BODY_COMPOSITION,
            Permission2.ACTIVITY_SUMMARY,
        )
        
        // All permissions, passed explicitly to getGrantedPermissions().
        private val ALL_PERMISSIONS: Set<DataCategory> = DataCategory.values().toSet()
        
        // userId -> per-user lock holder
        private val locksByUser = ConcurrentHashMap<String, UserSyncLocks>()
        
        /**
         * Lives in the companion, so all engine instances in the process share one lock holder per
         * userId.
         */
        private fun lockFor(userId: String): UserSyncLocks = locksByUser.getOrPut(userId) { UserSyncLocks() }
    }

    // -----------------------------------------------------------------------
    // Authorization
    // -----------------------------------------------------------------------
    
    /**
     * checkAuthorization — verifies Samsung Health access.
     *
     * Returns false for a blank [userId] or when no valid grants are stored; otherwise
     * runs the SDK check while holding the user's run mutex.
     */
    suspend fun checkAuthorization(userId: String): Boolean {
        if (userId.isBlank()) return false
        
        // Cheap pre-check that fails fast without waiting on the run mutex.
        getGrantedDataTypes(userId) ?: return false
        
        val locks = lockFor(userId)
        return locks.runMutex.withLock {
            checkAuthorizationWithSdk(userId)
        }
    }
    
    private suspend fun checkAuthorizationWithSdk(userId: String): Boolean {
        return try {
            // Checked again under the mutex, because the stored state may have changed while
            // waiting for the lock.
            val approvedGrants = getGrantedDataTypes(userId) ?: return false
            
            // Stop before the SDK call if the coroutine was cancelled while waiting for the lock.
            coroutineContext.ensureActive()
            val status = components.dataSource.checkAvailability()
            
            if (status.availability != AvailabilityStatus.AVAILABLE) return false
            
            // Stored grants must still be valid after the availability check
            getGrantedDataTypes(userId) ?: return false
            
            val grantedCategories = components.dataSource.getGrantedPermissions(ALL_PERMISSIONS)
            // Every grant stored for the user must also be granted in the SDK.
            grantedCategories.containsAll(approvedGrants)
        } catch (ce: CancellationException) {
            // Rethrown before the generic catch so cancellation propagates instead of being logged
            // and turned into false.
            throw ce
        } catch (e: Exception) {
            Log.d("SamsungHealthSyncEngine", "checkAuthorization: Samsung SDK check failed, userId=$userId", e)
            false
        }
    }
    
    /**
     * Returns the data types stored as granted for [userId], or null when the user is not
     * the current one, the connection is disabled or not bound, or any stored name is unknown.
     */
    private fun getGrantedDataTypes(userId: String): Set<Permission2>? {
        val stored = components.stateStore
        
        // Only an explicit false disables; a null isEnabled passes this check.
        return if (components.currentUserId() != userId ||
            stored.isEnabled == false ||
            stored.connectionState() != ConnectionState.BOUND
        ) {
            null
        } else {
            val token = stored.grantedNames()
            val parsed = token.mapNotNull { runCatching { Permission2.valueOf(it) }.getOrNull() }.toSet()
            // Any unknown stored name invalidates the whole set.
            val allParsed = parsed.isNotEmpty() && parsed.size == token.size
            if (allParsed) parsed else null
        }
    }
    
}
