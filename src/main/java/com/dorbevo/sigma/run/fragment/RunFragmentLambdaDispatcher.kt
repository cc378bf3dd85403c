/*
 * Packs several unrelated fragment callbacks and state reducers into one function object, chosen
 * by the case number given at construction. Cases 0 to 3 cast target to a fragment, act on its
 * views or view model, and return Unit. Case 4 and the fallback treat target as a response and
 * return an updated copy of the state passed in.
 */
package com.dorbevo.sigma.run.fragment

import android.text.TextUtils
import android.view.View
import app.event.EmojiCheckedEvent
import app.media2.VibrationUtils
import app.school.UserSchoolResponse
import app.school3.SchoolCalendarItem
import app.school3.SchoolDailyRankingResponse
import devicecompat.ViewAnimUtils
import com.dorbevo.sigma.run.pk.PKRankEndFragment
import com.dorbevo.sigma.run.pk.PKRunGameFragment
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.pk.state.SchoolMatchState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState

/**
 * 按 case 分发的多用途 Lambda，target 为各分支捕获的对象
 */
class RunFragmentLambdaDispatcher(
    private val target: Any?,
    private val case: Int
) : (Any?) -> Any? {
    /**
     * Each branch casts target and p1 to fixed types, so pairing a case with the wrong arguments
     * fails with a cast error at call time.
     */
    override fun invoke(p1: Any?): Any? {
        return when (case) {
            0 -> {
                val it = target as RunGameQuitFragment
                // Ignores p1 and only reveals the third quit-step text.
                ViewAnimUtils.visible(it.viewBinding.tvQuitGameStep3Text)
                Unit
            }

            1 -> {
                val it = target as RunningNotePublishFragment
                val state = p1 as EmojiCheckedEvent
                it.viewModel.setShoeEmojiAction(state.unicode, state.emojiText)
                it.viewModel.saveRunNoteData()
                // The first event leaves scene as it is and sets the flag. Every later event sets
                // scene to edit_emoji.
                if (it.shoesSelectedFlag) {
                    it.scene = "edit_emoji"
                }
                it.shoesSelectedFlag = true
                Unit
            }

            2 -> {
                val it = target as PKRankEndFragment
                val school = p1 as SchoolCalendarItem
                // Gives light haptic feedback, stores the tapped item as the ranking selection,
                // reloads with true and hides the scroll-top control.
                VibrationUtils.INSTANCE.performHapticFeedback(VibrationUtils.HapticStyle.LIGHT)
                it.rankingState = school
                it.reloadRanking(true)
                it.setScrollTopVisible(false)
                Unit
            }

            3 -> {
                val it = target as PKRunGameFragment
                val state = p1 as SchoolMatchState
                // TextUtils.isEmpty treats null and empty alike, so a state without a school id
                // hides the list. INVISIBLE keeps the list's layout space.
                if (TextUtils.isEmpty(state.userSchoolId)) {
                    it.binding.recyRank.visibility = View.INVISIBLE
                } else {
                    it.binding.recyRank.visibility = View.VISIBLE
                }
                Unit
            }

            4 -> {
                // Reducer step: a null response is stored as it is, loading ends and any earlier
                // error is cleared.
                val response = target as SchoolDailyRankingResponse?
                val state = p1 as SchoolDailyRankingState
                state.copy(
                    isLoading = false,
                    schoolRankingResponse = response,
                    errorMessage = null
                )
            }

            else -> {
                // Any case other than 0 to 4 lands here, negatives included. schoolInfo becomes
                // null when the response or any link in its chain is null, yet isLoaded is still
                // set to true.
                val it = target as UserSchoolResponse?
                val state = p1 as UserSchoolState
                val schoolInfo = it?.userSchoolInfo?.schoolInfo
                state.copy(
                    isLoading = false,
                    userSchoolResponse = it,
                    schoolInfo = schoolInfo,
                    isLoaded = true,
                    errorMessage = null
                )
            }
        }
    }
}
