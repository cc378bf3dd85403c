/*
 * Copies prerecorded audio from app assets into a cache directory once per asset set, then turns
 * numbers, units and durations into ordered lists of cached clip paths for playback. init must run
 * first. It sets cachePath, compares a signature of asset paths and sizes against the one stored
 * in the cache, copies when they differ, and completes initStatus so that awaitInit callers can
 * wait for it. Every clip lookup goes through getAudioPath, which resolves the language and voice
 * directory on each call. A missing cache or clip therefore yields null, and each compose method
 * either drops that clip or aborts. stripId3Tags is a standalone byte helper.
 */
package broadcast2

import android.content.Context
import app.locale.LanguageHelper
import app.log.AppLog
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * 离线兜底音频合成器。
 *
 * 将 assets 中预录的 MP3 片段复制到缓存目录，运行时按语言与音色选择目录，
 * 拼接出数字、单位与时长等提示音的片段路径列表。
 */
object FallbackAudioComposer {

    /**
     * assets 内预录音频根目录。
     */
    private val assetRoots = arrayOf(
        "",
        "",
        "",
        "",
        "",
    )

    /**
     * 本地缓存目录路径（由 [init] 赋值，复制失败时为 null）。
     */
    @Volatile
    var cachePath: String? = null
        private set

    /** 当前默认音色ID（默认 fangfang）。 */
    @Volatile
    private var defaultVoice: String = "fangfang"

    /**
     * 异步初始化完成标记。
     * true = 初始化成功，false = 初始化失败，未完成表示初始化尚未结束。
     * 可通过 [awaitInit] 等待初始化完成。
     */
    private val initStatus = CompletableDeferred<Boolean>()

    /**
     * 列出 assets 指定路径下的所有文件（"路径:大小"），递归展开。
     * 用于计算资源签名。
     */
    private fun listAssetFiles(context: Context, assetPath: String): List<String> {
        val assetManager = context.assets
        val list = assetManager.list(assetPath)
        // AssetManager.list gives an empty or null result for a plain file, so this branch treats
        // the path as a file and records it as "path:size", e.g. a clip with 2048 available bytes
        // becomes "<path>:2048".
        if (list.isNullOrEmpty()) {
            // 文件节点（list 返回空数组代表非目录），读取 available() 作为 size 纳入签名
            val size = assetManager.open(assetPath).use { it.available() }
            return listOf("$assetPath:$size")
        }
        // 目录节点，递归展开
        val paths = mutableListOf<String>()
        // Each child path is expanded recursively, so the result is a flat list of file entries
        // only, with no directory entries.
        list.forEach { name -> paths.addAll(listAssetFiles(context, assetPath + "" + name)) }
        return paths
    }

    /**
     * 将 assets 路径递归复制到目标位置（目录结构原样保留）。
     */
    private fun copyAssetTree(context: Context, assetPath: String, targetDir: File) {
        val assetManager = context.assets
        val list = assetManager.list(assetPath)
        if (list.isNullOrEmpty()) {
            // 文件：直接复制
            targetDir.parentFile?.mkdirs()
            assetManager.open(assetPath).use { input ->
                targetDir.outputStream().use { output -> input.copyTo(output) }
            }
        } else {
            // 目录：递归复制，保持相对结构
            targetDir.mkdirs()
            list.forEach { name ->
                copyAssetTree(context, assetPath + "" + name, File(targetDir, name))
            }
        }
    }

