/*
 * Adapts many single-argument callbacks into one class: each instance holds a branch number plus
 * two captured values, and invoke runs the branch chosen at construction on the argument it
 * receives. The branches cover phone-binding confirmation, plan-card impression tracking, invite
 * links from the clipboard, training-plan date selection, drag start, data-import RN events,
 * monthly-report upload results, the map-diary tab panel, recovery failure metrics, run-session
 * engine events and location results. Every branch casts first, second and p1 to the types it
 * expects, so wiring an instance with the wrong kind or values fails with a ClassCastException at
 * call time. All branches return Unit except kind 9, which returns a metric attribute map.
 */
package app.callbacks

import android.content.Context
import android.view.View
import androidx.compose.ui.geometry.Offset
import app.account3.AccountManager
import app.callback.TaskRunner
import app.chart.model.TPlanCandidate
import app.clipboard.ClipboardParser
import app.dispatch4.PopupScheduler
import app.download5.LocationState
import app.zalnoren.proto.EventType
import app.i18n.LocalizedText
import app.log.AppLog
import app.map2.MapCommonManager
import app.callaren.CallaRenNewTotalResponse
import app.queue.TaskDispatcher
import app.recovery2.RecoveryManager
import rnevent.RnEvent
import app.run2.MetricKey
import app.scope.ApplicationScope
import app.task4.TaskState
import app.trainingplan.ui.VerticalPosition
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.monthlyreport.MonthlyReportFragment
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportUploadState
import com.dorbevo.sigma.run.adapter.CommonPagerAdapter
import com.dorbevo.sigma.run.diary.adapter.CallaRenCityItem
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.diary.DiaryCityListFragment
import com.dorbevo.sigma.run.recovery.runtime.RecoveryControlState
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine
import com.dorbevo.sigma.run.recovery.runtime.RunSourceIdentity
import com.lorvodex.labsi18n.R
import invite.GlobalInviteManager
import java.net.URLDecoder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import com.dorbevo.sigma.connect.viewmodel.handleSelsaRixDeleted
import run.recovery.store.RunGpsDeliveryDepth
import shorturl.ShortUrl2Origin
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

/**
 * The kind picks the branch once at construction, so a given instance always runs the same code.
 * The types expected in first, second and p1 are defined only by the matching branch below.
 */
