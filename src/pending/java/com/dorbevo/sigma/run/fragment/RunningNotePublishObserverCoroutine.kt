/*
 * Handles the outcome of publishing a running note. On UploadResult.Success it reports the result
 * to two trackers, settles pending image-generation tasks for the session, clears caches and
 * shared tracking values, routes by args.pageSource and finishes the activity. On
 * UploadResult.Error it shows a toast, reports the failure to both trackers and stores a message
 * in fragment.publishError. The class holds only the fragment; all other state it reads or changes
 * lives on the fragment, its view model and app-wide singletons. The tracking calls read u_2
 * fields before they are blanked, so the clearing step must stay after them.
 */
package com.dorbevo.sigma.run.fragment

import app.zalnoren.proto.EventType
import trace.TraceIdHolder
import com.hjq.toast.Toaster
import com.ixrara.slytherin.core.utils.LittleBus
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import app.config4.ConfigSyncManager
import app.valleno.upload.ValleNoTracker
import app.valleno.upload.ImageGenerateResultCoordinator
import app.log.AppLog
import app.photo.cache.PhotoUriCacheManager
import app.download7.CrossPlatformEventBridge
import app.router2.FlooRouter
import app.storage.KeyValueStore
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.post.upload.UploadResult
import com.airbnb.mvrx.withState

private class RunningNotePublishObserverCoroutine(private val fragment: RunningNotePublishFragment) {

