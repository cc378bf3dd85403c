/*
 * Packs eleven numbered callbacks and one fallback into a single Function1. The constructor fixes
 * caseIndex, primary and secondary, and each invoke casts those two captured objects and its
 * argument to the types that its case expects. Most cases act only for their side effects and
 * return Unit: they launch screens, validate input, log, send tracking events or fill an Epoxy
 * controller. Case 4 returns a Boolean test of a calorie sample, and cases 7 and 10 return a
 * copied state object. A caseIndex that does not match the captured objects fails at the first
 * cast, so each creator must pair the index and its arguments exactly.
 */
package app.dispatch5

import app.log.AppLog
import android.content.Context
import android.content.Intent
import android.text.Editable
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.lifecycleScope
import app.health.api.ActiveCaloriesSample
import app.vo.EmojiSectionVo
import com.airbnb.epoxy.EpoxyController
import com.sellafen.slytherin.biz_common.fragment.collection.MultiActionClickListener as CollectionClickListener
import com.ixrara.slytherin.data.account.UserInfo
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.fragment.MemoryStampSlideFragment
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment
import com.dorbevo.sigma.run.state.RunningNoteState
import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel
import com.lorvodex.spi.service.service
import app.map.polygon.TrackMarkerUtils
import app.location2.DeviceStatusResponse
import app.config4.ConfigSyncManager
import app.callaren.GeoRunwaySummary
import app.callaren.CallaRenNewTotalResponse
import java.time.LocalDate
import track.model.CityRoutePoint
import track.model.CountryRoutePoint
import track.model.DistrictRoutePoint
import track.model.MapViewStatus
import track.model.ProvinceRoutePoint
import app.diary.cluster.CityComparator
import app.diary.cluster.CountryComparator
import kotlinx.coroutines.launch
import sport.upload.SportTrackPicUploader
import app.chart.model.DslComponentData
import app.shoes.net.ShoesItem
import epoxy2.EmojiSectionViewModel
import epoxy2.EmojiViewModel
import app.ui.span.FixedSpanSize
import rc.ChatTracker
import app.home.restoreSportDataCoroutine
import app.track2.TrackSink
import app.markdown.style.StateUpdater
import app.zalnoren.proto.EventType
import app.track3.TrackStats
import redmap.track.core.TrackError
import redmap.track.core.TrackErrorType
import app.reactnative4.ReactNativeRouter
import run.recovery.UserPauseRecoveryOutcome
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