class BroadcastController(
    val kind: kotlin.Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {
    /**
     * Any kind outside 0 to 11 falls to the final else branch and is treated as a location
     * callback. Kind 7 ignores p1 entirely.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> { // confirm binding and continue
                val fragment = first as PhoneBindBottomSheetFragment
                val callback = second as Function0<*>
                val dialog = p1 as BottomSheetDialog
                // The dialog is dismissed before the checkbox is ticked and the continuation runs.
                // If the fragment's binding is already null, the safe calls skip the checkbox, but
                // the callback still runs.
                dialog.dismiss()
                fragment.binding?.cbPhoneBindAgreement?.isChecked = true
                callback.invoke()
                return Unit
            }
            1 -> {
                val view = first as RichContentBlockView
                val tpCardPosition = second as String
                val candidate = p1 as TPlanCandidate
                // The constant 1 and the position string are passed through to the view's tracking
                // method unchanged.
                view.trackPlanCardShow(candidate, 1, tpCardPosition)
                return Unit
            }
            2 -> { // resolve an invite long link copied to the clipboard
                val context = second as Context
                // Only the expanded long URL is used; the first captured value is never read in
                // this branch.
                val longUrl = (p1 as ShortUrl2Origin).getLongUrl()
                try {
                    AppLog.logDebug("ClipboardManager", "处理长链接: $longUrl")
                    var deepLink = ""
                    try {
                        // The first capture group of the deeplink pattern is URL-decoded with
                        // UTF-8. A missing match or a decoding exception leaves deepLink blank,
                        // and that blank value is still stored into inviteRNUrl.
                        val matcher = ClipboardParser.deeplinkPattern.matcher(longUrl)
                        if (matcher.find()) {
                            deepLink = URLDecoder.decode(matcher.group(1), "UTF-8")
                        }
                    } catch (e: Exception) {
                        AppLog.logError("ClipboardParser", "提取deeplink链接失败", e)
                    }
                    GlobalInviteManager.inviteRNUrl = deepLink
                    if (deepLink.isBlank()) {
                        AppLog.logWarn("ClipboardManager", "未找到有效的深度链接")
                        PopupScheduler.cancel("clipboard_invite_popup")
                    } else {
                        AppLog.logDebug("ClipboardManager", "提取到深度链接: $deepLink")
                        try {
                            // Adds the entry-type query parameter with the right separator. For
                            // example "x/y" becomes "x/y?pageEntryType=slogan", while "x/y?a=1"
                            // becomes "x/y?a=1&pageEntryType=slogan". If this step throws,
                            // inviteRNUrl keeps the decoded link without the parameter.
                            val withEntryType = if (deepLink.contains("?")) {
                                deepLink + "&pageEntryType=slogan"
                            } else {
                                deepLink + "?pageEntryType=slogan"
                            }
                            AppLog.logDebug("ClipboardManager", "添加参数后的深度链接: $withEntryType")
                            GlobalInviteManager.inviteRNUrl = withEntryType
                        } catch (e: Exception) {
                            AppLog.logError("ClipboardManager", "处理deeplink参数失败，使用原始deeplink", e)
                        }
                        // The uid is read from the long URL, not from the decoded deeplink. A null
                        // or empty uid never matches, so it never suppresses the popup.
                        val uid = ClipboardParser.extractParam(longUrl, ClipboardParser.userIdPattern, "openid")
                        AppLog.logDebug("ClipboardManager", "提取到uid: $uid")
                        // the user's own invite code does not open the popup
                        if (!uid.isNullOrEmpty() && uid == AccountManager.getUserInfo()?.openUserId) {
                            AppLog.logError("ClipboardManager", "自己复制的口令不打开")
                            PopupScheduler.cancel("clipboard_invite_popup")
                            return Unit
                        }
                        // School info is fetched in the application-wide scope, so the request is
                        // not tied to the lifetime of the caller that supplied the context.
                        ApplicationScope.instance.launch {
                            GlobalInviteManager.fetchUserSchoolInfo(context)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the outer block cancels the pending invite popup, in the
                    // same way as the blank-link and own-uid cases.
                    AppLog.logError("ClipboardManager", "处理长链接失败", e)
                    PopupScheduler.cancel("clipboard_invite_popup")
                }
                return Unit
            }
            3 -> {
                val viewModel = first as TrainingPlanViewModel
                val onDateSelectedCallback = second as (String) -> Unit
                val date = p1 as String
                // The view model is updated before the callback receives the same date string.
                viewModel.selectDate(date)
                onDateSelectedCallback(date)
                return Unit
            }
            4 -> { // drag start
                // The float box is shared with whatever other code captured the same Ref, so
                // resetting it here starts a new accumulation for this drag. The position and
                // vertical state are only logged.
                val dragOffset = first as Ref.FloatRef
                val state = second as VerticalPosition
                val pos = p1 as Offset
                // ✅ 重置累计位移
                dragOffset.element = 0f
                AppLog.logDebug("TrainingWeekSync", "[三态-标题拖拽] onDragStart pos=$pos state=$state  ← 若周历横滑时也打出这条，说明竖直手势误截获横滑")
                return Unit
            }
            5 -> { // RN event listener
                val fragment = first as DataImportFragment
                val event = second as RnEvent
                val state = p1 as DataImportState
                AppLog.logInfo(fragment.logTag, "rnEventListener : eventKey = ${event.payload.eventKey}, noteId = ${event.payload.noteId}, curSource = ${state.currentDataSource}, needRefreshItem = ${fragment.dataImportHelper}")
                val viewModel = fragment.viewModel
                // A null or blank noteId skips the deletion handling entirely. The import helper
                // is still cleared at the end of the branch.
                val noteId = event.payload.noteId?.takeIf { !it.isBlank() }
                if (noteId != null) {
                    val pendingRef = viewModel.pendingDeletion
                    // The pending deletion is handled only when its noteId equals the event's
                    // noteId; a pending entry for another note is left in place.
                    val pending = pendingRef.get()?.takeIf { it.noteId == noteId }
                    // only the caller that clears the pending entry handles it
                    if (pending != null && pendingRef.compareAndSet(pending, null)) {
                        // Starting UNDISPATCHED runs the handler at once on the current thread, up
                        // to its first suspension point, instead of queuing it on the dispatcher.
                        viewModel.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
                            viewModel.handleSelsaRixDeleted(pending, noteId)
                        }
                    }
                }
                // Cleared on every event, whether or not a deletion was matched.
                fragment.dataImportHelper = null
                return Unit
            }
            6 -> { // upload result
                val uploadState = first as TaskState?
                val fragment = second as MonthlyReportFragment
                val response = p1 as MonthlyReportUploadState
                // START (still running) does nothing. A null state or any state other than SUCCESS is logged as
                // a failure, and the fragment is removed in both finished cases.
                when (uploadState) {
                    TaskState.START -> {
                    }
                    TaskState.SUCCESS -> {
                        AppLog.logDebug("MonthlyReportFragment", "上传成功")
                        fragment.cleanupAndRemove()
                    }
                    else -> {
                        // The return code comes from the upload response p1, even when the state
                        // itself is null.
                        AppLog.logError("MonthlyReportFragment", "上传失败，错误码: ${response.returnCode}")
                        fragment.cleanupAndRemove()
                    }
                }
                return Unit
            }
            7 -> {
                val fragment = first as HistoryTrailFragment
                // Runs on the main thread later, not synchronously. It forwards the second
                // captured value to a task runner created with kind 8, and p1 is not passed on.
                TaskDispatcher.mainHandler.post(TaskRunner(8, fragment, second))
                return Unit
            }
            8 -> { // observe state
                val fragment = first as CallaRenNewFragment
                val totalData = second as CallaRenNewTotalResponse
                val newItem = p1 as CallaRenNewState
                // Cities whose code is null or blank are dropped, while countries are not
                // filtered. A missing name becomes an empty string in both lists.
                val cityItems = newItem.cityData.filter { !it.cityCode.isNullOrBlank() }.map { cityItem ->
                    CallaRenCityItem(
                        cityCode = cityItem.cityCode,
                        cityName = cityItem.cityName ?: "",
                        routeCount = cityItem.trackCount,
                        routeUnit = LocalizedText.getString(R.string.diary_routeCount, "条路线", fragment.requireContext()),
                        distance = cityItem.distance,
                        visitDate = cityItem.date,
                        isNewItem = cityItem.isNewItem,
                        lat = cityItem.lat,
                        lng = cityItem.lng
                    )
                }
                val countryItems = newItem.countryData.map { countryItem ->
                    CallaRenCityItem(
                        countryCode = countryItem.countryCode,
                        cityName = countryItem.countryName ?: "",
                        routeCount = countryItem.trackCount,
                        routeUnit = LocalizedText.getString(R.string.diary_routeCount, "条路线", fragment.requireContext()),
                        distance = countryItem.distance,
                        visitDate = countryItem.date,
                        countryImgUrl = countryItem.flagUrl,
                        isNewItem = countryItem.isNewItem,
                        lat = countryItem.lat,
                        lng = countryItem.lng
                    )
                }
                val level1 = totalData.userGeoStatus
                val tabSpecs = mutableListOf<CallaRenNewFragment.TabSpec>()
                if (cityItems.isNotEmpty()) {
                    tabSpecs += CallaRenNewFragment.TabSpec(
                        fragment = DiaryCityListFragment.create(cityItems),
                        title = "${LocalizedText.getString(R.string.diary_tabChina, "中国", fragment.requireContext())}\u2002${cityItems.size}")
                }
                if (countryItems.isNotEmpty()) {
                    tabSpecs += CallaRenNewFragment.TabSpec(
                        fragment = DiaryCityListFragment.create(countryItems),
                        title = "${LocalizedText.getString(R.string.diary_tabCountry, "国家", fragment.requireContext())}\u2002${countryItems.size}")
                }
                // With no data, the mediator is detached and forgotten and the pager adapter is
                // removed. This keeps a stale tab list from staying bound.
                if (tabSpecs.isEmpty()) {
                    fragment.tabMediator?.detach()
                    fragment.tabMediator = null
                    fragment.binding.viewPager.adapter = null
                    fragment.binding.tabBar.visibility = View.GONE
                } else {
                    // The tab bar is shown only when both lists produced a tab. A single tab is
                    // displayed without a bar.
                    fragment.binding.tabBar.visibility =
                        if (tabSpecs.size > 1) View.VISIBLE else View.GONE
                    // Any earlier mediator is detached before a new adapter and a new mediator are
                    // attached, so only the latest tab list stays linked to the TabLayout.
                    fragment.tabMediator?.detach()
                    val viewPager = fragment.binding.viewPager
                    val adapter = CommonPagerAdapter(fragment, tabSpecs.map { it.fragment })
                    viewPager.adapter = adapter
                    fragment.tabMediator =
                        TabLayoutMediator(fragment.binding.tabLayout, fragment.binding.viewPager) { tab, position ->
                            tab.text = tabSpecs[position].title
                        }.apply { attach() }
                    // Two tabs exist only when cities and countries are both present, so index 1
                    // is the country tab. It is selected without animation only when userGeoStatus
                    // equals 2.
                    if (fragment.binding.tabLayout.tabCount == 2 && level1 == 2) {
                        fragment.binding.viewPager.setCurrentItem(1, false)
                    }
                }
                fragment.binding.greetingText.text = "Hi，${AccountManager.getUserInfo()?.nickname}"
                fragment.binding.summaryText.text = totalData.summaryText
                fragment.binding.contentPanel.visibility = View.VISIBLE
                fragment.binding.rootLayout.visibility = View.VISIBLE
                // The tracked counts use the lists after filtering. For example, three cities with
                // one blank code give an unlocked_city_count of 2.
                val countryCount = countryItems.size
                val cityCount = cityItems.size
                val tracker = TrackerFactory.getTracker()
                val trackEvent = TrackEvent2.EventBuilder()
                trackEvent.eventId = 103938
                trackEvent.pageName = "map_diary_panel"
                trackEvent.eventName = "callaren_map_diary_panel_show"
                trackEvent.putParam(cityCount, "unlocked_city_count")
                trackEvent.putParam(countryCount, "unlocked_country_count")
                trackEvent.eventType = EventType.IMPRESSION
                tracker.track(trackEvent)
                return Unit
            }
            9 -> { // attributes of a failed recovery decision
                val manager = first as RecoveryManager
                val pendingLoad = second as RecoveryManager.PendingLoadObservation
                val completedAtMillis = p1 as Long
                // These fixed attributes describe a blocked decision with a client-side technical
                // failure.
                val attributes = mapOf(
                    MetricKey.DECISION to "blocked",
                    MetricKey.RESULT to "technical_failed",
                    MetricKey.REASON_CODE to "RECOVERY_DECISION_FAILED",
                    MetricKey.ERROR_DOMAIN to "client",
                )
                // Map addition makes a new map in which entries from the duration map win on any
                // key they share with the fixed attributes. The duration is derived from the
                // load's monotonic start time and the completion time in p1.
                return attributes + RecoveryManager.durationAttributes(pendingLoad.startedAtMonotonicMs, completedAtMillis)
            }
            10 -> { // GPS delivery depth event
                val engine = first as RunSessionEngine
                val state = second as RecoveryControlState
                val depth = p1 as RunGpsDeliveryDepth
                // trySend posts without suspending, so this callback never blocks the caller. The
                // event pairs the current session with the new depth.
                engine.events.trySend(RunSessionEngine.Event.GpsDeliveryDepthChanged(state.session, depth))
                return Unit
            }
            11 -> { // foreground read failure
                val engine = first as RunSessionEngine
                val source = second as RunSourceIdentity
                val exception = p1 as Throwable
                // The source identity and the throwable are handed to the engine unchanged.
                engine.recordDurability(source, exception)
                return Unit
            }
            else -> { // location state change
                val manager = first as MapCommonManager
                val callback = second as Function0<*>
                val state = p1 as LocationState
                // Idle runs the captured callback. Error reports result code 0 to the snapshot
                // helper, with the map's current coordinates only when the state says so and nulls
                // otherwise. Any other state does nothing.
                when (state) {
                    is LocationState.Idle -> callback.invoke()
                    is LocationState.Error -> manager.snapshotHelper?.onRequestLocationResult(0, if (state.withCurrentCoordinate) manager.mapView.currentLocationLat else null, if (state.withCurrentCoordinate) manager.mapView.currentLocationLng else null, state.errorType, state.msg)
                }
                return Unit
            }
        }
    }
}
