/*
 * Keeps splash-screen images cached in a directory under the app's files directory and keeps their
 * SplashInfo as JSON in a key-value store. handleSplashDownload is the entry point. It stamps the
 * current user id on the info and can stop early for a user already marked as shown. If the
 * expected files already exist it skips the download; otherwise it fetches either one all-user
 * image or, for a ranking in 1..10, a background and a rankings image in parallel. Each local file
 * name comes from the first 8 hex characters of the URL's MD5, so an unchanged URL reuses the
 * cached file.
 */
package app.splash

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.account3.AccountManager
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.school.dto.SplashInfo
import app.storage.KeyValueStore
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import com.blankj.utilcode.util.GsonUtils
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object SplashManager {

    private const val TAG = "SplashManager"

    private const val KEY_SPLASH_INFO = "splash_info_key"

    private const val DIR_NAME = "splash_lucky"

    private const val ALL_USER_PREFIX = "all_user_splash"

    private const val BG_IMG_PREFIX = "bg_img"

    private const val RANKINGS_PREFIX = "school_rankings"

    @JvmStatic
    fun buildAllUserFileName(info: SplashInfo): String? {
        val url = info.allUsersSplashLink ?: return null
        return buildFileName(ALL_USER_PREFIX, "jpg", url)
    }

    @JvmStatic
    fun buildBgImageFileName(info: SplashInfo): String? {
        val url = info.bgImgUrl ?: return null
        return buildFileName(BG_IMG_PREFIX, "jpg", url)
    }

    @JvmStatic
    fun buildRankingsFileName(info: SplashInfo): String? {
        val url = info.schoolRankingsUrl ?: return null
        return buildFileName(RANKINGS_PREFIX, "png", url)
    }

    @JvmStatic
    fun buildShareFileName(info: SplashInfo): String? {
        // The share name joins both 8-character hashes in the ranking case, so changing either the
        // background or the rankings URL gives a new share file name.
        return if (isTopRankingSplash(info)) {
            val bgImgUrl = info.bgImgUrl ?: return null
            val rankingsUrl = info.schoolRankingsUrl ?: return null

            "splash_share_${md5(bgImgUrl).take(8)}${md5(rankingsUrl).take(8)}.png"
        } else {
            val url = info.allUsersSplashLink ?: return null
            "splash_share_${md5(url).take(8)}.png"
        }
    }

    @JvmStatic
    fun buildFileName(prefix: String, extension: String, url: String): String {
        // For example, prefix "bg_img", extension "jpg" and any URL give "bg_img_" plus 8
        // lowercase hex characters plus ".jpg".
        val hash = md5(url).take(8)
        return "${prefix}_${hash}.${extension}"
    }

    @JvmStatic
    fun getSplashDir(context: Context): File {
        return File(context.filesDir, DIR_NAME).also {
            // The directory is created on first use, so callers build files inside it without
            // checking.
            if (!it.exists()) it.mkdirs()
        }
    }

    @JvmStatic
    fun isAllFilesDownloaded(context: Context, info: SplashInfo?): Boolean {
        // A null info counts as not downloaded, which makes callers fall back to downloading or
        // skipping.
        info ?: return false

        val dir = getSplashDir(context)

        // This uses the same branch and file names as handleSplashDownload, so "downloaded" means
        // exactly the files that method would fetch.
        return if (isTopRankingSplash(info)) {
            val bgFile = buildBgImageFileName(info) ?: return false
            val rankingsFile = buildRankingsFileName(info) ?: return false
            isFileComplete(File(dir, bgFile)) && isFileComplete(File(dir, rankingsFile))
        } else {
            val file = buildAllUserFileName(info) ?: return false
            isFileComplete(File(dir, file))
        }
    }

    @JvmStatic
    fun isFileComplete(file: File): Boolean {
        // A zero-length file counts as missing, so an empty file left by an interrupted write is
        // downloaded again.
        return file.exists() && file.isFile && file.length() > 0
    }

    @JvmStatic
    fun isTopRankingSplash(info: SplashInfo?): Boolean {
        val rankings = info?.schoolRankings ?: return false

        // A null ranking, or a value outside 1..10 such as 0 or 11, selects the all-user image
        // path.
        return rankings in 1..10
    }

    @JvmStatic
    fun loadSplashInfo(): SplashInfo? {
        return try {
            val kv = KeyValueStore.create("splash_kv")
            val json = kv.getString(KEY_SPLASH_INFO, null)
            // A missing or empty stored string yields null; parse failures are caught below and
            // also yield null.
            if (json.isNullOrEmpty()) null
            else GsonUtils.fromJson(json, SplashInfo::class.java)
        } catch (e: Exception) {
            AppLog.logError(TAG, "获取 SplashInfo 失败: " + e.message)
            null
        }
    }

    suspend fun handleSplashDownload(
        activity: FragmentActivity,
        info: SplashInfo?,
        skipIfUserShown: Boolean,
        saveInfo: Boolean,
        onAllDownloadsComplete: (suspend () -> Unit)?
    ) {
        if (info == null) {
            // A null info clears the stored copy, so a later loadSplashInfo no longer returns an
            // older splash.
            KeyValueStore.create("splash_kv").remove(KEY_SPLASH_INFO)
            AppLog.logDebug(TAG, "SplashInfo 为空，跳过下载")
            return
        }

        val currentUserId = AccountManager.getUserId2()
        // The info is changed before any save, so the stored JSON records the user it was fetched
        // for.
        info.userId = currentUserId

        // 检查用户是否已显示过开屏
        if (skipIfUserShown) {
            val kv = KeyValueStore.create("splash_kv")
            // The flag is stored per user id. This method only reads it and never sets it.
            val userShownKey = "splash_shown_$currentUserId"
            if (kv.getBoolean(userShownKey, false)) {
                AppLog.logDebug(TAG, "用户 " + currentUserId + " 已显示过开屏图，跳过下载")
                return
            }
        }

        // 先检查远端URL对应的文件是否都存在
        if (isAllFilesDownloaded(activity, info)) {
            if (saveInfo) {
                saveSplashInfo(info)
            }
            AppLog.logDebug(TAG, "远端 URL 对应的文件已完整存在，跳过下载")
            // The callback always runs on the main dispatcher, even when nothing had to be
            // downloaded.
            withContext(Dispatchers.Main) {
                onAllDownloadsComplete?.invoke()
            }

            return
        }

        val isTopRanking = isTopRankingSplash(info)
        val remoteUrl = info.allUsersSplashLink
        val rankingsImgUrl = info.bgImgUrl
        val schoolRankingsUrl = info.schoolRankingsUrl

        if (isTopRanking) {
            // isAllFilesDownloaded only rejects null URLs, so empty strings are caught here before
            // any request is made.
            if (rankingsImgUrl.isNullOrEmpty() || schoolRankingsUrl.isNullOrEmpty()) {
                AppLog.logDebug(TAG, "前10名图片URL不完整，跳过下载")
                return
            }
        } else {
            if (remoteUrl.isNullOrEmpty()) {
                AppLog.logDebug(TAG, "全员开屏图片URL为空，跳过下载")
                return
            }
        }

        val dir = getSplashDir(activity)
        val downloadSuccess = if (isTopRanking) {
            downloadTopRankingImages(info, dir)
        } else {
            val fileName = buildAllUserFileName(info)
            downloadFile(dir, remoteUrl, fileName)
        }

        // The info is saved even when a download failed, so a stored info does not imply that its
        // files exist; isAllFilesDownloaded tells the two cases apart.
        if (saveInfo) {
            saveSplashInfo(info)
        }

        if (downloadSuccess) {
            AppLog.logDebug(TAG, "全部图片下载成功${if (saveInfo) "，已保存 SplashInfo" else ""}")

            withContext(Dispatchers.Main) {
                onAllDownloadsComplete?.invoke()
            }
        } else {
            AppLog.logDebug(TAG, "部分图片下载失败${if (saveInfo) "，已保存 SplashInfo" else ""}")
        }
    }

    private suspend fun downloadTopRankingImages(info: SplashInfo, dir: File): Boolean {
        // Inside coroutineScope, an exception in one download cancels the other and is passed on
        // to the caller.
        return coroutineScope {
            val bgFileName = buildBgImageFileName(info)
            val schoolRankingsFileName = buildRankingsFileName(info)

            val bgDeferred = async {
                downloadFile(dir, info.bgImgUrl, bgFileName)
            }
            val rankingsDeferred = async {
                downloadFile(dir, info.schoolRankingsUrl, schoolRankingsFileName)
            }

            // Both downloads are awaited before combining the results
            val bgSuccess = bgDeferred.await()
            val rankingsSuccess = rankingsDeferred.await()
            bgSuccess && rankingsSuccess
        }
    }

    suspend fun downloadFile(dir: File, url: String?, localFileName: String?): Boolean {
        val targetFile = File(dir, localFileName)
        // Because complete files are skipped, a retry after a partial failure fetches only the
        // image that is still missing.
        if (isFileComplete(targetFile)) {
            AppLog.logDebug(TAG, "$localFileName 已存在，跳过下载")
            return true
        }

        val success = withContext(Dispatchers.IO) {
            // The download runs on the IO dispatcher, and that coroutine scope is passed to the
            // helper, whose boolean is the result.
            DownloadHelper.downloadSync(dir, targetFile, url, this)
        }

        if (success) {
            AppLog.logDebug(TAG, "$localFileName 下载成功")
        } else {
            AppLog.logError(TAG, "$localFileName 下载失败")
        }
        return success
    }

    @JvmStatic
    fun saveSplashInfo(info: SplashInfo) {
        try {
            // Serialization and storage errors are logged and swallowed, so the caller is not told
            // that the save failed.
            val json = GsonUtils.toJson(info)
            val kv = KeyValueStore.create("splash_kv")
            kv.putString(KEY_SPLASH_INFO, json)
            AppLog.logDebug(TAG, "保存 SplashInfo 成功")
        } catch (e: Exception) {
            AppLog.logError(TAG, "保存 SplashInfo 失败: " + e.message)
        }
    }

    @JvmStatic
    fun md5(input: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
        // "%02x" pads every byte to two hex characters, so the 16-byte digest always becomes 32
        // lowercase hex characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun reportSplashEvent(userAction: Int, screenStatus: Boolean) {
        // 事件号
        val eventId = 99941
        // 模块名称
        val module = "splash_screen"
        // 事件名称
        val eventKey = "school_pk_splash_screen_display"

        // 埋点
        TrackerFactory.getTracker().track(TrackEvent.EventBuilder().apply {
            this.eventId = eventId
            this.pageName = module
            this.eventName = eventKey
            // The boolean is sent as 1 or 0, and the event is tracked with the click event type.
            addParam(if (screenStatus) 1 else 0, "screen_status")
            addParam(userAction, "user_actions")
            this.eventType = EventType.CLICK
        })
    }
}
