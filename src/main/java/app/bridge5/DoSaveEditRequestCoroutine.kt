/*
 * Sends an edited marathon record through the sports API, wrapping the call's flow with
 * NetworkStatsCollector, and reports back only when the response succeeds. Update types 1 to 3
 * post the matching image URL (an empty string when null) through postBridgeResult. Type 4 returns
 * the edited finish time directly to the callback.
 */
package app.bridge5

import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.network6.NetworkStatsCollector
import app.network.toFlow
import app.request.UpdateMarathonRequest

/**
 * 更新成绩记录，成功后按 updateType 回调结果
 */
suspend fun doSaveEditRequest(
    repository: MarathonBridge,
    request: UpdateMarathonRequest,
    sourceTag: String,
    callback: ResultListener2,
    editedFinishTime: Int,
) {
    NetworkStatsCollector.wrapFlow(
        repository.repository.sportsApi.updateMarathonRecord(
            request
        ).toFlow(),
        null
    ).collect {
        // A failed response, or any updateType other than 1 to 4, never invokes the callback, so
        // the caller gets no answer in those cases.
        if (it.success) {
            when (request.updateType) {
                1 -> { // 更新号码布
                    repository.postBridgeResult(
                        sourceTag,
                        request.bibNumberImgUrl ?: "",
                        1,
                        callback
                    )
                }
                2 -> { // 更新比赛照片1
                    repository.postBridgeResult(sourceTag, request.racePhotoFirst ?: "", 1, callback)
                }
                3 -> { // 更新比赛照片2
                    repository.postBridgeResult(sourceTag, request.racePhotoSecond ?: "", 1, callback)
                }
                4 -> { // 更新完赛时间
                    // A finish time of zero or less also leaves the callback without a result.
                    if (editedFinishTime > 0) {
                        callback.onResult(
                            NativeResult.success(
                                mapOf(
                                    "editedFinsihTime" to editedFinishTime
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
