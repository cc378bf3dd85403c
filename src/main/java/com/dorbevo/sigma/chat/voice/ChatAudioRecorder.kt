/*
 * Captures 16 kHz, 16-bit mono PCM into the file at outputPath and reports a per-buffer loudness
 * level to the listener. writeAudioData is the recording thread's loop and runs while the volatile
 * capturing flag is true. cancelRecording clears that flag before joining the thread, because the
 * loop ends only when it sees false. It then releases the recorder and deletes the partial file.
 */
package com.dorbevo.sigma.chat.voice

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import app.log.AppLog
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

/**
 * 聊天语音录制器，录制 16kHz/16bit 单声道 PCM。
 *
 * cancelRecording() 取消录音并删除录音文件。
 */
class ChatAudioRecorder(val context: Context) {

    interface Listener {
        fun onLevel(level: Int)
        fun onFileReady(path: String)
        fun onFinished()
        fun onRecordStart()
    }

    var listener: Listener? = null
    val filePath: String = "${context.cacheDir.path}${File.separator}chat/chat_audio.pcm"
    val sampleRate = 16000
    val channelConfig = AudioFormat.CHANNEL_IN_MONO
    val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
    var audioRecord: AudioRecord? = null
    var recording: Boolean = false
    var outputPath: String? = null
    var startTime = 0L
    var recordThread: Thread? = null

    /**
     * Set false from another thread and polled by the capture loop, so volatile makes the stop
     * visible.
     */
    @Volatile
    var capturing = false

    /**
     * The capture loop of the record thread: writes the PCM read from audioRecord to outputPath
     * and reports each buffer's mean absolute sample as the level, until capturing is cleared.
     */
    fun writeAudioData() {
        val record = audioRecord ?: return
        val file = File(outputPath ?: return)
        file.parentFile?.mkdirs()
        val buffer = ByteArray(bufferSize)
        FileOutputStream(file).use { out ->
            while (capturing) {
                val read = record.read(buffer, 0, buffer.size)
                if (read <= 0) continue
                out.write(buffer, 0, read)
                var sum = 0L
                for (i in 0 until read - 1 step 2) {
                    // Samples are little-endian: bytes 0x00, 0xFF give 0xFF00, which as a Short is
                    // -256 and adds 256 to the sum. A trailing odd byte is skipped.
                    sum += abs(((buffer[i + 1].toInt() shl 8) or (buffer[i].toInt() and 0xff)).toShort().toInt())
                }
                // maxOf keeps the divisor at least 1 for a one-byte read. For example, samples
                // -256 and 4660 average to 2458.
                listener?.onLevel((sum / maxOf(1, read / 2)).toInt())
            }
        }
    }

    fun cancelRecording() {
        if (recording) {
            capturing = false
            recordThread?.interrupt()
            audioRecord?.stop()
            recordThread?.join()
            audioRecord?.release()
            audioRecord = null
            recording = false
            File(outputPath ?: "").takeIf { it.exists() }?.delete()
            AppLog.logDebug("Sig-Voice-Recorder", "录音已取消")
        }
        outputPath = null
    }
}
