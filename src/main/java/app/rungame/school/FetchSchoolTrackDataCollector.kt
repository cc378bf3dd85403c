/*
 * Turns each school-track response into map tracks and a summary event. emit stops on a response
 * without data. Otherwise it maps every runway to a Track, taking the marker from a "U+XXXX" mood
 * string and the end point from the run's end location. It then sends the list and the response to
 * the view model. When a city summary is present, it launches PostSchoolTrackEventJob with a key
 * that ends in the school id.
 */
package app.rungame.school

import com.dorbevo.sigma.run.repository.TrackPoint
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMapViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.callaren.CallaRenResponse
import mapstate.SchoolMapStateUpdater
import app.response.BaseResponse
import track.model.Track

class FetchSchoolTrackDataCollector(
    private val viewModel: SchoolMapViewModel,
    private val schoolId: String,
) : FlowCollector<BaseResponse<CallaRenResponse>> {
    override suspend fun emit(response: BaseResponse<CallaRenResponse>) {
        // A null body means neither the track update nor the summary event happens.
        val data = response.data ?: return
        val tracks = data.userRunways
        if (tracks != null) {
            val tracksList = tracks.map { track ->
                val rawEmoji = track.sportNote?.mood?.takeIf { !it.isBlank() } ?: "U+1F3C3"

                val moodEmoji = if (rawEmoji.isNotEmpty()) {
                    try {
                        // Only "U+" followed by 4 to 6 hex digits is decoded: for example,
                        // "U+1F600" becomes "1F600", which is 128512, a valid code point, so
                        // toChars gives its two-char string. Any other text, an invalid code point
                        // or a parse failure gives "".
                        if (rawEmoji.matches(Regex("^U\\+[0-9A-Fa-f]{4,6}$"))) {
                            val unicodeNumber = rawEmoji.substring(2).toInt(16)
                            if (Character.isValidCodePoint(unicodeNumber)) {
                                String(Character.toChars(unicodeNumber))
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } catch (_: Exception) {
                        null
                    }
                } else {
                    null
                } ?: ""

                // Missing end coordinates default to 0.0 and the time to 0. The colour is
                // "#07E882" when runTotal is 2 or more, so a runTotal of 1 gives "#13623A".
                TrackPoint(
                    track.sportNote?.trackLocation?.endGis?.longitude ?: 0.0,
                    track.sportNote?.trackLocation?.endGis?.latitude ?: 0.0,
                    track.sportNote?.trackLocation?.endGis?.locatetime ?: 0
                ).let { point ->
                    Track(
                        id = track.runwayId ?: "",
                        sections = track.trackPoints,
                        runTotal = track.runTotal,
                        emojiMarker = moodEmoji,
                        score = track.score,
                        endTrackPoint = point,
                        color = if (track.runTotal >= 2) "#07E882" else "#13623A"
                    )
                }
            }
            // Sent only when userRunways is non-null. A null list skips the map update but still
            // goes on to the summary event below.
            viewModel.sendAction(SchoolMapStateUpdater(14, tracksList, data))
        }

        // 从 CallaRenResponse 中直接获取成就和路线数据
        val cityRunwaySummary = data.cityRunwaySummary ?: return
        // Reached only with a non-null city summary. A missing province summary becomes an empty
        // list and does not stop the event.
        val provinceRunwaySummary = data.provinceRunwaySummary ?: emptyList()

        // 创建带有schoolId后缀的事件key
        val eventKey = "achievement_summary_$schoolId"

        // 发送事件到LittleBus
        viewModel.viewModelScope.launch {
            // The post runs in its own coroutine, so emit returns before it finishes, and an
            // exception there is not caught by the flow's catch.
            PostSchoolTrackEventJob(eventKey, cityRunwaySummary, provinceRunwaySummary, schoolId).run()
        }
    }
}
