/*
 * Loads a run's trail detail by note id, caches it, and turns it into a launch of the note publish
 * page that merges server pictures with locally picked media. loadTrailDetail either reuses
 * currentTrailDetail or clears it and collects a fresh request through TrailDetailCollector, which
 * stores the result and calls publishTrailDetailSuccess. That method builds the media and metric
 * args, starts session creation through createTorveVio, saves session info and the trace id, and
 * then opens the page. currentTrailDetail is the state that calls and collectors share.
 */
package app.media3

import app.account3.AccountManager
import fittrace.FitTraceHolder
import com.sellafen.slytherin.biz_common.router.args.NoteMediaArgs
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs
import com.google.gson.Gson
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.run.detail.ScreenParam
import com.dorbevo.sigma.run.detail.TrailDetailRequest
import com.dorbevo.sigma.run.repository.SportNote
import com.bellanor.google.protobuf.u_2
import com.lorvodex.utils.XYUtilsCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import app.log.AppLog
import app.salvage.SalvageHelper
import app.publish.RunNotePublishLauncher
import app.torvevio.SessionInfoExtra
import app.torvevio.TorveVioRepository
import param.SportSessionParams
import app.storage.KeyValueStore
import app.emoji.TrailDetailResponse
import app.emoji.TrailRepository
import java.util.regex.Pattern

/**
 * 运动笔记发布管理器
 * 管理运动笔记的发布逻辑
 */
object RunningNotePublishManager {
    private const val TAG = "RunningNotePublishManager"

    // 路径详情仓库懒加载
    private val trailDetailService: TrailRepository by lazy {
        // Built on first use and then reused by every request from this object.
        TrailRepository()
    }

    // 缓存当前的路径详情
    @JvmField
    var currentTrailDetail: TrailDetailResponse? = null

    /**
     * 加载路径详情并打开发布页面
     */
    fun loadTrailDetail(
        noteId: String?,
        fromMediaSelect: Boolean = false,
        shouldPublish: Boolean,
        imagePaths: List<Item>?,
        timestamp: Long?,
        title: String?,
        content: String?
    ) {
        // A null or empty note id ends the call silently: nothing is fetched, the cache is left as
        // it is and no page opens.
        if (noteId.isNullOrEmpty()) return
        
        // The cache shortcut needs all three conditions. Otherwise the code falls through, clears
        // the cache and fetches again, even if a detail is already held.
        if (fromMediaSelect && currentTrailDetail != null && shouldPublish) {
            // 从媒体选择返回时，如果有缓存的路径详情，直接发布
            CoroutineScope(Dispatchers.Main).launch {
                // The cache is read again inside the coroutine because it may have been cleared
                // before this runs. If it is null by then, the call repeats with fromMediaSelect
                // false, which takes the fetch path.
                currentTrailDetail?.let { detail ->
                    publishTrailDetailSuccess(this, detail, imagePaths, timestamp, title, content)
                } ?: loadTrailDetail(noteId, false, shouldPublish, imagePaths, timestamp, title, content)
            }
            return
        }

        // 重置状态
        currentTrailDetail = null

        // 构造请求参数
        val request = TrailDetailRequest(
            noteId = noteId,
            screenParam = ScreenParam.create(
                context = XYUtilsCenter.getApplication(),
                statusBarRate = 1.0f
            )
        )

        // Each call launches on its own new Main-dispatcher scope, and this coroutine's scope is
        // handed to the collector so that the later session creation runs as its child.
        CoroutineScope(Dispatchers.Main).launch {
            trailDetailService.getTrailDetail(request)
                .collect(
                    TrailDetailCollector(
                        noteId,
                        this,
                        shouldPublish,
                        imagePaths,
                        timestamp,
                        title,
                        content
                    )
                )
        }
    }

