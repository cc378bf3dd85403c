/*
 * Retries upload payloads cached in the "XYSalvage" key-value store each time the observed Long
 * source emits. On each value it reads every stored entry into a PayloadCache, skips invalid
 * entries and those written after UploadConfig2.startTime, and handles the rest by retry count.
 * Entries under the limit get their count raised and saved, then are resubmitted on
 * UploadConfig2.executor through PayloadRetryObserver. Entries at the limit are deleted and
 * reported as upload failures. The other Observer callbacks only log.
 */
package app.payload

import app.log.AppLog
import app.payload.cache.PayloadCache
import app.payload.cache.PayloadGson
import app.storage.KeyValueStore
import app.training.AppUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class PayloadCacheRetrier : Observer<Long> {
    override fun onSubscribe(d: Disposable) {
        AppLog.logDebug("PayloadCacheRetryHelper", "delayRetry, onSubscribe")
    }

    override fun onNext(t: Long) {
        val gson = PayloadGson.gson
        val allKeys = KeyValueStore.create("XYSalvage").allKeys
        var beanList = mutableListOf<PayloadCache>()
        allKeys?.forEach {
            // The "kv_mig" key is excluded, and any other key whose JSON parses to null becomes a
            // placeholder with timestamp -1, so it is counted but later treated as invalid.
            if (it != "kv_mig") {
                val json =
                    KeyValueStore.create("XYSalvage").getString(it, "")
                gson.fromJson(json, PayloadCache::class.java)?.run {
                    beanList.add(this)
                } ?: beanList.add(PayloadCache(it, -1L, null))
            }
        }
        AppLog.logDebug(
            "XYSalvage",
            "CacheManager Entry Size:" + beanList.size
        )
        AppLog.logDebug("PayloadCacheRetryHelper", "cache payload count:${beanList.size}")

        if (beanList.isNotEmpty()) {
            beanList.forEach {
                val token = it.token
                // Invalid entries, including those placeholders, are skipped but never removed
                // from the store here.
                val isValidCache = (token.isNotEmpty() && it.timestamp != -1L)
                if (!isValidCache) {
                    AppLog.logDebug("PayloadCacheRetryHelper", "Invalid Cache :$token")
                    return@forEach
                }

                // Only entries stamped at or before startTime are retried, so payloads cached
                // after that point are left alone.
                if (it.timestamp > UploadConfig2.startTime) {
                    AppLog.logDebug("PayloadCacheRetryHelper", "Not History Cache :$token")
                    return@forEach
                }

                // Counts 0, 1 and 2 each lead to a retry, so an entry gets three retries, and on
                // the next pass, at 3, it is deleted and reported.
                if (it.retryCount >= 3) {
                    AppLog.logDebug(
                        "PayloadCacheRetryHelper",
                        "Exceed Limit Cache :$token, limit(3)"
                    )
                    AppLog.logDebug("XYSalvage", "CacheManager deletePayload token:$token")
                    KeyValueStore.create("XYSalvage").remove(token)

                    AppUtils.pendingHolder?.reportUploadFailure(
                        UploadConfig2.errorReporter.appId,
                        it.token,
                        "token:$token retry by cache failed",
                        "",
                        UploadConfig2.errorReporter.deviceId,
                        com.bellanor.google.protobuf.u_2()
                    )
                } else {
                    val payloadHeader = it.payload
                    AppLog.logDebug("PayloadCacheRetryHelper", "<$token:$payloadHeader> Will Retry")
                    // The raised count is persisted before the resubmission is scheduled, so the
                    // next pass sees it whatever the retry's outcome.
                    it.retryCount += 1
                    AppLog.logDebug("XYSalvage", "CacheManager saveCacheBean $it")
                    KeyValueStore.create("XYSalvage").putString(token, PayloadGson.gson.toJson(it))
                    val payloadString = payloadHeader.toString()
                    // The resubmission runs asynchronously on the upload executor, and this method
                    // does not wait for it.
                    Observable.just(payloadString).subscribeOn(Schedulers.from(UploadConfig2.executor))
                        .subscribe(PayloadRetryObserver(payloadString))
                }
            }
        }
    }


    override fun onComplete() {
        AppLog.logDebug("PayloadCacheRetryHelper", "delayRetry, onComplete")
    }

    override fun onError(e: Throwable) {
        AppLog.logDebug("PayloadCacheRetryHelper", "delayRetry, onError,throwable:$e")
    }
}
