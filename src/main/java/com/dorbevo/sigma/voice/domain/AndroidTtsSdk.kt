/*
 * Turns an audio identifier into a playable file path, or tells the caller to use speech synthesis
 * instead. At construction it creates a TextToSpeech engine with itself as the init listener and
 * sets the Chinese locale once the engine reports success. resolveAudio gets its known sounds from
 * FallbackAudioComposer. The start sound is copied once from a raw resource into the runvoice
 * directory and kept in an in-memory cache.
 */
package com.dorbevo.sigma.voice.domain

import android.content.Context
import android.speech.tts.TextToSpeech

import broadcast2.FallbackAudioComposer

import com.dorbevo.sigma.run.R

import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

internal class AndroidTtsSdk(private val context: Context) :
    TextToSpeech.OnInitListener {
    /**
     * The engine reports back through onInit asynchronously, so the language is set only after
     * construction returns.
     */
    private val tts: TextToSpeech? = TextToSpeech(context, this)
    private val runVoiceDir: File
    // 文件缓存，避免重复创建音频文件
    private val fileCache = ConcurrentHashMap<String, File>()

    init {
        // Makes sure the directory exists before startSoundFile creates temp files in it.
        runVoiceDir = File(context.filesDir, "runvoice")
        if (!runVoiceDir.exists()) {
            runVoiceDir.mkdirs()
        }
    }

    // TTS 初始化完成回调
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            tts?.setLanguage(Locale.CHINESE)
        }
    }

    /**
     * 解析音频文件，根据不同类型的音频内容返回对应的文件路径
     * @param audio 需要解析的音频标识符
     * @param callback 解析完成后的回调，返回音频文件路径和是否需要TTS播放的标志
     */
    fun resolveAudio(audio: String, callback: (String, Boolean) -> Unit) {
        try {
            // Known identifiers return a path with false, which is "" when the composer has
            // nothing; unknown identifiers return ("", true).
            val audioResult: String = when (audio) {
                "start_sound" -> {
                    // 使用缓存获取启动音频文件
                    startSoundFile(R.raw.dang).absolutePath
                }
                "go" -> {
                    val path = FallbackAudioComposer.getUnitAudio("go")
                    path?.firstOrNull() ?: ""
                }
                // 跑步暂停的title
                "跑步已暂停" -> {
                    val path =
                        FallbackAudioComposer.getAudioPath("fallback_pause.mp3")
                            ?.let { listOf(it) }
                    path?.firstOrNull() ?: ""
                }
                "1", "2", "3" -> {
                    val path = FallbackAudioComposer.getUnitAudio(audio)
                    path?.firstOrNull() ?: ""
                }
                // 兜底也走合成
                else -> {
                    callback("", true)
                    return
                }
            }
            callback(audioResult, false)
        } catch (e: Exception) {
            // Any failure, such as a failed resource copy, sends the caller to synthesis with an
            // empty path.
            callback("", true)
        }
    }

    private fun startSoundFile(startSoundId: Int): File {
        // The key is fixed, so after the first copy every call returns that same file.
        val cacheKey = "start"
        // First a lock-free lookup, then a second check inside the lock, so callers that race on
        // first use copy the resource only once.
        return fileCache[cacheKey] ?: synchronized(fileCache) {
            fileCache.get(cacheKey) ?: run {
                val tempFile =
                    File.createTempFile("start", ".wav", runVoiceDir)
                context.getResources().openRawResource(startSoundId)
                    .use { inputStream ->
                        FileOutputStream(tempFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                fileCache.put(cacheKey, tempFile)
                tempFile
            }
        }
    }
}
