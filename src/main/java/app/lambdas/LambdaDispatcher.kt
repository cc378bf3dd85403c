/*
 * Acts as one function object for many unrelated callbacks: the branch number chosen at
 * construction picks the body, p1 and p2 carry the values that body needs, and p0 is the argument
 * given at call time. Each branch casts p1, p2 and p0 to its own expected types, so a wrong
 * combination fails with ClassCastException only when invoked. Some branches run side effects and
 * return Unit or true. Others return a computed value: a copied state, a filtered detail, a metric
 * map or the same event builder. Any branch number outside 0 to 13 runs the speaker tracking body.
 */
package app.lambdas

import app.zalnoren.proto.EventType
import androidx.appcompat.app.AlertDialog
import com.airbnb.mvrx.Success
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment
import com.dorbevo.sigma.chat.binder.ChatEvent
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.diary.state.CallaRenState
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.pk.state.SchoolUserRankState
import com.dorbevo.sigma.run.recovery.runtime.RunPersistenceFactory
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine
import com.dorbevo.sigma.run.recovery.runtime.RunSourceIdentity
import com.dorbevo.sigma.run.viewmodel.SchoolRunListViewModel
import com.dorbevo.sigma.run.viewmodel.school.SchoolSelectViewModel
import app.log.AppLog
import app.run2.MetricKey
import app.dispatch4.PopupPermission
import app.recovery.RunRecoveryRawIdentity
import app.recovery2.PublishRegistry
import app.school3.SchoolUserRankingResponse
import run.recovery.store.DeliveryMode
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunAcceptedPoint
import app.run.coroutine.ActionDispatcher
import app.run.coroutine.SchoolUserRankMapper
import rnevent.RnEvent
import app.jalvenor.PageMode
import app.school.dto.SchoolListDto
import selsarix.SelsaRixVo
import track.model.Track
import track.model.TrackViewType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.vo.SchoolNamesVo
import app.vo.SchoolUserRankVo
import broadcast.rule.Speaker

/**
 * A given instance always runs the same body, because branch never changes after construction.
 */
