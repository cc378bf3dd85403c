/*
 * Fetches the school activity once and fills the home fragment's school PK button from the reply.
 * run() passes the API result twice through ScreenshotUtil.toFlow, logs upstream flow errors and
 * hands each emitted response to the private collector. The collector first stores the reply data
 * in GlobalMatchInfo. Through the fragment's luckRaceDelegate it then sets the avatar image, score
 * texts, proportional bar weights, match date, school badges and names, and finally shows the
 * button. An unsuccessful response changes nothing, and a null delegate leaves only the global
 * update. Because the collector edits views, run() must be called from a coroutine on the main
 * thread.
 */
package app.home

import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import analytics2.EntryTracker
import app.animation4.SwitchCallback
import app.config4.TimeZoneUtils
import com.airbnb.mvrx.withState
import app.log.AppLog
import app.request.SchoolActivityRequest
import app.response.BaseResponse
import app.school.dto.SchoolActivityDto
import app.screenshot.ScreenshotUtil
import com.dorbevo.sigma.home.HomeFragment
import invite.GlobalMatchInfo
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class UpdateSchoolButtonCoroutine(
    private val fragment: HomeFragment,
) {
    private class SchoolActivityCollector(
        private val fragment: HomeFragment,
    ) : FlowCollector<BaseResponse<SchoolActivityDto>> {
        /**
         * Runs in the collecting coroutine, once per emitted response.
         */
        override suspend fun emit(value: BaseResponse<SchoolActivityDto>) {
            AppLog.logInfo("HomeFragment", "get school activity end!")
            if (value.success) {
                val data = value.data
                // The data, possibly null, is stored globally before the delegate check, so this
                // happens even when there is no delegate to update.
                GlobalMatchInfo.setMatchInfo(data)

                // A missing picture URL becomes an empty string. That, together with a null match
                // info, is the nothing-to-show case below.
                val activityImageUrl = value.data?.activityInfo?.smallPicUrl ?: ""
                val schoolPkMatchInfo = value.data?.schoolMatchInfo
                val delegate = this@SchoolActivityCollector.fragment.luckRaceDelegate
                if (delegate != null) {
                    delegate.schoolState = schoolPkMatchInfo
                    delegate.text = activityImageUrl
                    val binding = delegate.binding
                    // Only the avatar image is hidden here; the PK button's visibility is left as
                    // it was.
                    if (activityImageUrl.isEmpty() && schoolPkMatchInfo == null) {
                        binding.avatarImage.visibility = View.GONE
                    } else {
                        // withState calls the callback synchronously with the calendar view
                        // model's current state, before any image is set.
                        withState(delegate.calendarViewModel, SwitchCallback(delegate, 16))
                        // When only match info is present, this parses the empty string into an
                        // empty URI.
                        binding.avatarImage.setImageURI(Uri.parse(activityImageUrl))
                        val pkButton = binding.schoolPkButton
                        if (schoolPkMatchInfo != null) {
                            pkButton.callback = schoolPkMatchInfo
                            // A missing school or distance counts as 0 in the score shown.
                            val ownScore = schoolPkMatchInfo.currentSchoolInfo?.totalDistance ?: 0L
                            val rivalScore = schoolPkMatchInfo.opponentSchoolInfo?.totalDistance ?: 0L
                            pkButton.updateScore(
                                ownScore,
                                pkButton.schoolPkBinding.llMineScoreBg,
                                pkButton.schoolPkBinding.tvMinePkScoreUnit,
                                pkButton.schoolPkBinding.tvSchoolMineScore,
                            )
                            pkButton.updateScore(
                                rivalScore,
                                pkButton.schoolPkBinding.llOtherScoreBg,
                                pkButton.schoolPkBinding.tvOtherPkScoreUnit,
                                pkButton.schoolPkBinding.tvSchoolOtherScore,
                            )

                            // Bar weights follow the scores, capped at a 3:1 ratio
                            var ownWeight = if (ownScore == 0L) 1.0f else ownScore.toFloat()
                            // A zero score is weighted 1, so neither bar collapses and the ratio
                            // checks below never divide by zero.
                            var rivalWeight = if (rivalScore == 0L) 1.0f else rivalScore.toFloat()
                            // Example: scores 900 and 100 give a ratio of 9, above 3, so the
                            // weights become 3 and 1. Scores 200 and 100 keep the weights 200 and
                            // 100.
                            if (ownWeight > rivalWeight && ownWeight / rivalWeight > 3.0f) {
                                rivalWeight = 1.0f
                                ownWeight = 3.0f
                            }
                            if (ownWeight < rivalWeight && rivalWeight / ownWeight > 3.0f) {
                                ownWeight = 1.0f
                                rivalWeight = 3.0f
                            }
                            // Width 0 with a weight lets the LinearLayout parent share its space
                            // between the two halves by weight.
                            val ownParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                            ownParams.weight = ownWeight
                            pkButton.schoolPkBinding.flSchoolMinePkInfo.layoutParams = ownParams
                            val rivalParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                            rivalParams.weight = rivalWeight
                            pkButton.schoolPkBinding.flSchoolOtherPkInfo.layoutParams = rivalParams

                            pkButton.schoolPkBinding.imMineSchoolLogo.setImageURI(
                                Uri.parse(schoolPkMatchInfo.currentSchoolInfo?.schoolInfo?.badgeImgUrl ?: ""),
                            )
                            pkButton.schoolPkBinding.tvSchoolMineName.text = schoolPkMatchInfo.currentSchoolInfo?.schoolInfo?.name ?: ""

                            // When matchDate is null the date text is not touched, so the previous
                            // text stays visible.
                            if (schoolPkMatchInfo.matchDate != null) {
                                val time = schoolPkMatchInfo.matchDate ?: 0L
                                // A non-positive timestamp, or a formatting exception, shows an
                                // empty date.
                                val dateText = if (time > 0L) {
                                    try {
                                        // Formats as a two-digit month and day in the zone chosen
                                        // by TimeZoneUtils with no explicit zone.
                                        val format: DateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
                                        format.timeZone = TimeZoneUtils.getTimeZoneOrDefault(null)
                                        format.format(Date(time))
                                    } catch (e: Exception) {
                                        ""
                                    }
                                } else {
                                    ""
                                }
                                pkButton.schoolPkBinding.tvSchoolPkDate.text = dateText
                            }

                            pkButton.schoolPkBinding.imOtherSchoolLogo.setImageURI(
                                Uri.parse(schoolPkMatchInfo.opponentSchoolInfo?.schoolInfo?.badgeImgUrl ?: ""),
                            )
                            pkButton.schoolPkBinding.tvSchoolOtherName.text = schoolPkMatchInfo.opponentSchoolInfo?.schoolInfo?.name ?: ""
                        }
                        // The button is shown whenever there is a URL or match info, even if the
                        // match info itself is null.
                        binding.schoolPkButton.visibility = View.VISIBLE
                        // An impression is tracked on every successful emission that shows the
                        // button.
                        EntryTracker.trackEntryImpression(null)
                    }
                }
            }
        }
    }

    suspend fun run() {
        val trailViewModel = this.fragment.trailViewModel
        // The request always asks with matchDate set to 0.
        val apiResult = trailViewModel.apiProvider.schoolApi.fetchSchoolActivity(SchoolActivityRequest(matchDate = 0))
        // catch handles only exceptions raised upstream in the flow; an exception thrown inside
        // the collector is not caught here and propagates out of run().
        ScreenshotUtil.toFlow(
            ScreenshotUtil.toFlow(apiResult),
        ).catch { e ->
            AppLog.logDebug("HomeFragment", "catch:${e.message}")
        }.collect(
            SchoolActivityCollector(
                this@UpdateSchoolButtonCoroutine.fragment,
            ),
        )
    }
}
