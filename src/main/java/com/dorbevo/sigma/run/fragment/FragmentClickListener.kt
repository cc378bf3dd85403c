/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The action code
 * picks a branch, and each branch casts target to the one type it expects, so a mismatched pair
 * throws ClassCastException on click. The branches variously send analytics, navigate by route,
 * dismiss a dialog or go back, or run a callback object against a view model's current state
 * through withState. Any code other than 0 to 8 treats target as the Application.
 */
package com.dorbevo.sigma.run.fragment

import app.log.AppLog

import app.lambdas.MultiActionCallback
import android.app.Application
import android.view.View
import app.dispatch5.CaseLambda
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction
import com.dorbevo.sigma.run.pk.PKRankEndFragment
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.dorbevo.sigma.run.pk.PKRunGameFragment
import com.dorbevo.sigma.run.pk.UserRankEndListInfoDialog
import com.dorbevo.sigma.trail.widget.SchoolPkButtionView
import com.dorbevo.sigma.voice.ui.VoiceSettingsActivity
import com.swmansion.rnscreens.ScreenStackHeaderConfig
import com.lorvodex.android.xhscomm.router.Routers
import com.lorvodex.labsi18n.R
import app.discover.AppContainer
import app.router2.FlooRouter
import app.speech.EventTracker
import app.download5.SwitchCallback
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import com.airbnb.mvrx.withState

// ==================== 点击事件监听 ====================
    class FragmentClickListener(val target: Any, val action: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    val f = target as RunningNotePublishFragment
                    f.hideKeyboard()
                    // Reports "empty" when the shoe label still shows the add-shoes placeholder
                    // string and "choose" otherwise, so a picked shoe's name gives "choose".
                    val s = if (f.viewBinding.tvShoes.text.toString() == f.getString(R.string.equip_addShoes)) "empty" else "choose"
                    TrackerFactory.getTracker().send(TrackEvent.Builder().apply {
                        eventId = 107867; pageName = "running_note_editing"
                        eventName = "running_shoe_add_from_publish_click"; eventType = EventType.CLICK
                        attr("shoe_click_type", s)
                    })
                    // Skipped when the fragment has no context, such as after it is detached; the
                    // click is still tracked.
                    f.context?.let { withState(f.viewModel, CaseLambda(9, f, it)) }
                }
                1 -> {
                    val f = target as TrailDetailFragment
                    withState(f.viewModel, SwitchCallback(f, 23))
                }
                2 -> withState((target as PKRankEndFragment).rankingViewModel, StateCopyFunction(26))
                3 -> { val f = target as PKRankingFragment; withState(f.userSchoolViewModel, MultiActionCallback(f, 24)) }
                // The click does nothing unless isMineSelected is true.
                4 -> { val f = target as PKRunGameFragment; if (f.isMineSelected) f.animateSwitch(false) }
                5 -> (target as UserRankEndListInfoDialog).dismiss()
                6 -> {
                    val button = target as SchoolPkButtionView
                    // With no callback set, the click is ignored; a missing school info or id is
                    // sent as an empty string.
                    button.callback?.let { callback ->
                        AppLog.logInfo("SchoolPkButtionView", "click!!!!!!" + callback.winnerSchoolId)
                        FlooRouter.build("sigma://map/run-game-pk")
                            .withString("my_school_id", callback.currentSchoolInfo?.schoolInfo?.schoolId ?: "")
                            .withString("pk_school_id", callback.opponentSchoolInfo?.schoolInfo?.schoolId ?: "")
                            .navigate(false)
                    }
                }
                // The speaker is read from the flow's current value at click time and tracked
                // before navigating.
                7 -> { val f = target as VoiceSettingsActivity; EventTracker.trackSpeaker(109904, "run_setting_page_ck", "voice_pack_click", f.viewModel.voiceSettingsFlow.value.speaker, EventType.CLICK, 0)
                    FlooRouter.build("sigma://run/voice/speaker/settings").navigate(f, null) }
                8 -> (target as ScreenStackHeaderConfig).onBackButtonClick()
                else -> (target as Application).let { app ->
                    AppContainer.getInstance().networkConfig?.prepare()
                    // The React Native network setup is prepared before the settings screen opens.
                    Routers.build("xhsdiscover://rn/rn-settings").open(app)
                }
            }
        }
    }