    fun publishTrailDetailSuccess(
        scope: CoroutineScope,
        detail: TrailDetailResponse,
        imagePaths: List<Item>?,
        timestamp: Long?,
        title: String?,
        content: String?
    ) {
        // Any exception below is logged and skips the remaining steps, so the page does not open.
        // Steps already done, such as the launched session request or saved values, are not
        // undone.
        try {
            val sportNote = detail.sportNote
            AppLog.logDebug(TAG, "Trail detail success - Sport Note title: ${sportNote?.title}, Mood: ${sportNote?.mood}")

            val picList = detail.picList
            AppLog.logDebug(TAG, "Trail detail success - picList: $picList")

            // 转换 PicList 为 NoteMediaArgs
            val picUrls = picList?.map { picItem ->
                NoteMediaArgs(
                    picUri = picItem.picUrl,
                    mediaType = picItem.type,
                    remoteFileKey = picItem.fileKey
                )
            } ?: emptyList()

            // Server pictures come first and local picks are appended after them. For example, 2
            // server pictures and 3 picked items give a list of 5, with the server pictures at
            // indexes 0 and 1.
            val parcelableUrls = ArrayList(picUrls)

            // 转换 imagePaths 为 NoteMediaArgs
            val showPaths = imagePaths?.map {
                // Every locally picked item gets mediaType 3 and no remote file key, unlike the
                // server pictures above.
                NoteMediaArgs(
                    picUri = SalvageHelper.showPath(it),
                    mediaType = 3
                )
            }
            if (showPaths != null) {
                parcelableUrls.addAll(showPaths)
            }

            // 构造运动数据参数
            val sportData = SportMetricsArgs(
                distance = sportNote?.distance ?: -1,
                displayDistance = sportNote?.displayDistance ?: -1,
                marathonDistance = sportNote?.marathonEvent?.marathonDistance ?: -1,
                duration = sportNote?.duration ?: -1,
                calories = sportNote?.calories ?: -1,
                avgSpeed = sportNote?.avgSpeed ?: -1,
                avgStepFrequency = sportNote?.avgStepFrequency ?: -1,
                totalAscent = sportNote?.totalAscent ?: -1,
                avgHeartRate = sportNote?.avgHeartRate ?: -1
            )

            // 创建运动会话
            createTorveVio(scope, sportNote)

            // 构造并保存 SessionInfoExtra
            val sessionInfoExtra = SessionInfoExtra(
                runNoteId = sportNote?.noteId ?: "",
                pageSource = "rn"
            )

            AppLog.logDebug("SessionInfoExtraManager", "save sessionInfoExtra: $sessionInfoExtra")
            // Session info is stored as JSON under one fixed key in its own store, with an empty
            // runNoteId when the note has no id.
            val keyValueStore = KeyValueStore.create("_session_info_extra")
            keyValueStore.putString2("_session_info_extra_data", Gson().toJson(sessionInfoExtra))

            // 设置当前traceId
            val traceId = sportNote?.noteId ?: ""
            // A missing note id becomes an empty trace id, and that same value is written to each
            // holder below.
            AppLog.logDebug("SportTrackingManager", "setCurrentTraceId: $traceId")
            u_2.b = traceId
            FitTraceHolder.traceId = traceId
            KeyValueStore.create("_global_info_cache").putString2("user_note_id", traceId)

            // 打开发布页面
            RunNotePublishLauncher.openRunNotePublish(
                XYUtilsCenter.getApplication(),
                sportNote?.mood,
                moodFromUnicodeString(sportNote?.mood),
                sportNote?.title,
                sportNote?.content,
                detail.sportNote?.noteId,
                parcelableUrls,
                null, 1,
                sportData,
                timestamp,
                title,
                content,
                null, null, null, null, 123008
            )
        } catch (e: Exception) {
            AppLog.logError(TAG, "Error processing trail detail success", e)
        }
    }

    /**
     * 创建运动会话
     * @param scope 协程作用域
     * @param sportNote 运动笔记
     */
    fun createTorveVio(scope: CoroutineScope, sportNote: SportNote?) {
        // With a null sportNote nothing is built or sent.
        if (sportNote != null) {
            val emojiCode = sportNote.mood ?: ""
            val emojiChar = moodFromUnicodeString(sportNote.mood)
            // Missing text fields become empty strings and missing metrics become -1, the same
            // defaults that publishTrailDetailSuccess uses for SportMetricsArgs. Both isEnded and
            // isActive are set to true.
            val request = SportSessionParams(
                sessionId = sportNote.noteId ?: "",
                userId = AccountManager.getUserId2(),
                title = sportNote.title ?: "",
                content = sportNote.content,
                emojiUnicode = emojiCode,
                emojiText = emojiChar,
                noteId = sportNote.noteId,
                shoeId = null,
                shoeName = null,
                shoeBrand = null,
                isEnded = true,
                isActive = true,
                distance = sportNote.distance ?: -1,
                displayDistance = sportNote.displayDistance ?: -1,
                marathonDistance = sportNote.marathonEvent?.marathonDistance ?: -1,
                duration = sportNote.duration ?: -1,
                calories = sportNote.calories ?: -1,
                avgSpeed = sportNote.avgSpeed ?: -1,
                avgStepFrequency = sportNote.avgStepFrequency ?: -1,
                totalAscent = sportNote.totalAscent ?: -1,
                avgHeartRate = sportNote.avgHeartRate ?: -1
            )
            val torveVioRepository = TorveVioRepository.getInstance()
            // The flow is cold, so the repository call runs only once launchIn starts collecting
            // it in the given scope. Its result is emitted and dropped, and this method returns
            // before the request finishes.
            val flow = flow {
                emit(torveVioRepository.createTorveVio(request))
            }
            flow.onCompletion { }
                .launchIn(scope)
        }
    }

    /**
     * 将 "U+XXXX" 形式的心情编码转换为对应的表情字符，无法转换时返回 null
     */
    private fun moodFromUnicodeString(mood: String?): String? {
        if (mood.isNullOrEmpty()) return null
        return try {
            // Only an uppercase U, a plus sign and 4 to 6 hex digits pass, so "u+1F600" or "U+1F6"
            // returns null. At most six digits keep the parsed value within Int range.
            if (Pattern.compile("^U\\+[0-9A-Fa-f]{4,6}$").matcher(mood).matches()) {
                val codePoint = mood.substring(2).toInt(16)
                // Six hex digits can exceed the Unicode range: "U+110000" parses to 1114112, above
                // the highest code point 1114111, so the result is null.
                if (Character.isValidCodePoint(codePoint)) {
                    // Code points above 65535 become a two-char surrogate pair, so "U+1F600",
                    // parsed to 128512, yields a string of length 2.
                    String(Character.toChars(codePoint))
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            // Any exception during parsing also gives null, so callers get either the character
            // string or null.
            null
        }
    }

    /**
     * 记录 Trail Detail 失败日志
     */
    fun logTrailDetailFailure(message: String, noteId: String) {
        // Only logs; it changes no state and does not retry the request.
        try {
            AppLog.logError(TAG, "Trail detail failure for noteId: $noteId, error: $message")

        } catch (e: Exception) {
            AppLog.logError(TAG, "Error handling trail detail failure", e)
        }
    }

}