class LambdaDispatcher(private val branch: Int, private val p1: Any?, private val p2: Any?) : (Any?) -> Any? {
    /**
     * p0 may be null, and whether it is used depends on the branch: branches 0, 8 and 12 ignore
     * its value.
     */
    override fun invoke(p0:Any?):Any? {
        when (branch) {
            // Branch 0 forwards the year captured in p2 to onYearSelected and discards the
            // invocation argument.
            0 -> return with(p1 as SelectAgeFragment) {
                onYearSelected(p2 as Int)
                Unit
            }

            // Branch 1 receives the explanation text for a tapped keyword as p0. It reports the
            // click, logs it and only then updates the list.
            1 -> return (p1 as ChatFragment).let { f ->
                (p2 as ChatEvent.KeywordClick).let { e ->
                    (p0 as String?).let { desc ->
                        val builder = f.eventHelper.newEventBuilder()
                        // The event is reported even when desc is null or empty, so tracking sees
                        // every click, including ones with no explanation.
                        builder.eventId = 98546
                        builder.eventName = "Chatbox_explanation_click"
                        builder.addParam("sig_explanation_key", e.keyword)
                        builder.addParam("sig_explanation_value", desc)
                        builder.eventType = EventType.CLICK
                        TrackerFactory.getTracker().report(builder)
                        AppLog.logInfo("Sig-Event-Helper", "reportSigExplainClick: key=${e.keyword}, value=$desc")
                        // A null or empty explanation leaves the adapter untouched. Otherwise the
                        // update is posted through runOnUiThreadSafely rather than done on the
                        // calling thread.
                        if (!desc.isNullOrEmpty()) {
                            f.runOnUiThreadSafely {
                                f.messageAdapter.updateExplanationDesc(e.keyword, desc)
                            }
                        }
                        Unit
                    }
                }
            }

            // Branch 2 opens the delete dialog for the item in p0 and returns true. Inside the
            // nested with blocks, this@with binds to the innermost receiver, the SelsaRixInfo.
            2 -> return with(p1 as DataImportFragment) {
                with(p2 as DataImportState) {
                    with(p0 as SelsaRixVo.SelsaRixInfo) {
                        showDeleteDialog(this@with, currentDataSource)
                        true
                    }
                }
            }

            // Branch 3 handles an RN event. The note group is reloaded for the event's noteId only
            // when the state's currentDataSource is -1. The helper is logged before being cleared.
            3 -> return (p1 as DataImportFragment).let { f ->
                (p2 as RnEvent).let { e ->
                    (p0 as DataImportState).let { s ->
                        AppLog.logInfo(f.logTag, "rnEventListener : eventKey = ${e.payload.eventKey}, noteId = ${e.payload.noteId}, curSource = ${s.currentDataSource}, needRefreshItem = ${f.dataImportHelper}")
                        if (s.currentDataSource == -1) {
                            f.isRunning = true
                            f.viewModel.updateNoteGroup(noteId = e.payload.noteId)
                        }
                        // This runs on every path, including when no reload was requested, so the
                        // helper shown in the log is dropped after one event.
                        f.dataImportHelper = null
                        Unit
                    }
                }
            }

            // Branch 4 is a state reducer. It returns a copy of the DataImportState in p0 with the
            // cursor from p1, which may be null, and the list from p2. All other fields are kept.
            4 -> return (p1 as String?).let { i ->
                (p2 as List<*>).let { l ->
                    (p0 as DataImportState).copy(
                        nextCursorIndex = i,
                        selsaRixList = l as List<SelsaRixVo>
                    )
                }
            }

            // In COLLECTION_DETAIL mode this reads collectionRouteDetail, otherwise routeDetail.
            // It returns null unless that fetch succeeded and its jalveNorId equals the sheet's
            // current one, which drops results for another road book.
            5 -> return (p1 as PageMode).let { m ->
                (p2 as LordeVioMainFragment).let { f ->
                    (p0 as LordeVioState).let { s ->
                        if (m == PageMode.COLLECTION_DETAIL) s.collectionRouteDetail else s.routeDetail
                    }.let { fetchState ->
                        (fetchState as? Success)?.invoke()
                    }?.takeIf { it.jalveNorId == f.sheetController.currentJalveNorId }
                }
            }

            // Branch 6 handles a popup permission result. The captured callback runs only while
            // the fragment is added, not detached and not being removed, and the permission is not
            // DENIED.
            6 -> return (p1 as HistoryTrailFragment).let { f ->
                (p2 as () -> Any?).let { callback ->
                    (p0 as PopupPermission).let { permission ->
                        if (f.isAdded && !f.isDetached && !f.isRemoving) {
                            // On DENIED the guide is dismissed before the denied tip is shown. Any
                            // other result leaves the guide to the callback.
                            if (permission == PopupPermission.DENIED) {
                                f.dismissPermissionGuide()
                                f.showPermissionDeniedTip()
                            } else {
                                callback.invoke()
                            }
                        } else {
                            // A fragment that is leaving only has its guide dismissed: the
                            // callback and the denied tip are both skipped.
                            f.dismissPermissionGuide()
                        }
                        Unit
                    }
                }
            }

            // Branch 7 draws the points from p2 only when the state's viewMode is SPORT_TRACK or
            // CITY_MIX_TRACK_VIEW. Every other mode leaves the map as it was.
            7 -> return (p1 as MapRunGameFragment).let { f ->
                (p2 as List<Track>).let { pts ->
                    (p0 as CallaRenState).let { s ->
                        if (s.viewMode == TrackViewType.SPORT_TRACK ||
                            s.viewMode == TrackViewType.CITY_MIX_TRACK_VIEW) {
                            f.mapHelper.renderTrackOnMap(pts, false)
                            // The map view is refreshed right after rendering, so the new track
                            // appears in the same pass.
                            f.sigmaMapView.getXYMapView().refresh()
                        }
                        Unit
                    }
                }
            }

            // Branch 8 builds the metric map for a publish transition that was interrupted between
            // publish_loading and publish_ready. The Long argument is never read.
            8 -> return (p1 as PublishRegistry).let { r ->
                (p2 as PublishRegistry.AbandonReason).let { a ->
                    (p0 as Long).let {
                        // idGenerator is called once per invocation with the "interruption" tag.
                        // Each returned map therefore carries whatever id that call produced.
                        val id = r.idGenerator.invoke("interruption")
                        mapOf(
                            MetricKey.INTERRUPTION_ID to id,
                            MetricKey.FROM_TRANSITION to "publish_loading",
                            MetricKey.EXPECTED_NEXT_TRANSITION to "publish_ready",
                            MetricKey.INTERRUPTION_TYPE to a.type,
                            MetricKey.RESULT to "interrupted",
                            MetricKey.REASON_CODE to a.reasonCode,
                            MetricKey.RECOVERY_MODE to a.recoveryMode
                        )
                    }
                }
            }

            // Branch 9 marks the accepted point as persisted under the session's account, track
            // and client session identity, using the point's source generation and sequence.
            9 -> return (p1 as RunPersistenceFactory).let { f ->
                (p2 as RunRecoverySession).let { s ->
                    (p0 as RunAcceptedPoint).let { p ->
                        f.policy.recordProgress(
                            RunRecoveryRawIdentity(s.accountIdentity, s.trackId, s.clientSessionId),
                            p.sourceGeneration,
                            p.sequence,
                            persisted = true
                        )
                        // A drain worker is started only for DURABLE GPS delivery. If writer is
                        // null, nothing is launched and the progress recorded above still stands.
                        if (s.gpsDeliveryMode == DeliveryMode.DURABLE) {
                            f.writer?.launchDrainWorker(s.clientSessionId)
                        }
                        Unit
                    }
                }
            }

            // Branch 10 hands a source failure to the engine together with the identity of the
            // source that failed.
            10 -> return (p1 as RunSessionEngine).let { e ->
                (p2 as RunSourceIdentity).let { s ->
                    (p0 as Throwable).let { error ->
                        e.handleSourceError(s, error)
                        Unit
                    }
                }
            }

            // Branch 11 builds the ranking list shown for a school. It stores the list on the view
            // model and then pushes a state update. A null response and an empty list take the
            // same path.
            11 -> return (p1 as SchoolUserRankingResponse?).let { res ->
                (p2 as SchoolRunListViewModel).let { vm ->
                    (p0 as SchoolUserRankState).let { state ->
                        val rankings = res?.userRankingList
                        val rankVoList = if (!rankings.isNullOrEmpty()) {
                            // The current user's entry is the first one whose schoolUser userId
                            // equals vm.pagingList.value. Without a match, the list is built from
                            // the rankings alone.
                            val myItem = rankings.firstOrNull { it.schoolUser?.userId == vm.pagingList.value }
                            if (myItem != null) {
                                val result = mutableListOf<SchoolUserRankVo>()
                                val meVo =
                                    SchoolUserRankVo(
                                        rankings = myItem.rankings,
                                        source = 0,
                                        totalDistance = myItem.totalDistance,
                                        openUserId = myItem.schoolUser?.userId,
                                        nickName = myItem.schoolUser?.nickName,
                                        headPicUrl = myItem.schoolUser?.headPicUrl
                                    )
                                // With at most three entries, the list is padded with coming-soon
                                // items so that it reaches four slots. The current user counts as
                                // an extra slot when ranked. For example, two entries, the last
                                // ranked 2 and the user ranked 1, give size 3 and one placeholder
                                // numbered 3.
                                if (rankings.size <= 3) {
                                    result.addAll(SchoolRunListViewModel.toRankVoList(rankings))
                                    // Placeholders continue numbering after the last listed rank
                                    var sortIndex = result.lastOrNull()?.rankings?.takeIf { it != -1 } ?: 0
                                    var size = result.size
                                    // A rank of -1 adds no slot. In the same example this would
                                    // leave size 2 and add placeholders 3 and 4.
                                    if (myItem.rankings != -1) size++
                                    while (size < 4) {
                                        sortIndex++
                                        result.add(SchoolRunListViewModel.comingSoonItem(sortIndex))
                                        size++
                                    }
                                } else {
                                    result.addAll(SchoolRunListViewModel.toRankVoList(rankings))
                                    // Show the current user on top when outside the top three
                                    if ((myItem.rankings ?: 0) > 3) {
                                        result.add(0, meVo)
                                    }
                                }
                                result
                            } else {
                                // Without the current user, fewer than three entries are padded to
                                // three items. For example, one entry gives sortIndex 1, and the
                                // pre-increment adds placeholders 2 and 3 before stopping at 4.
                                if (rankings.size < 3) {
                                    val result =
                                        mutableListOf<SchoolUserRankVo>()
                                    result.addAll(SchoolRunListViewModel.toRankVoList(rankings))
                                    var sortIndex = result.size
                                    while (++sortIndex < 4) {
                                        result.add(SchoolRunListViewModel.comingSoonItem(sortIndex))
                                    }
                                    result
                                } else {
                                    SchoolRunListViewModel.toRankVoList(rankings)
                                }
                            }
                        } else {
                            // Null or empty rankings always show exactly three coming-soon items
                            // numbered 1 to 3.
                            val result =
                                mutableListOf<SchoolUserRankVo>()
                            AppLog.logDebug("SchoolRunListFragment", "处理空数据：显示3个虚位以待")
                            for (i in 1..3) {
                                result.add(SchoolRunListViewModel.comingSoonItem(i))
                            }
                            result.toList()
                        }

                        // items is assigned before updateState, so the mapper built from vm sees
                        // the new list.
                        vm.items = rankVoList
                        vm.updateState(SchoolUserRankMapper(vm))
                        Unit
                    }
                }
            }

            // Branch 12 maps each school to a SchoolNamesVo. Null name, id and badge become empty
            // strings, a null user count becomes 0, and distance passes through unchanged. A null
            // dto, a null list or an empty list all give an empty list.
            12 -> return (p1 as SchoolListDto?).let { dto ->
                (p2 as SchoolSelectViewModel).let { vm ->
                    val voList = dto?.schoolList?.let { schoolList ->
                        if (schoolList.isNotEmpty()) {
                            schoolList.map { item ->
                                SchoolNamesVo(
                                    item.name ?: "",
                                    item.schoolId ?: "",
                                    item.badgeImgUrl ?: "",
                                    item.totalUsers ?: 0,
                                    item.distance
                                )
                            }
                        } else {
                            emptyList()
                        }
                    } ?: emptyList()

                    // The state is updated even when voList is empty, so a failed or empty load
                    // still clears the displayed schools.
                    vm.updateState(ActionDispatcher(voList, 1))
                    Unit
                }
            }

            // Branch 13 passes the dialog and the screenshot path on to the callback. A null or
            // blank path is logged as an error but does not stop the callback, which receives the
            // path as is.
            13 -> return (p1 as (AlertDialog, String?) -> Any?).let { callback ->
                (p2 as AlertDialog).let { dialog ->
                    (p0 as String?).let { path ->
                        if (path.isNullOrBlank()) {
                            AppLog.logError("SplashDialogHelper", "保存截图到缓存失败，直接进首页")
                        }
                        callback.invoke(dialog, path)
                        Unit
                    }
                }
            }

            else -> return (p1 as Speaker).let { current ->
                (p2 as Speaker).let { next ->
                    (p0 as TrackEvent2.EventBuilder).also { builder ->
                        builder.addParam("from_speaker", current.speaker)
                        // from_speaker records the current voice, while both to_speaker and
                        // speaker record the new one.
                        builder.addParam("to_speaker", next.speaker)
                        builder.addParam("speaker", next.speaker)
                        // The when has no else branch, so it compiles only if FEMALE_GENTLE and
                        // MALE_CALM cover every Speaker. The labels are display names for the two
                        // voices.
                        builder.addParam("speaker_name", when (next) {
                            Speaker.FEMALE_GENTLE -> "温和女声"
                            Speaker.MALE_CALM -> "沉稳男声"
                        })
                    }
                }
            }
        }
    }
}