    /**
     * 初始化缓存目录（启动时调用）。
     * 将 assets 中的预录音频复制到 context.cacheDir 下的 fallback_audio 目录，目录结构与 assets 一致；
     * 缓存中的资源签名与当前 assets 一致时跳过复制。
     */
    fun init(context: Context) {
        // The application context is used so that the cache location does not depend on the
        // caller's lifecycle.
        val appContext = context.applicationContext
        val cacheDir = File(appContext.cacheDir, "fallback_audio")
        cachePath = cacheDir.absolutePath

        try {
            // 签名匹配缓存：检查签名文件内容是否与当前 assets 一致，一致则跳过复制
            val assetFiles = mutableListOf<String>()
            assetRoots.forEach { root ->
                assetFiles.addAll(listAssetFiles(appContext, root))
            }
            // Sorting makes the signature independent of listing order; adding, removing or
            // resizing any asset file changes it and forces a recopy.
            val newSignature = assetFiles.sorted().joinToString("\n")
            if (cacheDir.exists() && cacheDir.isDirectory) {
                val signFile = File(cacheDir, ".asset_signature")
                val fallbackStart = File(cacheDir, "zh-Hans/fangfang/fallback_start.mp3")
                // The cache is reused only when the directory exists, this sentinel clip exists,
                // and the stored signature matches.
                if (fallbackStart.exists()) {
                    // A missing or unreadable signature file gives null, which never equals the
                    // new signature, so the cache is rebuilt.
                    val oldSignature = runCatching { signFile.readText() }.getOrNull()
                    if (oldSignature == newSignature) {
                        AppLog.logInfo("[REALTIME_BROADCAST_CHAIN] FallbackAudioComposer", "init: 缓存目录已存在且资源签名一致，跳过复制")
                        initStatus.complete(true)
                        return
                    }
                }
                // 签名不一致或关键文件缺失，清理旧缓存并重新复制
                AppLog.logInfo("[REALTIME_BROADCAST_CHAIN] FallbackAudioComposer", "")
                // The whole old tree is deleted so that files whose assets were removed do not
                // survive the recopy.
                cacheDir.deleteRecursively()
            }

            // 将所有根目录复制到缓存目录
            assetRoots.forEach { root ->
                copyAssetTree(appContext, root, File(cacheDir, root))
            }

            // 写入签名文件，供下次启动比对
            File(cacheDir, ".asset_signature").writeText(newSignature, Charsets.UTF_8)
            AppLog.logInfo("[REALTIME_BROADCAST_CHAIN] FallbackAudioComposer", "" + cacheDir.absolutePath)
            initStatus.complete(true)
        } catch (e: IOException) {
            // Only IOException is handled here; any other exception escapes with initStatus still
            // incomplete, so awaitInit then waits until its timeout.
            AppLog.logError("[REALTIME_BROADCAST_CHAIN] FallbackAudioComposer", "" + e.message, e)
            // 复制失败则清空路径引用，后续查找音频路径时返回 null
            cachePath = null
            initStatus.complete(false)
        }
    }

    // ========== 公开 API ==========

    /**
     * 返回预录音频文件的绝对路径；缓存未就绪或文件不存在时返回 null。
     */
    fun getAudioPath(key: String): String? {
        // The voice directory is resolved per call, so a language change affects the very next
        // lookup; key is a path relative to that directory and may include a subdirectory.
        val voiceDir = resolveVoiceDir() ?: return null
        val f = File(voiceDir, key)
        if (!f.exists()) {
            AppLog.logWarn("[REALTIME_BROADCAST_CHAIN] FallbackAudioComposer", "" + f.absolutePath)
            return null
        }
        return f.absolutePath
    }

