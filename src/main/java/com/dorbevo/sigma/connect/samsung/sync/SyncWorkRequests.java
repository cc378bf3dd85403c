/*
 * Schedules Samsung Health syncs as SamsungHealthSyncWorker jobs through WorkManager. One-time and
 * periodic requests both need a connected network and back off exponentially from 10 seconds. Each
 * carries the user, trigger, scope and an optional session id as input data. Every user and scope
 * pair gets its own unique work name, and one-time and periodic work use separate prefixes so
 * neither kind replaces the other.
 */
package com.dorbevo.sigma.connect.samsung.sync;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;

public final class SyncWorkRequests {
    /**
     * Full form of enqueueSync. The shorter overloads call it with a mask saying which trailing
     * arguments to reset.
     */
    public static final void enqueueSync(Context context, String userId, SyncTrigger trigger, SyncScope scope, boolean forceReplace, String syncSessionId, int defaultsMask) {
        ExistingWorkPolicy existingWorkPolicy;
        // Bits 0x10 and 0x20 mark optional arguments left at their defaults
        if ((defaultsMask & 16) != 0) {
            forceReplace = false;
        }
        if ((defaultsMask & 32) != 0) {
            syncSessionId = null;
        }
        // Fails with IllegalArgumentException before any WorkManager call is made.
        requireUserId(userId);
        String uniqueWorkName = uniqueWorkName(userId, scope);
        // The unique name is also added as a tag, so the job can be found by tag as well as by
        // name.
        OneTimeWorkRequest build = new OneTimeWorkRequest.Builder(SamsungHealthSyncWorker.class).setInputData(buildInputData(userId, trigger, scope, syncSessionId)).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS).addTag(uniqueWorkName).build();
        WorkManager instance = WorkManager.getInstance(context.getApplicationContext());
        // AUTHORIZATION or forceReplace selects REPLACE, which cancels queued or running work of
        // the same name. Otherwise KEEP leaves the existing work in place and drops this request.
        if (trigger == SyncTrigger.AUTHORIZATION || forceReplace) {
            existingWorkPolicy = ExistingWorkPolicy.REPLACE;
        } else {
            existingWorkPolicy = ExistingWorkPolicy.KEEP;
        }
        instance.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, build);
    }

    public static final void enqueueSync(Context context, String userId, SyncTrigger trigger, SyncScope scope) {
        // 48 is 16 | 32, so forceReplace and syncSessionId are both reset to their defaults, false
        // and null.
        enqueueSync(context, userId, trigger, scope, false, null, 48);
    }

    public static final void enqueueSync(Context context, String userId, SyncTrigger trigger, SyncScope scope, boolean forceReplace) {
        // 32 resets only syncSessionId; forceReplace keeps the caller's value.
        enqueueSync(context, userId, trigger, scope, forceReplace, null, 32);
    }

    public static final void enqueuePeriodicSync(Context context, String userId, SyncScope scope, String syncSessionId) {
        requireUserId(userId);
        // Repeats every 12 hours, and the 12-hour initial delay stops the first run from starting
        // right away.
        PeriodicWorkRequest build = new PeriodicWorkRequest.Builder(SamsungHealthSyncWorker.class, 12L, TimeUnit.HOURS).setInputData(buildInputData(userId, SyncTrigger.PERIODIC, scope, syncSessionId)).setInitialDelay(12L, TimeUnit.HOURS).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS).addTag(periodicWorkName(userId, scope)).build();
        // KEEP leaves an already scheduled periodic job unchanged. A new syncSessionId therefore
        // takes no effect while that work exists.
        WorkManager.getInstance(context.getApplicationContext()).enqueueUniquePeriodicWork(periodicWorkName(userId, scope), ExistingPeriodicWorkPolicy.KEEP, build);
    }

    /**
     * Example: scope METRIC and userId "u1" give "samsung_health_sync_metric_u1".
     */
    public static final String uniqueWorkName(String userId, SyncScope scope) {
        // Locale.ROOT keeps the lowercase scope identical whatever the device's default locale is.
        String lowerCase = scope.name().toLowerCase(Locale.ROOT);
        requireUserId(userId);
        return "samsung_health_sync_" + lowerCase + "_" + userId;
    }

    public static final Data buildInputData(String userId, SyncTrigger trigger, SyncScope scope, String syncSessionId) {
        // A null or whitespace-only session id is left out, so the worker sees no sync_session_id
        // key.
        if (syncSessionId == null || StringsKt.isBlank(syncSessionId)) {
            Pair[] pairArr = {TuplesKt.to("user_id", userId), TuplesKt.to("trigger", trigger.name()), TuplesKt.to("scope", scope.name())};
            Data.Builder builder = new Data.Builder();
            int length = pairArr.length;
            int i = 0;
            while (i < length) {
                Pair pair = pairArr[i];
                i++;
                builder.put((String) pair.getFirst(), pair.getSecond());
            }
            return builder.build();
        }
        // The same three keys plus sync_session_id.
        Pair[] pairArr2 = {TuplesKt.to("user_id", userId), TuplesKt.to("trigger", trigger.name()), TuplesKt.to("scope", scope.name()), TuplesKt.to("sync_session_id", syncSessionId)};
        Data.Builder builder2 = new Data.Builder();
        int length2 = pairArr2.length;
        int index = 0;
        while (index < length2) {
            Pair pair2 = pairArr2[index];
            index++;
            builder2.put((String) pair2.getFirst(), pair2.getSecond());
        }
        return builder2.build();
    }

    public static final String periodicWorkName(String userId, SyncScope scope) {
        String lowerCase = scope.name().toLowerCase(Locale.ROOT);
        requireUserId(userId);
        // Example: scope RUN and userId "u1" give "samsung_health_periodic_run_u1".
        return "samsung_health_periodic_" + lowerCase + "_" + userId;
    }

    public static final void requireUserId(String userId) {
        // isBlank rejects the empty string and strings made only of whitespace.
        if (!StringsKt.isBlank(userId)) {
            return;
        }
        throw new IllegalArgumentException("userId must not be blank".toString());
    }
}
