/*
 * Runs one of several unrelated actions chosen by kind, so one function class can serve as a
 * back-press handler, a state reducer, a map-entry predicate, a UI updater or an error handler.
 * target holds the captured object a branch needs, and p1 is the callback argument. Each branch
 * casts both to its own fixed types. The reducer branches return a copied state and the predicate
 * branch returns a Boolean. Kind 6 returns whatever deleteDownloaded gives, and the rest run side
 * effects and return Unit.
 */
package app.pk.observers

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import app.chat.midautumn.BlockIndexFunction
import app.log.AppLog
import app.map.location.MapLocationController
import app.post.upload.PostSessionUploader
import app.post2.PostDataModel
import app.post2.PostImageModel
import app.resources.LanguageManager
import app.school3.SchoolCalendarResponse
import app.signing.ImageLoader
import app.speech.EventTracker
import app.sync.LogDataSourceImpl
import app.voice3.SetSourceTask
import com.ixrara.slytherin.biz_post.storage.PostSessionDatabase
import com.dorbevo.sigma.R
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.dorbevo.sigma.run.state.RunningNoteState
import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel
import com.dorbevo.sigma.voice.ui.VoiceSettingsActivity
import com.lorvodex.utils.XYUtilsCenter
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import map.location.CommonCallbackModel
import map.model.XYLatLng
import map.model.XYLocation
import melnelio.MapListener
import org.json.JSONObject
import run.recovery.store.RunPersistenceWriter