    /**
     * 合成中文数字：0~999 → 中文发音片段路径列表。
     */
    fun composeChineseNumber(number: Int): List<String> {
        if (number !in 0..999) {
            AppLog.logWarn("[REALTIME_BROADCAST_CHAIN] FallbackAudioComposer", "composeChineseNumber: 不支持的数字 $number")
            return emptyList()
        }
        // Values 0 to 10 each map to a single clip; a missing clip gives an empty list.
        if (number <= 10) {
            return listOfNotNull(getAudioPath("num_$number"))
        }
        val paths = mutableListOf<String>()
        // Every branch is all-or-nothing: any missing clip returns an empty list. Example: 305 →
        // num_3, unit_hundred, num_0, num_5; 250 → num_2, unit_hundred, num_5, num_10; 200 →
        // num_2, unit_hundred only.
        if (number >= 100) {
            val hundreds = number / 100
            val h = getAudioPath("num_$hundreds") ?: return emptyList()
            paths.add(h)
            paths.add(getAudioPath("unit_hundred.mp3") ?: return emptyList())
            val remainder = number % 100
            if (remainder in 1..9) {
                paths.add(getAudioPath("num_0.mp3") ?: return emptyList())
                paths.add(getAudioPath("num_$remainder") ?: return emptyList())
            } else if (remainder >= 10) {
                val tens = remainder / 10
                paths.add(getAudioPath("num_$tens") ?: return emptyList())
                paths.add(getAudioPath("num_10.mp3") ?: return emptyList())
                val units = remainder % 10
                if (units > 0) paths.add(getAudioPath("num_$units") ?: return emptyList())
            }
        } else {
            val tens = number / 10
            // Values 11 to 19 start with the ten clip alone, e.g. 14 → num_10, num_4, while 42 →
            // num_4, num_10, num_2.
            if (tens == 1) {
                paths.add(getAudioPath("num_10.mp3") ?: return emptyList())
            } else {
                paths.add(getAudioPath("num_$tens") ?: return emptyList())
                paths.add(getAudioPath("num_10.mp3") ?: return emptyList())
            }
            val units = number % 10
            if (units > 0) paths.add(getAudioPath("num_$units") ?: return emptyList())
        }
        return paths
    }

    /**
     * 获取单位音频片段列表；不支持的单位或音频缺失时返回 null。
     */
    fun getUnitAudio(unitWord: String): List<String>? {
        // Unknown words return null rather than an empty list, and a recognised word whose clip is
        // missing also returns null.
        val fileName = when (unitWord) {
            "" -> ""
            "1" -> ""
            "2" -> ""
            "3" -> ""
            else -> return null
        }
        val path = getAudioPath(fileName)
        return if (path != null) listOf(path) else null
    }

    /**
     * 合成时间音频：秒数 → 时间音频路径列表。
     * 拼接顺序：[N小时][M分钟][L秒]
     * 例：130秒 → [time_minute_2, time_second_10]（分钟2 + 秒10 = 2分10秒）
     */
    fun composeTimeAudio(durationSeconds: Long): List<String> {
        val result = mutableListOf<String>()
        // Negative durations are clamped to zero. Example: 3725 s gives hours 1, minutes 2,
        // seconds 5.
        val safeDuration = if (durationSeconds < 0) 0L else durationSeconds
        val hours = (safeDuration / 3600).toInt()
        val minutes = ((safeDuration % 3600) / 60).toInt()
        val seconds = (safeDuration % 60).toInt()

        // 时
        if (hours > 0) {
            // Hour counts above 999 make composeChineseNumber return empty, so the whole hour
            // part, including the unit clip, is skipped.
            val numPaths = composeChineseNumber(hours)
            if (numPaths.isNotEmpty()) {
                result.addAll(numPaths)
                getAudioPath("unit_hour.mp3")?.let { result.add(it) }
            }
        }
        // 分
        val minPath = getAudioPath("minutes/time_minute_$minutes")
        minPath?.let { result.add(it) }
        // 秒
        val secPath = getAudioPath("seconds/time_second_$seconds")
        secPath?.let { result.add(it) }
        return result
    }

    /**
     * 按当前应用语言解析音色目录路径；音色子目录不存在时回退到该语言的默认音色目录。
     * 返回 null 表示缓存目录未就绪或目录不存在。
     */
    fun resolveVoiceDir(): String? {
        val cache = cachePath ?: return null
        // 按当前应用语言选择语言目录
        val langDir = when {
            // Every branch first requires a non-null application, so without one the else
            // directory applies.
            LanguageHelper.application.let { it != null && LanguageHelper.getLanguageCode(it) == "" } -> ""
            LanguageHelper.application.let { it != null && LanguageHelper.getLanguageCode(it) == "" } -> ""
            LanguageHelper.application.let { it != null && LanguageHelper.getLanguageCode(it) == "" } -> ""
            LanguageHelper.application.let { it != null && LanguageHelper.getLanguageCode(it) == "" } -> ""
            else -> ""
        }
        // Only zh-Hans uses defaultVoice; every other language uses its "default" subdirectory.
        val voiceSub = if (langDir == "zh-Hans") defaultVoice else "default"
        val subFile = File(cache, langDir + "" + voiceSub)
        if (subFile.isDirectory) return subFile.absolutePath
        // 音色子目录不存在，回退到该语言的默认音色目录
        val fallbackSub = if (langDir == "zh-Hans") "fangfang" else "default"
        val fallbackFile = File(cache, langDir + "" + fallbackSub)
        return if (fallbackFile.isDirectory) fallbackFile.absolutePath else null
    }

