/*
 * Runs one of many small handlers behind a single (Any?) -> Any? function, picked by the
 * actionType fixed at construction. In each handler, target is the captured receiver or value and
 * param is the argument of the call. Each branch casts both to the types it expects, so a
 * mismatched pair throws at call time rather than being ignored. Branches are UI side effects that
 * return Unit or null, reducers that return a changed copy of an immutable state, or predicates
 * that return a Boolean. Any actionType outside 0..28 falls to the final branch, which treats
 * target as an image load callback.
 */
package app.dispatch2

import analytics.events.SchoolJoinTracker
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.TargetActionTask
import app.account3.AccountManager
import app.animation4.MiscActionDispatcher
import app.camera.LordeVioLineRenderer
import map.model.XYMarker
import app.event.ExitSchoolEvent
import app.zalnoren.proto.EventType
import account.bind.StateUpdater
import app.home.SchoolLuckRaceDelegate
import app.lambdas.LambdaDispatcher
import app.log.AppLog
import app.callaren.CallaRenNewSportListResponse
import app.resources.LanguageManager
import app.jalvenor.PageMode
import app.jalvenor.JalveNorItem
import app.drarario.LordeVioSheetCoordinator
import app.drarario.RouteDetailSheet
import app.run3.RunType
import app.school.SchoolUserResponse
import app.school3.SchoolDailyRankingUserResponse
import app.school3.SchoolUserRankingResponse
import app.signing.ImageLoader
import app.tasks3.CleanupRunnable
import app.teenager.TeenagerProtectDialog
import app.vo.EmojiSectionVo
import app.voice3.SetSourceTask
import devicecompat.hide
import devicecompat.show
import com.blankj.utilcode.util.TimeUtils
import com.hjq.toast.Toaster
import com.sellafen.slytherin.biz_common.widget.MultiLineEditText
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment
import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.account.state.SelectAgeState
import com.dorbevo.sigma.album.dataloader.bean.AlbumBean
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment
import com.dorbevo.sigma.run.notification.RunActiveRecoveryGate
import com.dorbevo.sigma.run.pk.PKRankEndFragment
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import com.dorbevo.sigma.run.recovery.persistence.RunCadencePersistenceFailure
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState
import com.dorbevo.sigma.run.state.MemoryStampState
import album.repo.AlbumRepo
import onboarding.ProfileStep
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.ColdStorageRepairGate
import run.recovery.RunAccountSessionFence
import run.recovery.store.RunCadencePersistenceWriter
import run.recovery.store.RunRecoveryResetAuthorization
import selsarix.SelsaRixVo
import track.model.LoadStatus
import track.model.MapViewStatus
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds only the two constructor fields and keeps no other state, so one instance can be invoked
 * any number of times wherever a one-argument function is accepted.
 */