// Function object shared by several call sites; caseIndex selects which behaviour runs.
class CaseLambda(
    private val caseIndex: Int,
    private val primary: Any?,
    private val secondary: Any?
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        // Only case 9 writes this. It keeps its initial value unless the selected shoe has a
        // non-null id, and it is sent as the boundShoesId query value.
        var boundShoesId: String = ""

        // Each branch casts primary, secondary and value itself, and the result type differs from
        // case to case, so each caller must cast the returned value back to what its case
        // produces.
        return when (caseIndex) {
            0 -> {
                val activity = primary as LoginEntryActivity
                val text = secondary as AppCompatEditText
                val editable = value as Editable
                // Spaces are removed before validation, so text typed as "12 34 56" is checked as
                // "123456". The number is read from the captured edit text, not from the Editable
                // that is passed in.
                activity.snsLoginViewModel.checkPhoneNumber(
                    text.text.toString().replace(" ", "", false).trim().toString()
                )
                Unit
            }

            1 -> {
                val dslData = primary as DslComponentData
                val contentId = secondary as String
                val booleanValue = value as Boolean
                // Only a true result is tracked; a false result sends no event.
                if (booleanValue) {
                    ChatTracker.track(
                        ChatTracker.Event.QUESTIONNAIRE_SUBMIT_SUCCESS,
                        dslData.cardId,
                        contentId
                    )
                }
                Unit
            }

            2 -> {
                val state = primary as PagerState
                val indexState = secondary as MutableIntState
                val intValue = value as Int
                // The old value is read before the write below, so the log line shows the previous
                // and the new first-visible index together.
                val previousIndex = indexState.intValue
                val scrollInProgress = state.isScrollInProgress
                AppLog.logDebug(
                    "TrainingWeekSync",
                    "[DragDrop回调] onFirstVisibleIndexChanged index=$intValue 旧值=$previousIndex pagerScrolling=$scrollInProgress"
                )
                // Writing the MutableIntState makes Compose recompose anything that reads it.
                indexState.intValue = intValue
                Unit
            }

            3 -> {
                val fragment = primary as CommonHealthConnectFragment
                val authTokenResult = secondary as String
                val state = value as CommonConnectState
                val activity = fragment.getActivity()
                // getActivity is null when the fragment is detached. In that case no screen opens,
                // but the impression event below is still sent.
                if (activity != null) {
                    val intent = Intent(activity, CommonAuthorizationActivity::class.java)
                    intent.putExtra("authTokenResult", authTokenResult)
                    // The state type picks the callback extras. Type 5 sets a recognition string,
                    // types 6 through 11 each set a domain and a notify path, and any other type
                    // launches with only the token extra.
                    when (state.type) {
                        5 -> intent.putExtra("recogniseString", "third/call/xiaomi/notify?code")
                        6 -> {
                            intent.putExtra("domain", "api.fitness.example")
                            intent.putExtra("path", "/third/call/garmin_intel/auth/notify")
                        }

                        7 -> {
                            intent.putExtra("domain", "api.fitness.example")
                            intent.putExtra("path", "/third/call/huami/auth/notify")
                        }

                        8 -> {
                            intent.putExtra("domain", "api.fitness.example")
                            intent.putExtra("path", "/third/call/suunto/auth/notify")
                        }

                        9 -> {
                            intent.putExtra("domain", "api.fitness.example")
                            intent.putExtra("path", "/third/call/oppo/auth/notify")
                        }

                        10 -> {
                            intent.putExtra("domain", "api.fitness.example")
                            intent.putExtra("path", "/third/call/vivo/auth/notify")
                        }

                        11 -> {
                            intent.putExtra("domain", "api.fitness.example")
                            intent.putExtra("path", "/third/call/honor/auth/notify")
                        }
                    }
                    fragment.deepLinkLauncher.launch(intent)
                }
                // This impression event fires once per invocation and carries the connect state's
                // type as a parameter.
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent.EventBuilder()
                builder.eventId = 86954
                builder.pageName = "usercenter_link_health_app_detail"
                builder.eventName = "usercenter_garmin_auth_url_result"
                builder.putParam(state.type, "link_health_app_type")
                builder.eventType = EventType.IMPRESSION
                tracker.track(builder)
                Unit
            }

            4 -> {
                val startDate = primary as LocalDate
                val endDate = secondary as LocalDate
                val calSample = value as ActiveCaloriesSample
                val date = calSample.date
                val calories = calSample.calories
                // Checks a half-open range: startDate is included and endDate is excluded, so with
                // a start of day 1 and an end of day 8, a sample from day 8 is rejected. Infinite,
                // NaN and negative calorie values are rejected as well.
                !date.isBefore(startDate) && date.isBefore(endDate) && !java.lang.Float.isInfinite(calories) && !java.lang.Float.isNaN(
                    calories
                ) && calories >= 0.0f
            }

            5 -> {
                val vm = primary as DataImportViewModel
                val dto = secondary as SyncStatusDto?
                val state = value as DataImportState
                // Without a connected-app list, nothing is dispatched and the state stays
                // unchanged.
                if (state.connectApps != null) {
                    val updatedApps = ArrayList<AppVo>()
                    // Each health app is matched to the first sync entry with the same
                    // thirdDataType. A matched app takes that entry's status and count, with a
                    // null count becoming 0. Unmatched apps are kept as they are, and so is every
                    // app when dto or its list is null.
                    for (vo in state.connectApps!!.healthApps) {
                        if (dto != null) {
                            val structs = dto.syncInfoList
                            if (structs != null) {
                                val struct = structs.firstOrNull { it.thirdDataType == vo.type }
                                if (struct != null) {
                                    val status = struct.status
                                    val syncCount = struct.synCount
                                    updatedApps.add(
                                        vo.copy(
                                            status = status,
                                            synCount = syncCount ?: 0
                                        )
                                    )
                                    continue
                                }
                            }
                        }
                        updatedApps.add(vo)
                    }
                    // The rebuilt list has the same length and order as the original healthApps
                    // list.
                    vm.dispatch(StateUpdater(updatedApps, 1))
                }
                Unit
            }

            6 -> {
                val activity = primary as HomeActivity
                val info = secondary as UserInfo
                val outcome = value as UserPauseRecoveryOutcome
                // The restore runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed. invoke returns before the restore finishes.
                activity.lifecycleScope.launch(
                    block = { activity.restoreSportDataCoroutine(outcome, info) }
                )
                Unit
            }

            7 -> {
                // The keys COUNTRY, PROVINCE, CITY and DISTRICT select each level. A missing key
                // gives an empty list for that level, and an empty country list does too.
                val map = primary as Map<String, List<GeoRunwaySummary>>
                val response = secondary as CallaRenNewTotalResponse
                val state = value as CallaRenNewState

                val countryList = map["COUNTRY"]
                val countryItems: List<CountryRoutePoint> =
                    if (countryList == null || countryList.isEmpty()) {
                        emptyList()
                    } else {
                        // The first constructor flag is true only for the entry whose geoCode
                        // equals the fixed code. totalRunways fills two constructor slots here and
                        // in the other levels.
                        countryList.map { item ->
                            CountryRoutePoint(
                                (item.geoCode == "100000"),
                                item.geoName,
                                item.geoCode,
                                item.locaPoint.latitude,
                                item.locaPoint.longitude,
                                item.totalRunways,
                                item.totalRunways,
                                item.firstStartTimeStr,
                                item.distanceMeters,
                                item.geoImgUrl,
                                item.isNewAddGeo
                            )
                        }
                    }

                // Only the country and city lists are sorted; the province and district lists keep
                // the order found in the map.
                val sortedCountry = countryItems.sortedWith(CountryComparator())

                val provinceList = map["PROVINCE"]
                val provinceItems: List<ProvinceRoutePoint> =
                    provinceList?.map { item ->
                        ProvinceRoutePoint(
                            item.geoName,
                            item.geoCode,
                            item.locaPoint.latitude,
                            item.locaPoint.longitude,
                            item.totalRunways,
                            item.totalRunways
                        )
                    } ?: emptyList()

                val cityList = map["CITY"]
                // Cities are sorted after mapping, and a missing CITY key falls back to an empty
                // list.
                val cityItems: List<CityRoutePoint> =
                    cityList?.map { item ->
                        CityRoutePoint(
                            item.geoName,
                            item.geoCode,
                            item.locaPoint.latitude,
                            item.locaPoint.longitude,
                            item.totalRunways,
                            item.totalRunways,
                            item.firstStartTimeStr,
                            item.distanceMeters,
                            item.isNewAddGeo
                        )
                    }?.sortedWith(CityComparator())
                        ?: emptyList<CityRoutePoint>().sortedWith(CityComparator())

                val districtList = map["DISTRICT"]
                val districtItems: List<DistrictRoutePoint> =
                    districtList?.map { item ->
                        DistrictRoutePoint(
                            item.geoName,
                            item.geoCode,
                            item.locaPoint.latitude,
                            item.locaPoint.longitude,
                            item.totalRunways,
                            item.totalRunways
                        )
                    } ?: emptyList()

                // A null result from toTracks becomes an empty list, so trackData is never null.
                val monthItems = (TrackMarkerUtils.toTracks(response.entryRunways) as List<track.model.Track>?) ?: emptyList()

                val centerLat = response.centerLocation.latitude
                val centerLng = response.centerLocation.longitude
                val zoom = response.zoomLevel

                // Returns a new state rather than changing the old one. requestTotalState is set
                // to true, and the map centre and zoom are taken from the response.
                state.copy(
                    totalResponse = response,
                    requestTotalState = true,
                    trackData = monthItems,
                    districtData = districtItems,
                    cityData = cityItems,
                    provinceData = provinceItems,
                    countryData = sortedCountry,
                    mapViewStatus = MapViewStatus(centerLat, centerLng, zoom)
                )
            }

            8 -> {
                val sectionList = primary as List<*>
                val fragment = secondary as MemoryStampSlideFragment
                val tracker = value as EpoxyController
                // This is an unchecked cast: the elements are only assumed to be EmojiSectionVo,
                // and a wrong element fails when it is read in the loop.
                val sectionVo = sectionList as List<EmojiSectionVo>
                // Each section adds its header model followed by its emoji models, so the
                // controller receives them in display order.
                for (section in sectionVo) {
                    val sectionModel = EmojiSectionViewModel()
                    sectionModel.withId(section.sectionId)
                    sectionModel.name(section.sectionName)
                    tracker.add(sectionModel)
                    for (emoji in section.emojiList) {
                        val emojiModel = EmojiViewModel()
                        emojiModel.withId(emoji.id)
                        val emojiText = emoji.toEmojiString()
                        emojiModel.emoji(emojiText)
                        val width = emoji.size
                        // Without a size, the model keeps its default emoji size.
                        if (width != null) {
                            val floatValue = width.toFloat()
                            emojiModel.emojiSize(floatValue)
                        }
                        // Clicks go through the collection listener, which is built with case 4,
                        // the fragment and this emoji.
                        emojiModel.onItemClickListener(
                            CollectionClickListener(
                                4,
                                fragment,
                                emoji
                            )
                        )
                        // Every emoji takes a fixed span size of 3.
                        emojiModel.spanSizeOverride(FixedSpanSize(3))
                        tracker.add(emojiModel)
                    }
                }
                Unit
            }

            9 -> {
                val fragment = primary as RunningNotePublishFragment
                val context = secondary as Context
                val state = value as RunningNoteState
                var noteId: String? = state.sessionId
                // A missing session id is sent as an empty noteId instead of the text "null".
                if (noteId == null) {
                    noteId = ""
                }
                val boundShoe: ShoesItem? = fragment.selectedShoes
                if (boundShoe != null) {
                    val shoesId = boundShoe.shoesId
                    if (shoesId != null) {
                        val shoesIdText = shoesId.toString()
                        boundShoesId = shoesIdText
                    }
                }
                // The router is looked up as a service. When none is registered, nothing opens and
                // the call still returns Unit.
                val router = ReactNativeRouter::class.service()
                if (router != null) {
                    router.openRN(
                        "sigma://rn/snitch-rn/shoe-picker?background_transparent_v2=true&needNewRootNavigation=true&statusbar_transparent=true&source=postrun&noteId=" +
                            noteId + "&boundShoesId=" + boundShoesId + "&custom_nav_bar_color=%23000000",
                        context, -1
                    )
                }
                Unit
            }

            10 -> {
                val model = primary as RunningNotePublishViewModel
                val imagePath = secondary as String
                val state = value as RunningNoteState
                // Media of type 11 are dropped. A null noteMedias leaves both mediaList and
                // firstIndex null, so the state comes back with noteMedias still null.
                val mediaList: MutableList<NoteMediaVo>? =
                    state.noteMedias?.filter { it.mediaType != 11 }?.toMutableList()
                val firstIndex: Int? = mediaList?.indexOfFirst { it.mediaType == 1 }
                val sessionId = state.sessionId
                var remoteKey: String? = null
                // A cached remote key is looked up only when the session id is non-empty and the
                // pregeneration switch is on; otherwise the new item has a null key.
                if (sessionId != null && !sessionId.isEmpty()) {
                    if (ConfigSyncManager.isSportTrackPicPregenEnabled()) {
                        remoteKey = SportTrackPicUploader.findCachedMediaKey(sessionId, imagePath)
                    }
                }
                // Example: the types [1 with timestamp 5, 2, 11] filter to [1, 2], so firstIndex
                // is 0 and the new image replaces slot 0 while keeping timestamp 5. With only [2],
                // firstIndex is -1 and the image is inserted at the front.
                if (firstIndex != null) {
                    if (firstIndex < 0) {
                        val vo = NoteMediaVo(imagePath, 1, remoteKey)
                        mediaList?.add(0, vo)
                    } else {
                        val vo = NoteMediaVo(imagePath, 1, remoteKey)
                        val oldVo = mediaList?.get(firstIndex)
                        val timestamp = oldVo?.timestamp ?: 0L
                        vo.timestamp = timestamp
                        if (mediaList != null) {
                            mediaList.set(firstIndex, vo)
                        }
                    }
                }
                state.copy(noteMedias = mediaList)
            }

            else -> {
                // Every caseIndex outside 0 to 10, negatives included, lands here and reports a
                // location error to the sink.
                val response = primary as DeviceStatusResponse
                val stats = secondary as TrackStats?
                val sink = value as TrackSink
                val errorType = TrackErrorType.LOCATION_ERROR
                val errorCode = response.errorCode
                val reason = response.reason
                // The response's reason is used when present; otherwise a fixed no-permission
                // message is used. stats may be null and is passed through as it is.
                val message = reason ?: "no location permission"
                sink.onSegment(TrackError(errorType, errorCode, message), stats)
                Unit
            }
        }
    }
}