    /**
     * 剥离 MP3 的 ID3 标签（ID3v2 头部 + ID3v1 尾部）。
     * @param rawBytes 原始 MP3 字节数据
     * @return 去标签后的 MP3 字节数据（原数组不变）；无标签时返回原数组
     */
    fun stripId3Tags(rawBytes: ByteArray): ByteArray {
        var start = 0
        var end = rawBytes.size

        // ID3v2 头部：文件开头 "ID3" 标识 + 10字节头部
        if (rawBytes.size > 10 && rawBytes[0].toInt() == 0x49) {
            if (rawBytes.size > 10 && rawBytes[0].toInt() == 0x49 && // 'I'
                rawBytes[1].toInt() == 0x44 && // 'D'
                rawBytes[2].toInt() == 0x33 // '3'
            ) {
                // The ID3v2 tag size is synchsafe: 7 bits per byte. Bytes 00 00 02 01 give (2 shl
                // 7) or 1 = 257, so audio starts at 10 + 257 = 267.
                val headerLen = ((rawBytes[6].toInt() and 0x7F) shl 21) or
                        ((rawBytes[7].toInt() and 0x7F) shl 14) or
                        ((rawBytes[8].toInt() and 0x7F) shl 7) or
                        (rawBytes[9].toInt() and 0x7F)
                start = 10 + headerLen
                // The start is clamped so that a header claiming more bytes than exist cannot make
                // copyOfRange throw.
                if (start > rawBytes.size) start = rawBytes.size
            }
        }

        // ID3v1 尾部：文件末尾 128 字节标签（"TAG" 开头）
        if (end - start > 128 &&
            rawBytes[end - 128].toInt() == 0x54 && // 'T'
            rawBytes[end - 127].toInt() == 0x41 && // 'A'
            rawBytes[end - 126].toInt() == 0x47 // 'G'
        ) {
            // The trailing tag is removed only when more than 128 bytes lie past the start, so
            // start never exceeds end.
            end -= 128
        }

        // The same array is returned when nothing is stripped; otherwise a new trimmed copy is
        // returned.
        return if (start == 0 && end == rawBytes.size) rawBytes
        else rawBytes.copyOfRange(start, end)
    }

    /**
     * 等待异步初始化完成。
     * @param timeoutMs 最长等待毫秒数，超时返回 false
     * @return true=初始化成功，false=初始化失败/超时
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun awaitInit(timeoutMs: Long): Boolean {
        if (initStatus.isCompleted) {
            // On this fast path, any exception from getCompleted is mapped to false.
            return runCatching { initStatus.getCompleted() }.getOrDefault(false)
        }
        return try {
            // A timeout does not cancel init; initStatus stays open, so a later call can still
            // return true.
            withTimeout(timeoutMs) { initStatus.await() }
        } catch (e: TimeoutCancellationException) {
            AppLog.logWarn("[REALTIME_BROADCAST_CHAIN] FallbackAudioComposer", "awaitInit: 等待初始化超时($timeoutMs")
            false
        } catch (e: Exception) {
            // Any other exception, including cancellation of the calling coroutine, is reported as
            // false instead of propagating.
            AppLog.logWarn("[REALTIME_BROADCAST_CHAIN] FallbackAudioComposer", "" + e.message)
            false
        }
    }
}
