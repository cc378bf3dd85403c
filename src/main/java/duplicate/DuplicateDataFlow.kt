/*
 * Turns each duplicate-data response from upstream into one FetchResult. A failed response becomes
 * an Error carrying the server message. A missing or empty note list also becomes an Error.
 * Otherwise each note is mapped through ItemMapper into a Success list. Nothing is fetched until a
 * collector calls collect, which sends every upstream value through the private collector.
 */
package duplicate

import app.data.dto.DuplicateSelsaRixDto
import app.log.AppLog
import app.longlink.event.ItemMapper
import app.response.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "DuplicateDataHelper"

internal class DuplicateDataFlow(
    private val upstream: Flow<BaseResponse<DuplicateSelsaRixDto>>,
    private val helper: DuplicateDataRepository
) : Flow<FetchResult> {
    override suspend fun collect(collector: FlowCollector<FetchResult>) {
        // Each upstream value produces exactly one downstream emission, and upstream exceptions
        // are not caught here.
        upstream.collect(FetchResultCollector(collector, helper))
    }

    private class FetchResultCollector(
        private val collector: FlowCollector<FetchResult>,
        private val helper: DuplicateDataRepository
    ) : FlowCollector<BaseResponse<DuplicateSelsaRixDto>> {
        override suspend fun emit(value: BaseResponse<DuplicateSelsaRixDto>) {
            val result = if (!value.success) {
                AppLog.logError(TAG, "fetchDuplicateSelsaRix failed: ${value.msg}")
                FetchResult.Error(value.msg)
            } else {
                val duplicateNoteFullDetails = value.data?.sportsNoteList
                // A null payload and an empty list take the same Error path, so a response whose
                // sportsNoteList has size 0 never becomes an empty Success.
                if (value.data == null || duplicateNoteFullDetails.isNullOrEmpty()) {
                    AppLog.logError(TAG, "fetchDuplicateSelsaRix failed: 重复数据为空")
                    FetchResult.Error("重复数据为空")
                } else {
                    val allDuplicateList = duplicateNoteFullDetails.map { ItemMapper.toItem(it) }
                    AppLog.logInfo(
                        TAG, "fetchDuplicateSelsaRix success: "
                                + allDuplicateList.joinToString(",") {
                            "${it.noteId}(${it.time})"
                        }
                    )
                    FetchResult.Success(allDuplicateList)
                }
            }
            collector.emit(result)
        }
    }
}
