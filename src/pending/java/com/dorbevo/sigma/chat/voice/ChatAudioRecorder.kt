package com.dorbevo.sigma.chat.voice

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import app.log.AppLog
import java.io.File

/**
 * 聊天语音录制器，录制 16kHz/16bit 单声道 PCM。
 *
 * cancelRecording() 取消录音并删除录音文件。
 */
class ChatAudioRecorder(private val context: Context) {

    interface Listener {
        fun onLevel(level: Int)
        fun onFileReady(path: String)
        fun onFinished()
    }

    var listener: Listener? = null
    val filePath: String = "${context.cacheDir.path}${File.separator}chat/chat_audio.pcm"
    val sampleRate = 16000
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    private val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
    var audioRecord: AudioRecord? = null
    var recording: Boolean = false
    var outputPath: String? = null
    var startTime = 0L
    var recordThread: Thread? = null

    var capturing = false

    /**
     * Safe to call when idle: it only clears outputPath then.
     */
    fun cancelRecording() {
        if (recording) {
            // Cleared before the interrupt so the capture loop sees it and exits.
            capturing = false
            recordThread?.interrupt()
            // The recorder is stopped before release, and the reference is dropped so it cannot be
            // reused.
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null
            recording = false
            // A cancelled recording leaves no file behind.
            File(outputPath ?: "").takeIf { it.exists() }?.delete()
            AppLog.logDebug("Sig-Voice-Recorder", "录音已取消")
        }
        outputPath = null
    }
}