public class ActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val actionType: Int,
) : (Any?) -> Any? {

    override fun invoke(param: Any?): Any? {
        when (actionType) {
            0 -> {
                // Passes the widget's stored lastText, not the Int argument, to its input
                // listener; if no listener is set, nothing happens.
                val viewBinder = target as MultiLineEditText
                val text = param as Int?
                viewBinder.onInputListener?.onTextChanged(viewBinder.lastText)
                return null
            }

            1 -> {
                val fragment = target as SelectAgeFragment
                val state = param as SelectAgeState
                val birthYear = state.birthYear
                // With no year chosen, dispatches a StateUpdater and schedules
                // TargetActionTask(fragment, 9) on the root view one second later. It returns
                // without tracking or navigation.
                if (birthYear == null) {
                    fragment.viewModel.dispatch(StateUpdater(Color.parseColor("#FFE55B20"), 0))
                    fragment.viewBinding.root.postDelayed(TargetActionTask(fragment, 9), 1000)
                } else {
                    fragment.hideKeyboard()
                    val submitTracker = TrackerFactory.getTracker()
                    val submitEvent = TrackEvent2.Builder()
                    submitEvent.eventId = 115163
                    submitEvent.pageName = "onboarding_guide_born_year"
                    submitEvent.eventName = "onboarding_guardian_age_submit"
                    submitEvent.eventType = EventType.CLICK
                    submitTracker.track(submitEvent)
                    // One cached "yyyy" formatter per thread, because SimpleDateFormat is not
                    // thread-safe.
                    val format = TimeUtils.getSafeDateFormat("yyyy")
                    // Age is the current calendar year minus birthYear, ignoring month and day.
                    // For example, a birthYear 13 less than the current year gives 13 and opens
                    // the guardian dialog, even if that birthday has not yet come this year.
                    val age = format.format(Date(System.currentTimeMillis())).toInt() - birthYear
                    // Over 100 only shows a toast and stays on the page. Below 14, including a
                    // future year that gives a negative age, opens the guardian dialog with a
                    // LambdaDispatcher bound to this fragment and year. Exactly 14 up to 100 goes
                    // straight to onYearSelected.
                    if (age > 100) {
                        Toaster.show(LanguageManager.getLocalizedString(R.string.onboarding_ageSeemsWrong))
                    } else if (age < 14) {
                        TeenagerProtectDialog(
                            fragment.requireContext(),
                            birthYear,
                            "register",
                            MiscActionDispatcher(6),
                            LambdaDispatcher(0, fragment, birthYear),
                        ).show()
                        // The popup impression is tracked after show() is called, so it fires only
                        // on the under-14 path.
                        val popupTracker = TrackerFactory.getTracker()
                        val popupEvent = TrackEvent2.Builder()
                        popupEvent.eventId = 115165
                        popupEvent.pageName = "onboarding_guide_born_year"
                        popupEvent.eventName = "onboarding_guardian_popup_show"
                        popupEvent.eventType = EventType.IMPRESSION
                        popupTracker.track(popupEvent)
                    } else {
                        fragment.onYearSelected(birthYear)
                    }
                }
                return Unit
            }

            2 -> {
                val viewBinder = target as StepOneFragment
                val stepOneState = param as OnboardingState
                (stepOneState.nickName ?: AccountManager.getUserInfo()?.wechatName).let {
                    viewBinder.viewBinding.edtOnboardNickname.setText(it)
                }
                return Unit
            }

            3 -> {
                val activity = target as LoginEntryActivity
                val tag = param as Int
                // Closes the login entry screen whatever tag value arrives.
                activity.finish()
                return Unit
            }

            4 -> {
                val type = target as ProfileStep
                val state = param as OnboardingState
                // Reducer that returns the state with only profileStep replaced by the captured
                // step.
                return state.copy(profileStep = type)
            }

            5 -> {
                val repo = target as AlbumRepo
                val cursor = param as Cursor
                AppLog.logDebug(
                    "XhsAlbumRepo",
                    "albumLoadFinish map start ${repo.albumLoadDisposable} ${repo.albumLoadDisposable?.isDisposed()}",
                )
                // Builds one AlbumBean per cursor row, in cursor order. The debug logs before and
                // after record the repo's current load disposable and whether it has been
                // disposed.
                val albums = LinkedList<AlbumBean>()
                // Rewinding to -1 makes the first moveToNext land on row 0 when the cursor is
                // already on or past it.
                if (cursor.position >= 0) {
                    cursor.moveToPosition(-1)
                }
                // An empty cursor yields an empty list. The cursor is read from but never closed
                // here.
                while (cursor.moveToNext()) {
                    albums.add(AlbumBean.CursorParser.fromCursor(cursor))
                }
                AppLog.logDebug(
                    "XhsAlbumRepo",
                    "albumLoadFinish map finish ${repo.albumLoadDisposable} ${repo.albumLoadDisposable?.isDisposed()}",
                )
                return albums
            }

            6 -> {
                val iv = target as ImageView
                val bitmap = param as Bitmap?
                iv.setImageBitmap(bitmap)
                return Unit
            }

            7 -> {
                val e = target as Exception
                val state = param as TrainingPlanState
                // Clears the loading flag and stores the exception message, with a fixed fallback
                // string when the message is null.
                return state.copy(isLoading = false, errorMessage = e.message ?: "\u83B7\u53D6\u8BAD\u7EC3\u8BA1\u5212\u5931\u8D25")
            }

            8 -> {
                // Merge rule that keeps the first value and ignores the second, even when the
                // first is null.
                val oldThing = target as SelsaRixVo.SelsaRixInfo?
                val newThing = param as SelsaRixVo.SelsaRixInfo?
                return oldThing
            }

            9 -> {
                val activity = target as HomeActivity
                val tag = param as Boolean
                AppLog.logDebug(activity.logTag, "\u6536\u5230 SHOES_CHANGED\uff0c\u5237\u65B0\u8DD1\u978B\u7F13\u5B58")
                // Re-fetches the shoe list through the home view model after logging the event.
                activity.homeBizViewModel.fetchShoesList()
                return Unit
            }

            10 -> {
                val delegate = target as SchoolLuckRaceDelegate
                val state = param as SchoolLuckyHomeState
                // schoolInfo and runInfo are checked separately, so a state carrying only one of
                // them refreshes just that part of the card.
                if (state.schoolInfo != null) {
                    AppLog.logInfo("SchoolLuckRaceDelegate", "CalendarCard\u4E3B\u52A8\u66F4\u65B0 schoolInfo \u66F4\u65B0\u5B66\u6821\u5361\u7247\u4EE5\u53CA\u5956\u52B1\u6C14\u6CE1")
                    delegate.bindTopInfo(state.schoolInfo)
                    // cardController may be null, in which case only the top info is rebound.
                    delegate.cardController?.onDataUpdated(state.schoolInfo)
                }
                if (state.runInfo != null) {
                    AppLog.logInfo("SchoolLuckRaceDelegate", "CalendarCard\u4E3B\u52A8\u66F4\u65B0refreshSchoolRunNumberInfo")
                    delegate.updateDistanceCard(state.runInfo)
                }
                return Unit
            }

            11 -> {
                val fragment = target as RunTypeBottomSheetDialogFragment
                val distanceStep = param as Int
                val currentState = fragment.state
                // Lowers the target by distanceStep units: 100 m per unit in DISTANCE mode with a
                // floor of 500 m, and 300 s per unit in DURATION mode with a floor of 300 s. Other
                // modes return the state unchanged. For example, 1000 m with a step of 6 gives
                // 400, which is clamped to 500. A negative step raises the target with no upper
                // limit here.
                return when (currentState.mode) {
                    RunType.DISTANCE -> {
                        val current = currentState.targetDistanceMeters
                        // Multiplying by a Long literal widens distanceStep, so the product is
                        // computed as Long, not Int.
                        val next = current - distanceStep * 100L
                        currentState.copy(targetDistanceMeters = if (next < 500L) 500L else next)
                    }

                    RunType.DURATION -> {
                        val current = currentState.targetDurationSeconds
                        val next = current - distanceStep * 300L
                        currentState.copy(targetDurationSeconds = if (next < 300L) 300L else next)
                    }

                    else -> currentState
                }
            }

            12 -> {
                val newMapStatus = target as MapViewStatus
                val state = param as MonthlyReportState
                // Changing the map view status also empties provinceRouteData.
                return state.copy(
                    provinceRouteData = emptyList(),
                    mapViewStatus = newMapStatus,
                )
            }

            13 -> {
                val renderer = target as LordeVioLineRenderer
                val marker = param as XYMarker?
                renderer.highlightMarker = marker
                return Unit
            }

            14 -> {
                val sheet = target as RouteDetailSheet
                val photoPosition = param as Int
                // toList() hands the click handler a new list of the sheet's photo URLs, along
                // with the tapped index.
                sheet.onPhotoClick.invoke(
                    sheet.photoUrls.toList(),
                    photoPosition,
                )
                return Unit
            }

            15 -> {
                val coordinator = target as LordeVioSheetCoordinator
                val item = param as JalveNorItem
                // The callback is told about the selection before the detail page for the same
                // item is opened.
                coordinator.callback.onItemSelected(item)
                coordinator.openDetail(item, PageMode.DETAIL)
                return Unit
            }

            16 -> {
                val resp = target as CallaRenNewSportListResponse
                val state = param as CallaRenNewState
                // Stores the response and marks the sport list load as SUCCESS. Other fields keep
                // their values.
                return state.copy(
                    sportNoteResponse = resp,
                    sportListLoadStatus = LoadStatus.SUCCESS,
                )
            }

            17 -> {
                val fragment = target as MapRunGameFragment
                val event = param as ExitSchoolEvent?
                fragment.viewBinding.root.postDelayed(CleanupRunnable(2), 500)
                fragment.loadSchoolData()
                fragment.viewBinding.schoolBanner.setVisibility(View.GONE)
                fragment.viewBinding.schoolPanel.setVisibility(View.GONE)
                SchoolJoinTracker.trackEvent(SchoolJoinTracker.SchoolJoinEvent("return_on_school"))
                return Unit
            }

            18 -> {
                val fragment = target as MarathonCameraFragment
                val error = param as String
                // Logs the error text, then reports a fixed "camera_failed" reason rather than the
                // text itself.
                AppLog.logError("MarathonCameraFragment", "Camera error: $error")
                fragment.reportFailure("camera_failed")
                return Unit
            }

            19 -> {
                val fragment = target as PKRankEndFragment
                val callback = param as OnBackPressedCallback?
                fragment.binding?.pkRankEndBackIv?.performClick()
                return Unit
            }

            20 -> {
                val fragment = target as PKRankingFragment
                val hasContent = param as Boolean
                // true shows the loading view. false hides it, then runs any queued update once
                // and clears the field so the same update is not run again.
                if (hasContent) {
                    fragment.binding?.loadingView?.show()
                } else {
                    fragment.binding?.loadingView?.hide()
                    fragment.pendingUpdate?.invoke()
                    fragment.pendingUpdate = null
                }
                return Unit
            }

            21 -> {
                val resp = target as SchoolDailyRankingUserResponse
                val state = param as SchoolDailyRankingState
                // Stores the daily ranking response, stops loading and clears any earlier error.
                return state.copy(
                    schoolDailyRankingUserResponse = resp,
                    isLoading = false,
                    errorMessage = null,
                )
            }

            22 -> {
                val resp = target as SchoolUserRankingResponse?
                val state = param as SchoolUserRankingState
                // A null response becomes an empty list, but the state is still marked loaded with
                // no error.
                val list = resp?.userRankingList ?: emptyList()
                return state.copy(
                    mySchoolRankingList = list,
                    isMySchoolLoading = false,
                    mySchoolErrorMessage = null,
                    isMySchoolLoaded = true,
                )
            }

            23 -> {
                val fence = target as RunAccountSessionFence
                val cause = param as RunRecoveryResetAuthorization
                // True only when all four checks pass: the repair gate is REPAIRING, recovery is
                // enabled, the fence equals the application's current fence, and the reset cause
                // has the same account identity. && stops at the first false check, in this order.
                return ApplicationRunActiveRecovery.repairGate.state.get() ==
                    ColdStorageRepairGate.GateState.REPAIRING &&
                    RunActiveRecoveryGate.isRecoveryEnabled() &&
                    ApplicationRunActiveRecovery.instance.currentFence() == fence &&
                    cause.accountIdentity == fence.accountIdentity
            }

            24 -> {
                val writer = target as RunCadencePersistenceWriter
                val cause = param as Throwable?
                val shouldFail = synchronized(writer.lock) {
                    writer.failure == null && (!writer.closed || cause != null)
                }
                if (shouldFail) {
                    writer.fail(
                        RunCadencePersistenceFailure(
                            cause ?: IllegalStateException("Cadence persistence consumer terminated before normal drain"),
                        ),
                    )
                }
                return Unit
            }

            25 -> {
                val expectedOwner = target as RunSessionEngine?
                val currentOwner = param as RunSessionEngine?
                return currentOwner !== expectedOwner
            }

            26 -> {
                val resp = target as SchoolUserResponse?
                val state = param as SchoolMateStatusState
                // A null response gives an empty user list and anim4e of 0.0. The state is still
                // marked loaded with no error.
                val list = resp?.schoolUserList ?: emptyList()
                return state.copy(
                    schoolUserList = list,
                    anim4e = if (resp != null) resp.anim4e else 0.0,
                    isLoading = false,
                    errorMessage = null,
                    isLoaded = true,
                )
            }

            27 -> {
                val emoji = target as EmojiSectionVo.EmojiVo?
                val state = param as MemoryStampState
                // With a null emoji, both emoji fields become null, but navigation to the publish
                // page is still requested.
                val emojiText = emoji?.unicode
                var checkedEmojiText: String? = null
                if (emoji != null) {
                    checkedEmojiText = emoji.toEmojiString()
                }
                return state.copy(
                    checkedEmojiUnicode = emojiText,
                    checkedEmojiText = checkedEmojiText,
                    navigateRunningNotePublishPage = true,
                )
            }

            28 -> {
                val reference = target as AtomicReference<*>
                val cause = param as Throwable?
                return SetSourceTask.deleteDownloaded(reference)
            }

            else -> {
                // Generic types are erased at runtime, so only the LoadCallback type is checked
                // here. param must be a non-null Bitmap, or the cast throws.
                @Suppress("UNCHECKED_CAST")
                val viewBinder = target as ImageLoader.LoadCallback<Bitmap>
                viewBinder.onSuccess(param as Bitmap)
                return Unit
            }
        }
    }
}
