/*
 * Dispatches a single callback object to one of many unrelated handlers, choosing the branch by
 * the callId given at construction and casting the captured field and the invoke argument to the
 * types that branch expects. Some branches mutate UI, state holders or maps in place and return
 * Unit, while others build a new immutable state copy or value and return it to the caller.
 * Because every branch casts blindly, the field and argument must match the callId's expected
 * types or invoke throws ClassCastException. The instance holds no mutable state of its own, so
 * one instance can be invoked repeatedly.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.util.TypedValue
import android.content.res.Resources

import app.account3.AccountManager
import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Typeface
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.airbnb.epoxy.EpoxyController
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2
import com.dorbevo.sigma.chat.dialog.BlurInfoDialogFragment
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.samsung.sync.SyncScope
import com.dorbevo.sigma.connect.samsung.sync.SyncTrigger
import com.dorbevo.sigma.connect.samsung.sync.SyncWorkRequests
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import com.dorbevo.sigma.route.bean.JalveNorMapData
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment
import com.dorbevo.sigma.run.fragment.diary.DiaryTrackListFragment
import com.dorbevo.sigma.run.notification.RunUiHooks
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.dorbevo.sigma.run.state.RunningNoteState
import com.dorbevo.sigma.setting.PermissionSettingActivity
import com.dorbevo.sigma.trail.TrailFragment
import com.lorvodex.labsi18n.R as R18n
import app.connect.listener.DataImportModelBuilder
import app.imagecolor.DateFormatUtils
import app.callaren.CallaRenNewTrackClusterResponse
import app.map.polygon.TrackMarkerUtils
import track.model.Track
import app.diary.model.DiaryTrackHeaderViewModel
import app.diary.model.TimeLineSelsaRixViewModel
import app.diary.model.TimeLineYearMonthViewModel
import app.zalnoren.proto.EventType
import app.signing.ParamProvider
import app.track2.PointTrack
import app.track2.TrackSink
import app.dispatch5.CaseLambda
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlin.random.Random
import app.log.AppLog
import map.location.ZIndex
import map.model.XYLatLng
import map.model.XYMarkerOptions
import map.model.XYPolylineOptions
import run.recovery.store.RunPersistenceWriter
import app.school3.SchoolRankingDetailResponse
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.UserPauseRecoveryOutcome
import app.i18n.LocalizedText
import app.router2.FlooRouter
import app.run3.RunTypeUiSelection
import app.school.UserSchoolResponse
import app.voice3.SetSourceTask
import app.config4.TimeZoneUtils
import app.tracking.Tracker
import unnamed.NumberFormatUtils
import app.training.AppUtils

// Shared lambda body; callId selects which callback runs on the captured field.
class CollectionLambda(
    @JvmField val field: Any?,
    @JvmField val callId: Int,
) : (Any?) -> Any? {
    /**
     * Each branch returns its own result, so callers must know what their callId yields: Unit for
     * side-effect branches, a copied state for state reducers, or a Boolean or Float value.
     */
    override fun invoke(p1: Any?): Any? {
        val p = p1
        when (callId) {
            0 -> {
                // The casts only assert the types; a mismatched field or argument throws here even
                // though neither value is used afterwards.
                field as PieceCollectionFragment
                p as Int
                // nextInt's upper bound is exclusive, so the result is a whole number from -160 to
                // 160 inclusive, converted to Float.
                return Random.nextInt(-160, 161).toFloat()
            }
            1 -> {
                // Left out: the video holder gets a SelectionEvent here, which carries no source, and no holder or player member plays one.
//              val holder = this.field as MaterialPreviewAdapterV2.VideoPreviewHolderV2
//              val item = p as ItemPayload
//              MaterialPreviewAdapterV2.VideoPreviewHolderV2.play(holder.player, item.source)
                return Unit
            }
            2 -> {
                val fragment = this.field as ChatFragment
                val source = p as BlurInfoDialogFragment.DismissSource
                val trackHelper = fragment.eventHelper
                // Only the CLOSE_BUTTON source counts as a button click; every other dismiss
                // source is reported as "empty_click".
                val isCloseClick = source == BlurInfoDialogFragment.DismissSource.CLOSE_BUTTON
                val event = trackHelper.newEventBuilder()
                event.eventId = 98548
                event.eventName = "Chatbox_explanation_close"
                event.eventType = EventType.CLICK
                event.put("close_type", if (isCloseClick) "button_click" else "empty_click")
                Tracker.getInstance().track(event)
                AppLog.logInfo("Sig-Event-Helper", "reportSigExplainClose")
                return Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val widthState = this.field as MutableState<Int>
                val size = p as IntSize
                // Keeps the stored value in sync with the latest measured width, so readers of the
                // state recompose with the new pixel width.
                widthState.value = size.width
                return Unit
            }
            4 -> {
                val widgetControl = this.field as DataImportFragment
                val state = p as DataImportState
                // Rebuilds the recycler's Epoxy models from scratch for each new import state,
                // with the fragment passed to the builder alongside the state.
                widgetControl.viewBinding.rcvImport.withModels(DataImportModelBuilder(state, widgetControl))
                return Unit
            }
            5 -> {
                // The argument string is forwarded as the second parameter of enqueueSync, paired
                // with a manual trigger, the METRIC scope and a true flag.
                SyncWorkRequests.enqueueSync(this.field as Application, p as String, SyncTrigger.MANUAL, SyncScope.METRIC, true)
                return Unit
            }
            6 -> {
                val viewModel = this.field as DataImportViewModel
                // The first page (cursor "0") for the current data source (-1: all sources): the
                // view model's own refresh, which lands in refreshSelsaRixAsync.
                viewModel.refreshSelsaRix()
                return Unit
            }
            7 -> {
                val activity = this.field as HomeActivity
                val refreshType = p as Int
                AppLog.logDebug("HomeActivity", "收到用户信息刷新NOTIFY_USER_INFO_REFRESH")
                // Any refresh type other than 1 is only logged and does nothing else.
                if (refreshType == 1) {
                    val info = AccountManager.getUserInfo()
                    AppLog.logDebug("HomeActivity", "userInfo?.isOnBoarding = " + info?.isOnBoarding)
                    // A null user info yields null here, not false, so it skips the onboarding
                    // navigation.
                    if (info?.isOnBoarding == false) {
                        FlooRouter.build("sigma://app/onboarding").navigate(false)
                    }
                    val findFragmentByTag = activity.supportFragmentManager.findFragmentByTag("HistoryTrailFragment")
                    // The recovery flow is not restarted while a fragment tagged
                    // HistoryTrailFragment is already attached.
                    if (findFragmentByTag != null) {
                        AppLog.logInfo("HomeActivity",
                            "【跑步恢复】恢复页已在展示，跳过本次重跑，避免弹出第二个恢复弹窗"
                        )
                    } else {
                        val hasActiveRun = ApplicationRunActiveRecovery.canRecover()
                        val runningType = info?.runningType
                        // Both callbacks wrap the same handler id, activity and user info; only
                        // the outcome passed in differs between them.
                        val lambda0 = { CaseLambda(6, activity, info).invoke(UserPauseRecoveryOutcome.NO_CANDIDATE) }
                        val lambda1 = CaseLambda(6, activity, info)
                        if (!hasActiveRun) {
                            lambda0.invoke()
                        } else {
                            // Maps the user's running type to an outcome: 3 gives AUTO_END, while
                            // 2, null or any other value gives PAUSED, so a runner with type 3 and
                            // a recoverable run is handed AUTO_END.
                            lambda1.invoke(if (runningType != null && runningType == 2) {
                                UserPauseRecoveryOutcome.PAUSED
                            } else if (runningType != null && runningType == 3) {
                                UserPauseRecoveryOutcome.AUTO_END
                            } else {
                                UserPauseRecoveryOutcome.PAUSED
                            })
                        }
                    }
                }
                return Unit
            }
            8 -> {
                val fragment = this.field as RunTypeBottomSheetDialogFragment
                val steps = p as Int
                // Works on a copy of the fragment's state and returns it, leaving the fragment's
                // own state unchanged.
                var selection = fragment.state
                when (selection.mode) {
                    app.run3.RunType.DISTANCE -> {
                        // Each step adds 100 m, capped at 300000 m: with a 5000 m target, 3 steps
                        // give 5300 m, and 10 steps on 299500 m give 300000 m.
                        val distanceMeters = steps * 100L + selection.targetDistanceMeters
                        selection = selection.copy(targetDistanceMeters = if (distanceMeters <= 300000L) distanceMeters else 300000L)
                    }
                    app.run3.RunType.DURATION -> {
                        // Each step adds 300 s, capped at 86400 s: a 1800 s target with -2 steps
                        // becomes 1200 s.
                        val durationSeconds = steps * 300L + selection.targetDurationSeconds
                        selection = selection.copy(targetDurationSeconds = if (durationSeconds <= 86400L) durationSeconds else 86400L)
                    }
                    else -> {
                    }
                }
                // Modes other than distance and duration return the selection unchanged.
                return selection
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val typefaces = this.field as MutableMap<String, Typeface>
                val file = p as File
                val typeface = Typeface.createFromFile(file)
                // Fonts are keyed by file name without extension, so "Bold.ttf" and "Bold.otf"
                // share the key "Bold" and the later one replaces the earlier.
                typefaces[file.nameWithoutExtension] = typeface
                // Returns true after the typeface is created and stored.
                return true
            }
            10 -> {
                val response = this.field as CallaRenNewTrackClusterResponse
                val state = p as CallaRenNewState
                val buildMarkerItems = TrackMarkerUtils.toTracks(response.userRunways)?.filterIsInstance<Track>()
                // A null result from toTracks becomes an empty list, so trackData is never null
                // here.
                return state.copy(trackData = buildMarkerItems ?: emptyList())
            }
            11 -> {
                val fragment = this.field as HistoryTrailFragment
                // The Boolean value is ignored; any emission triggers a reload of the trails.
                p as Boolean
                fragment.reloadTrails()
                return Unit
            }
            12 -> {
                val fragment = this.field as MapRunGameFragment
                val url = (p as SchoolSummaryState).rankingRedirectUrl
                // The ranking entry is shown only when a non-empty redirect URL exists; null or ""
                // hides it.
                if (!url.isNullOrEmpty()) {
                    AppUtils.show(fragment.viewBinding.rankingEntry)
                } else {
                    AppUtils.hide(fragment.viewBinding.rankingEntry)
                }
                return Unit
            }
            13 -> {
                val fragment = this.field as MarathonCameraFragment
                val isFront = p as Boolean
                AppLog.logDebug("MarathonCameraFragment", "Camera switched to: " + (if (isFront) "front" else "back"))
                AppLog.logDebug("MarathonCameraFragment",
                    "变焦按钮可见性: " + (if (!isFront) "显示" else "隐藏")
                )
                val view = fragment.view
                if (view != null) {
                    // The follow-up task runs 800 ms after the switch, and only while the fragment
                    // still has a view; with no view nothing is scheduled.
                    view.postDelayed(androidx.camera.core.PostedSingleTask(fragment, 26), 800L)
                }
                return Unit
            }
            14 -> {
                val fragment = this.field as DiaryTrackListFragment
                val controller = p as EpoxyController
                val filter = fragment.filter
                // The header model is added only when a filter is set, and always before any
                // timeline rows.
                if (filter != null) {
                    val diaryTrackHeaderViewModel = DiaryTrackHeaderViewModel()
                    diaryTrackHeaderViewModel.setDiaryTrackLayout()
                    diaryTrackHeaderViewModel.setHeaderData(filter)
                    diaryTrackHeaderViewModel.setRecordBitmap(fragment.placeholderBitmap)
                    diaryTrackHeaderViewModel.setOnRecordClickListener(fragment.clickListener)
                    controller.add(diaryTrackHeaderViewModel)
                }
                // Holds the last year+month string that got a header, so consecutive items in the
                // same month share one header.
                var lastYearMonth: String? = null
                val items = fragment.items
                for ((index, item) in items.withIndex()) {
                    // The final item hides its bottom timeline connector, so the line ends at the
                    // last row.
                    val isLast = index == items.size - 1
                    val startTime = item.startTime ?: 0L
                    val displayZone = item.getDisplayZone()
                    var parts = DateFormatUtils.DateTimeParts.EMPTY
                    // Items with no start time or a non-positive one keep empty date parts and
                    // therefore get no month header.
                    if (startTime > 0L) {
                        // unknown zones or format failures leave the parts empty
                        try {
                            val zone = TimeZoneUtils.getTimeZoneOrDefault(displayZone)
                            val date = Date(startTime)
                            parts = DateFormatUtils.DateTimeParts(
                                DateFormatUtils.formatDate(date, zone, "yy年"),
                                DateFormatUtils.formatDate(date, zone, "M月"),
                                DateFormatUtils.formatDate(date, zone, "d日"),
                                DateFormatUtils.formatDate(date, zone, "HH:mm"),
                                DateFormatUtils.formatDate(date, zone, "yyyy-MM-dd HH:mm:ss")
                            )
                        } catch (e: Exception) {
                        }
                    }
                    val year = parts.year
                    val month = parts.month
                    val yearMonth = year + month
                    // For items dated 24年3月, 24年3月 and 24年2月, headers are added before the first
                    // and third items only.
                    if (year.isNotEmpty() && yearMonth != lastYearMonth) {
                        val isThisYear = if (startTime > 0L) {
                            try {
                                val zone = TimeZoneUtils.getTimeZoneOrDefault(displayZone)
                                val calendar = Calendar.getInstance(zone)
                                calendar.timeInMillis = startTime
                                // Compares the item's year with the current year, both read in the
                                // item's display zone.
                                Calendar.getInstance(zone).get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                            } catch (e: Exception) {
                                false
                            }
                        } else {
                            false
                        }
                        // the year is only shown for entries outside the current year
                        val yearMonthLabel = if (!isThisYear) {
                            year + month
                        } else {
                            month
                        }
                        val timeLineYearMonthViewModel = TimeLineYearMonthViewModel()
                        // The header id combines the item's note id with the year+month so it
                        // stays stable across rebuilds.
                        timeLineYearMonthViewModel.id(item.noteId + "_\$" + yearMonth)
                        timeLineYearMonthViewModel.setYearMonth(yearMonthLabel)
                        // The first header has no line above it, since nothing precedes it in the
                        // list.
                        timeLineYearMonthViewModel.setTopTimeLineVisible(index != 0)
                        controller.add(timeLineYearMonthViewModel)
                        lastYearMonth = yearMonth
                    }
                    val timeLineSelsaRixViewModel = TimeLineSelsaRixViewModel()
                    // Items without a note id fall back to a key built from their index in the
                    // list.
                    val diaryKey = item.noteId ?: ("diary_$index")
                    timeLineSelsaRixViewModel.id(diaryKey)
                    timeLineSelsaRixViewModel.setDay(parts.day)
                    timeLineSelsaRixViewModel.setTime(parts.time)
                    timeLineSelsaRixViewModel.setRouteMapImage(item.trackPic?.picUrl ?: "")
                    timeLineSelsaRixViewModel.setTitle(item.title ?: "")
                    timeLineSelsaRixViewModel.setMarathonVisible(item.marathonEvent?.eventLevelUrl ?: "")
                    val location = item.geoInfo
                    var address = ""
                    if (location != null) {
                        val city = location.city ?: ""
                        val district = location.area ?: ""
                        // Trimming removes the padding space when one part is missing: city "" and
                        // district "X" give "X".
                        address = "$city $district".trim()
                    }
                    timeLineSelsaRixViewModel.setAddress(address)
                    val marathonDistance = item.marathonEvent?.marathonDistance ?: -1
                    val kmPart = if (marathonDistance > 0) {
                        val meters = marathonDistance.toLong()
                        // both rounded half-marathon distances show as 21.0975 km
                        val km = (if (meters != 21098L && meters != 21097L) meters.toDouble() else 21097.5) / 1000.0
                        // A 42195 m marathon formats as "42.195" and a half marathon as "21.0975",
                        // using US symbols so the decimal separator is always a dot.
                        DecimalFormat("#.####", DecimalFormatSymbols(Locale.US)).format(km) +
                            LocalizedText.getString(R18n.string.common_km, "公里", fragment.requireContext())
                    } else {
                        // Non-marathon items use the item's own distance, formatted to two places,
                        // with the number and the unit concatenated.
                        val formatted = NumberFormatUtils.formatDistance(item.distance?.toLong(), 2, isIncludePlural = true)
                        "${formatted.first}${formatted.second}"
                    }
                    val time2 = RunUiHooks.formatDuration(item.duration ?: 0, true)
                    // The row text joins distance, duration and pace, separated by two spaces
                    // each, with 0 used for a missing duration or speed.
                    val runData = kmPart + "  " + time2 + "  " + RunUiHooks.formatPace(item.avgSpeed ?: 0, false)
                    timeLineSelsaRixViewModel.setSportsData(runData)
                    timeLineSelsaRixViewModel.setBottomTimeLineVisible(!isLast)
                    timeLineSelsaRixViewModel.setOnItemClickListener(androidx.camera.core.ModePairCallbacks(4, item, fragment) as com.airbnb.epoxy.OnModelClickListener<TimeLineSelsaRixViewModel, com.dorbevo.sigma.run.view.diary.TimeLineSelsaRixView>)
                    controller.add(timeLineSelsaRixViewModel)
                }
                return Unit
            }
            15 -> {
                val response = this.field as SchoolRankingDetailResponse?
                val currentState = p as SchoolDailyRankingState
                // Stores the response even when it is null, and always clears loading and any
                // error.
                return currentState.copy(schoolRankingDetailResponse = response, isLoading = false, errorMessage = null)
            }
            16 -> {
                val writer = this.field as RunPersistenceWriter
                val error = p as Throwable?
                var shouldTerminate = false
                // The decision is made under the writer's lock, but the failure handling runs
                // after the lock is released.
                synchronized(writer.lock) {
                    // Terminates only if no failure is recorded yet and the writer is still
                    // running or an error arrived; for example, stopped with a null error counts
                    // as a normal drain and does nothing.
                    if (writer.failure == null && (!writer.stopped || error != null)) {
                        shouldTerminate = true
                    }
                }
                if (shouldTerminate) {
                    // A null error is replaced with an IllegalStateException, so failure handling
                    // always receives a Throwable.
                    writer.handleFailureSynchronously(error ?: IllegalStateException("Persistence consumer terminated before normal drain"))
                }
                return Unit
            }
            17 -> {
                val response = this.field as UserSchoolResponse?
                val currentState = p as UserSchoolState
                val schoolInfo = response?.userSchoolInfo?.schoolInfo
                // A null response still marks the state as loaded, with a null schoolInfo.
                return currentState.copy(schoolInfo = schoolInfo, isLoading = false, errorMessage = null, isLoaded = true)
            }
            18 -> {
                val noteMediaVo = this.field as NoteMediaVo
                val currentState = p as RunningNoteState
                // Removes every media entry whose timestamp matches the captured one, and a null
                // list stays null.
                val remaining = currentState.noteMedias?.filter { it.timestamp != noteMediaVo.timestamp }
                return currentState.copy(noteMedias = remaining)
            }
            19 -> {
                val activity = this.field as PermissionSettingActivity
                val booleanValue = p as Boolean
                AppLog.logDebug("PermissionSettingActivity", "battery optimization granted = $booleanValue")
                // Permission states are refreshed whether or not the permission was granted; the
                // flag is only logged.
                activity.refreshPermissionStates()
                return Unit
            }
            20 -> {
                val fragment = this.field as TrailFragment
                val data = p as JalveNorMapData
                val mapView = fragment.mapView
                // Without a map view, nothing is cleared or drawn.
                if (mapView != null) {
                    AppLog.logInfo("TrailFragment",
                        "#路书轨迹# 绘制路书轨迹, points=" + (data.trackPoints?.size ?: 0)
                    )
                    val trailJalveNorRenderer = fragment.mapRenderQueue
                    // Clears what was drawn before, so repeated data replaces the previous line
                    // and markers instead of stacking on them.
                    trailJalveNorRenderer.clear()
                    val points = ArrayList<XYLatLng>(data.trackPoints?.size ?: 0)
                    val trackPoints = data.trackPoints
                    if (trackPoints != null) {
                        for (location in trackPoints) {
                            val lat = location.lat
                            if (lat != null) {
                                val lon = location.lon
                                // Points missing a latitude or longitude, or failing the non-zero
                                // coordinate check, are dropped silently.
                                if (lon != null && ParamProvider.isValidNonZeroCoordinate(lat, lon)) {
                                    points.add(XYLatLng(lat, lon))
                                }
                            }
                        }
                    }
                    if (points.isEmpty()) {
                        AppLog.logDebug("TrailJalveNorRenderer", "drawJalveNorLine skip: no valid track points")
                    } else {
                        // A texture that fails to decode becomes null, and the line is still added
                        // without it.
                        val texture = runCatching {
                            BitmapFactory.decodeResource(mapView.context.resources, R.drawable.red_map_line_dark_texture)
                        }.getOrNull()
                        val xyMapView = mapView.getXYMapView()
                        val options = XYPolylineOptions(null)
                        options.texture = texture
                        options.lineCap = XYPolylineOptions.LineCap.LineCapRound
                        // The width of 10 dp is converted using the system display metrics rather
                        // than the map view's own resources.
                        options.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
                        options.points = points
                        options.zIndex = ZIndex.ZIndexLow.getIndexValue()
                        options.transparency = 0.6f
                        options.dottedLine = false
                        // The returned handle is kept on the renderer so a later clear can remove
                        // the line.
                        trailJalveNorRenderer.routeLine = xyMapView.addCircle(options)
                    }
                    val facilityPois = data.facilityPois
                    if (facilityPois != null) {
                        for (poi in facilityPois) {
                            // POIs missing a location, latitude or longitude are skipped without
                            // logging.
                            val lat = poi.location?.lat ?: continue
                            val lon = poi.location?.lon ?: continue
                            if (!ParamProvider.isValidNonZeroCoordinate(lat, lon)) {
                                AppLog.logWarn("TrailJalveNorRenderer", "drawFacilityMarkers skip invalid poi: ($lat, $lon)")
                                continue
                            }
                            // Only type 1 (icon_wc) and type 2 (icon_water) are drawn; all other
                            // types are skipped.
                            val iconRes = when (poi.type) {
                                1 -> R.drawable.icon_wc
                                2 -> R.drawable.icon_water
                                else -> continue
                            }
                            val bitmap = runCatching {
                                BitmapFactory.decodeResource(mapView.context.resources, iconRes)
                            }.getOrNull() ?: continue
                            val xyPoiMapView = mapView.getXYMapView()
                            val markerOptions = XYMarkerOptions()
                            markerOptions.position = XYLatLng(lat, lon)
                            markerOptions.iconBitmap = bitmap
                            // Anchoring at 0.5 on both axes centres the icon on the coordinate.
                            markerOptions.anchorU = 0.5f
                            markerOptions.anchorV = 0.5f
                            markerOptions.setZIndex(ZIndex.ZIndexNormal)
                            val marker = xyPoiMapView.addMarker(markerOptions)
                            if (marker != null) {
                                // Only markers the map actually returned are tracked for later
                                // clearing.
                                trailJalveNorRenderer.markers.add(marker)
                            }
                        }
                    }
                }
                return Unit
            }
            21 -> {
                val reference = this.field as AtomicReference<*>
                // The Throwable argument is only cast; the result comes from deleteDownloaded on
                // the captured reference.
                p as Throwable?
                return SetSourceTask.deleteDownloaded(reference)
            }
            else -> {
                // Every callId not matched above, including negative values, lands here and
                // expects a captured location and a track sink.
                val snapshot = this.field as PointTrack.CapturedLocation
                val sink = p as TrackSink
                // Forwards only the snapshot's GPS accuracy status to the sink's progress
                // callback.
                sink.onProgress(snapshot.gpsAccuracyStatus)
                return Unit
            }
        }
    }
}