internal class StateActionHandler(
    private val target: Any?,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * A target or p1 of the wrong type for the chosen kind throws ClassCastException at the cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Back press is turned into a tap on the invite button; if binding is null nothing
            // happens and the callback is still consumed.
            0 ->{
                val it = p1 as OnBackPressedCallback
                val fragment = target as PKRankingFragment
                fragment.binding?.pkRankingInviteBtnTv?.performClick()
                return Unit
            }
            // target may be null; it is then stored as calendarData while the state is still
            // marked loaded with no error.
            1 ->{
                val it = p1 as SchoolCalendarState
                val response = target as SchoolCalendarResponse?
                return it.copy(
                    isLoading = false,
                    calendarData = response,
                    errorMessage = null,
                    isLoaded = true
                )
            }
            2 ->{
                val writer = target as RunPersistenceWriter
                // True for entries whose key has already been committed; e.g. with
                // committedSequence 5, key 5 gives true and key 6 gives false.
                return (p1 as Map.Entry<Long, *>).key <= writer.committedSequence
            }
            3 ->{
                val it = p1 as UserSchoolState
                // When the throwable has no message a fixed fallback text is stored, and isLoaded
                // is reset to false.
                val throwable = target as Throwable
                return it.copy(
                    isLoading = false,
                    errorMessage = throwable.message ?: "报名参赛失败",
                    isLoaded = false
                )
            }
            4 ->{
                val state = p1 as RunningNoteState
                val viewModel = target as RunningNotePublishViewModel
                val tag = "RunningNotePublishViewModel"
                AppLog.logDebug(tag, "【笔记发布】State 信息:")
                AppLog.logDebug(tag, "  - sessionId: ${state.sessionId}")
                AppLog.logDebug(tag, "  - title: ${state.title}")
                AppLog.logDebug(tag, "  - content: ${state.content}")
                AppLog.logDebug(tag, "  - emojiText: ${state.emojiText}")
                AppLog.logDebug(tag, "  - emojiUnicode: ${state.emojiUnicode}")
                AppLog.logDebug(tag, "  - noteMedias 数量: ${state.noteMedias?.size ?: 0}")
                AppLog.logDebug(tag, "  - keyboardShow: ${state.keyboardShow}")
                AppLog.logDebug(tag, "  - keyboardHeight: ${state.keyboardHeight}")
                AppLog.logDebug(tag, "  - wordsCount: ${state.wordsCount}")
                AppLog.logDebug(tag, "  - publishAsync: ${state.publishAsync}")
                AppLog.logDebug(tag, "  - sportMetrics: ${state.sportMetrics}")
                state.noteMedias?.forEachIndexed { index, noteMedia ->
                    val mediaType = noteMedia.mediaType
                    val picUri = noteMedia.picUri
                    val remoteFileKey = noteMedia.remoteFileKey
                    AppLog.logDebug(tag, "  - noteMedia[$index]: mediaType=$mediaType, picUri=$picUri, remoteFileKey=$remoteFileKey")
                }
                // Entries with mediaType 11 are left out of the post, so the indices below count
                // only the remaining media.
                val mediasWithoutMap = state.noteMedias?.filterNot { it.mediaType == 11 }
                val originalCount = state.noteMedias?.size
                val filteredCount = mediasWithoutMap?.size
                AppLog.logDebug(tag, "原始媒体数量: $originalCount, 过滤后媒体数量: $filteredCount")
                val imageList = mediasWithoutMap?.mapIndexed { index, it ->
                    AppLog.logDebug(tag, "index = $index, noteMedia = $it")
                    // mediaType 1 maps to 1 and every other type to 2; e.g. types [1, 11, 3]
                    // become models (0, 1) and (1, 2).
                    PostImageModel(index, if (it.mediaType == 1) 1 else 2, it.picUri, it.remoteFileKey)
                }
                val postData = PostDataModel(state.title, state.emojiUnicode, state.content, imageList ?: emptyList())
                val context: Context = XYUtilsCenter.getApplication()
                // Lazily creates the shared session database (double-checked locking on the companion)
                val database = PostSessionDatabase.instance ?: synchronized(PostSessionDatabase) {
                    PostSessionDatabase.instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        PostSessionDatabase::class.java,
                        "post_sessions.db"
                    ).build().also { PostSessionDatabase.instance = it }
                }
                val application: Application = XYUtilsCenter.getApplication()
                val uploader = PostSessionUploader(
                    application,
                    LogDataSourceImpl(database.getSessionDao())
                )
                val sessionId = state.sessionId
                // Without a session id nothing is uploaded; the state is only logged.
                if (sessionId != null) {
                    // The upload result is written into publishAsync by the copy reducer. The
                    // catch logs the failure and rethrows, so the error still reaches collect.
                    viewModel.collect(
                        flow {
                            emit(uploader.upload(sessionId, postData) {})
                        }.catch { AppLog.logDebug(tag, "【笔记发布】upload failed: $it"); throw it }
                    ) { copy(publishAsync = it) }
                } else {
                    AppLog.logDebug(tag, "state.sessionId is null")
                }
                return Unit
            }
            5 ->{
                val textView = target as TextView
                val countdown = p1 as Int
                // The countdown number follows the localized skip text after a space; e.g. 3 gives
                // "<skip text> 3".
                val text = LanguageManager.getLocalizedString(R.string.splash_skip) + " " + countdown
                textView.text = text
                return Unit
            }
            6 ->{
                val it = p1 as Throwable
                // The throwable is not used; only the captured AtomicReference is passed on.
                return SetSourceTask.deleteDownloaded(target as AtomicReference<*>)
            }
            7 ->{
                val activity = target as VoiceSettingsActivity
                val newValue = p1 as Int
                // While isUpdatingUi is set, a change is ignored entirely: no save, no tracking
                // and no preview.
                if (!activity.isUpdatingUi) {
                    val model = activity.viewModel
                    // The save runs asynchronously in the view model scope. Tracking and preview
                    // below do not wait for it.
                    model.viewModelScope.launch {
                        model.saveFrequency(newValue)
                    }
                    // Maps the frequency to a bucket from 0 to 6; e.g. 150 gives 3, 100 gives -2
                    // clamped to 0, and 200 gives 8 clamped to 6.
                    val level = ((newValue - 120) / 10).coerceIn(0, 6)
                    EventTracker.trackClick(EventTracker.instance, "running__beat_per_minute", BlockIndexFunction(level, 2))
                    // The preview uses the volume currently held in freeRunFlow.
                    activity.playMetronomePreview(newValue, activity.viewModel.freeRunFlow.value.volume)
                }
                return Unit
            }
            8 ->{
                val location = p1 as XYLocation
                val controller = target as MapLocationController
                // Fixes without a success code are dropped, and no default, overlay or listener is
                // updated.
                if (location.errorCode == XYLocation.ErrorCode.SUCCESS.value) {
                    controller.defaultLatitude = location.latitude
                    controller.defaultLongitude = location.longitude
                    val latlng = XYLatLng(controller.defaultLatitude, controller.defaultLongitude)
                    val overlay = controller.locationOverlay
                    if (overlay != null) {
                        overlay.setPosition(latlng)
                    }
                    val view = controller.mapView
                    // The overlay and the stored defaults are updated on every successful fix. The
                    // listener is told only when the map view listens for user location changes.
                    if (view.listenUserLocationChanged) {
                        val point = view.toScreenLocation(latlng)
                        var finalPoint = point
                        if (point != null) {
                            // Converts screen pixels to dp with the system display density,
                            // truncating; e.g. x 300 at density 2.0 gives 150.
                            val density = Resources.getSystem().getDisplayMetrics().density
                            val x = (point.x / density).toInt()
                            val y = (point.y / density).toInt()
                            finalPoint = Point(x, y)
                        }
                        // The listener comes from contextProvider.value; if it is null the
                        // camera-move callback is skipped.
                        val listener = controller.contextProvider.value as MapListener?
                        if (listener != null) {
                            val json = JSONObject()
                            val coord = JSONObject()
                            coord.put("latitude", controller.defaultLatitude)
                            coord.put("longitude", controller.defaultLongitude)
                            json.putOpt("coord", coord)
                            val viewPoint = JSONObject()
                            // If the screen point is null, putting a null value leaves viewPoint
                            // without x and y.
                            viewPoint.put("x", finalPoint?.x)
                            viewPoint.put("y", finalPoint?.y)
                            json.putOpt("viewPoint", viewPoint)
                            listener.onCameraMove(CommonCallbackModel(0, "success", json))
                        }
                    }
                }
                return Unit
            }
            else -> {
                // Any kind outside 0 to 8 is treated as an image-load failure and forwarded to the
                // captured callback.
                val error = p1 as Throwable
                (target as ImageLoader.LoadCallback<*>).onFailure(error)
                return Unit
            }
        }
    }
}