    suspend fun invokeSuspend(
            it: UploadResult
    ) {

        when (it) {
            is UploadResult.Success -> {

                AppLog.logDebug("run_core", "【笔记发布】running_note_api_result 发布笔记成功 args.pageSource = ${fragment.args.pageSource}")


                // This impression event is sent again through TrackerManager below with the same
                // event name, note id, source and session fields and a sample rate of 1.0, so each
                // success is reported to both systems.
                TrackerFactory.getTracker().trackEvent(TrackEvent2.EventBuilder().apply {
                    eventId = 84626
                    pageName = "running_note_editing"
                    eventName = "running_note_api_result"
                    addCommonParams("run_session_id", u_2.d)
                    addCommonParams("note_id", u_2.b)
                    addCommonParams("source", fragment.getSourceFlag())
                    eventType = EventType.IMPRESSION
                })

                val successNoteId = u_2.b
                val successSource = fragment.getSourceFlag()
                val successDetail = TrackerEventDetail.Builder().apply {
                    eventName = "running_note_api_result"
                    sampleRate(1.0)
                    addCommonParam("page_name", "running_note_editing")
                    addCommonParam("note_id", successNoteId)
                    addCommonParam("source", successSource)
                    addCommonParam("run_session_id", u_2.d)
                }
                TrackerManager.instance.track(successDetail)

                // The session id serves as the key prefix for image-generation tasks; when it is
                // null, task settlement is skipped entirely and publishing goes on.
                val noteId = fragment.args.sessionId
                if (noteId != null) {
                    // 取出以 noteId_ 开头的生图任务
                    val contexts = ValleNoTracker.pendingTracks.entries
                            .filter { entry -> entry.key.startsWith(noteId + "_") }
                            .map { entry -> entry.value }
                    if (contexts.isNotEmpty()) {
                        // When generation finished, every matching task reports uploaded and then
                        // success. Otherwise only the scene is reported: failed for edit_emoji,
                        // cancelled for any other scene.
                        if (withState(fragment.viewModel) { state -> state.imageGenerated }) {
                            // 生图已完成
                            for (context in contexts) {
                                // For each matching task, uploaded is reported before success,
                                // using the scene stored on that task rather than fragment.scene.
                                ImageGenerateResultCoordinator.reportUploaded(
                                        noteId,
                                        context.scene
                                )
                                ImageGenerateResultCoordinator.reportSuccess(noteId, context.scene)
                            }
                        } else if (fragment.scene == "edit_emoji") {
                            // 生图未完成
                            ImageGenerateResultCoordinator.reportFailed(noteId, fragment.scene, "生图未完成", "发布时截图未完成")
                        } else {
                            // Like the failure report above, this runs once with fragment.scene,
                            // however many tasks matched.
                            ImageGenerateResultCoordinator.cancel(noteId, fragment.scene)
                        }
                    }
                }

                Toaster.show("发布成功")

                // The possibly null session id is passed to the view model, and then the photo URI
                // cache and the screenshot cache are emptied, so the editor's images are gone
                // before any navigation.
                fragment.viewModel.deleteTorveVio(fragment.args.sessionId)
                // 清除图片缓存
                PhotoUriCacheManager.getInstance().clear()

                // 清除截图缓存
                fragment.viewModel.clearScreenshotCache()

                // 从args获取pageSource参数，控制结束页面行为
                val pageSource = fragment.args.pageSource
                val enableRnDeal = ConfigSyncManager.enableRnDeal
                // isRunSave is true only for pageSource 0 with enableRnDeal on; it alone decides
                // whether entrySource becomes "run_save".
                val isRunSave = pageSource == 0 && enableRnDeal

                // Only pageSource 1 and 2 suppress the note-detail jump; 0 or any other value
                // allows it.
                val shouldJumpToNoteDetail = (pageSource != 1 && pageSource != 2)

                val entrySource = if (isRunSave) "run_save" else null

                // Three-state result: pageSource 0 gives isRunSave, 1 gives null, and any other
                // value gives false. For example, pageSource 0 with the flag off gives false with
                // no entrySource, while pageSource 2 gives false and no jump.
                val useRNPage =
                        when (pageSource) {
                            0 -> {
                                isRunSave
                            }
                            1 -> {
                                null
                            }
                            else -> {
                                false
                            }
                        }

                // pageSource 1 notifies the cross-platform side with editCompleted and never
                // navigates; every path still calls sendPublishEvent once.
                if (fragment.args.pageSource == 1) {
                    CrossPlatformEventBridge.dispatchEvent(
                            CrossPlatformEvent("editCompleted", "")
                    )
                    fragment.sendPublishEvent()
                } else {
                    if (shouldJumpToNoteDetail) {
                        // Navigation is skipped when the fragment has no context; entrySource is
                        // appended only when non-null, so pageSource 0 with the flag on adds
                        // &entrySource=run_save.
                        fragment.context?.let { context ->
                            FlooRouter.build("sigma://rn/snitch-rn/note-detail?noteId=${fragment.args.sessionId}&custom_backgroundColor=%230E0E11&pageTag=fromNotePublish${entrySource?.let { source -> "&entrySource=$source" } ?: ""}").navigate(context)
                        }
                    }

                    fragment.sendPublishEvent()
                }

                // 清除当前运动追踪ID
                AppLog.logDebug("SportTrackingManager", "clearCurrentTraceId ${u_2.b}")
                // The log line above reads u_2.b before these fields and TraceIdHolder.traceId are
                // blanked; this must follow every tracking call that reads them.
                u_2.b = ""
                u_2.c = ""
                u_2.d = ""
                TraceIdHolder.traceId = ""
                // 清除旧的缓存
                KeyValueStore.getInstance("_global_info_cache").remove("user_note_id")

                // Nothing is posted for pageSource 1, because useRNPage is null there; otherwise
                // true or false is posted.
                useRNPage?.let { value ->
                    LittleBus.getEventBus<Any?>("event_publish_note_success").post(value)
                }

                // requireActivity throws IllegalStateException when the fragment is detached; the
                // catch ends the success path quietly in that case.
                try {
                    fragment.requireActivity().finish()
                } catch (e: Exception) {
                  
                }


            }
            is UploadResult.Error -> {
                // A blank message, whitespace included, is swapped for the default failure text
                // only in the toast; the log and both trackers still get the raw message.
                val message = it.message
                val errorMessage =
                        if (message.isBlank()) {
                            "发布失败:请稍后再试"
                        } else {
                            message
                        }
                Toaster.show(errorMessage)

                AppLog.logDebug(
                        "run_core",
                        "【笔记发布】running_post_failure 发布笔记失败 原因:${it.message} "
                )
                TrackerFactory.getTracker().trackEvent(TrackEvent2.EventBuilder().apply {
                    eventId = 86960
                    pageName = "running_note_editing"
                    eventName = "running_post_failure"
                    addCommonParams("run_session_id", u_2.d)
                    addCommonParams("note_id", u_2.b)
                    addCommonParams("source", fragment.getSourceFlag())
                    addCommonParams("error_msg", it.message)
                    eventType = EventType.IMPRESSION
                })

                val failureNoteId = u_2.b
                val errorMsg = it.message
                val failureSource = fragment.getSourceFlag()
                val failureDetail = TrackerEventDetail.Builder().apply {
                    eventName = "running_post_failure"
                    sampleRate(1.0)
                    addCommonParam("page_name", "running_note_editing")
                    addCommonParam("note_id", failureNoteId)
                    // Unlike the success report, an empty source is left out here rather than sent
                    // as an empty value.
                    if (failureSource.isNotEmpty()) {
                        addCommonParam("source", failureSource)
                    }
                    addCommonParam("error_msg", errorMsg)
                    addCommonParam("run_session_id", u_2.d)
                }
                TrackerManager.instance.track(failureDetail)
                // Stored on the fragment with a prefix; unlike the success path, this branch
                // neither navigates nor finishes the activity.
                fragment.publishError = "发布接口失败: ${it.message}"
            }
        }
    }
}
