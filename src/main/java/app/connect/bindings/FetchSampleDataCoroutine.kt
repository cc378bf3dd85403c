/*
 * Reads Samsung Health samples for the given keys on the IO dispatcher. It always reports them to
 * the callback as a code-0 NativeResult holding a list of sampleKey/sampleValue maps. Any
 * non-cancellation failure is logged and reported as an empty list, which the callback cannot tell
 * apart from no data.
 */
package app.connect.bindings

import app.health.read.SamsungHealthDataSourceImpl
import bridge2.SamsungHealthSampleDataService
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun fetchSampleData(
    callback: ResultListener2,
    keys: List<String>,
) {
    val samples = try {
        withContext(Dispatchers.IO) {
            SamsungHealthSampleDataService(
                SamsungHealthDataSourceImpl(Utils.getApp()),
            ).fetchSamples(keys)
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being turned into an empty
        // result.
        throw e
    } catch (e: Exception) {
        AppLog.logError(
            "SamsungHealthSampleBridge",
            "fetchSamsungHealthSampleData failed",
            e,
        )
        emptyList()
    }

    callback.onResult(
        NativeResult(
            0,
            mapOf(
                "samples" to ArrayList(
                    samples.map { sample ->
                        mapOf(
                            "sampleKey" to sample.sampleKey,
                            "sampleValue" to sample.sampleValue,
                        )
                    },
                ),
            ),
            "成功获取数据",
        ),
    )
}
