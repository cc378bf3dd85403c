/*
 * Runs the hold-to-talk recording panel: a wave driven by recorder levels, a tip line that turns
 * into a countdown in the last 10 seconds, and a cancel icon that restoreRecordingUi fades out.
 * countdownTask runs on mainHandler, measures time from recordStartTime, reschedules itself and
 * calls endRecording at 60 seconds. endRecording rejects takes under one second, then
 * stopRecording halts the ChatAudioRecorder, wraps its PCM file in a WAV header and hands the WAV
 * path to the recorder's listener. recorderCallback turns that path into a tracking event and an
 * AsrRecognitionCoroutine launched in the view's lifecycle scope.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.hjq.toast.Toaster
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ChatVoiceRecordingViewLayoutBinding
import com.dorbevo.sigma.chat.voice.ChatAudioRecorder
import kotlinx.coroutines.launch
import app.log.AppLog
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import java.io.File
import java.io.FileOutputStream

/**
 * 语音输入控制视图
 *
 * 该视图负责：
 * 1. 控制录音提示图标的隐藏和提示文字的显示
 * 2. 录音结束时将 PCM 文件转换为 WAV 文件
 * 3. 倒计时：录音剩余时间不超过10秒时显示倒计时，达到60秒自动结束录音
 */
class VoiceInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated with attachToRoot false and then added by hand in also, so binding.root ends up as
     * a child of this FrameLayout.
     */
    val binding = ChatVoiceRecordingViewLayoutBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.chat_voice_recording_view_layout, this, false)
    ).also {
        addView(it.root)
    }
    /**
     * While true, showCountdown writes to the tip line, and restoreRecordingUi returns early
     * unless forceRefresh is set.
     */
    var recordingActive = true
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Base for the 60-second limit in countdownTask and restoreRecordingUi. Both compare it with
     * SystemClock.elapsedRealtime, so it has to come from that same clock.
     */
    var recordStartTime = 0L
    /**
     * Set by countdownTask once 10 seconds or less remain. endRecording clears it, so
     * restoreRecordingUi then shows the plain release-to-send tip.
     */
    var countdownStarted = false

    @JvmField var voiceResultListener: VoiceResultListener? = null

    // 录音相关
    var recorder: ChatAudioRecorder? = null
    var lastTickTime = 0L

    /**
     * Recorder listener. Levels drive the wave view, and a ready file path starts tracking and
     * recognition.
     */
    val recorderCallback = object : ChatAudioRecorder.Listener {
        override fun onLevel(level: Int) {
            // View.post queues the update on the UI thread, so setAmplitude and its redraw run
            // there whatever thread reports the level.
            post { binding.voiceWaveView.setAmplitude(level.toFloat()) }
        }

        // stopTime is read when the path arrives, which is after any WAV conversion that ran
        // before this call. It is passed on to the recognition coroutine.
        override fun onFileReady(filePath: String) {
            val stopTime = SystemClock.elapsedRealtime()

            // The tracking event is sent before the lifecycle check below, so it is recorded even
            // when recognition never starts.
            val tracker = TrackerFactory.getTracker()
            val eventBuilder = TrackEvent2.EventBuilder()
            eventBuilder.eventId = 86911
            eventBuilder.appendStringParam("event_name", "asr_start")
            tracker.track(eventBuilder)

            val lifecycleOwner = this@VoiceInputView.findViewTreeLifecycleOwner()
            // Without a view-tree lifecycle owner the method returns here, and no recognition runs
            // for this file.
            val scope = lifecycleOwner?.lifecycleScope ?: return
            // Running in the owner's lifecycleScope ties the coroutine to that lifecycle, so it is
            // cancelled when the lifecycle is destroyed.
            scope.launch { AsrRecognitionCoroutine(this@VoiceInputView, filePath, stopTime).invokeSuspend() }
        }

        override fun onFinished() {

        }

        override fun onRecordStart() {
        }
    }

    /**
     * 结束录音
     */
    fun endRecording() {

        // Removes the self-rescheduling countdown first, so it cannot call endRecording again
        // after this call.
        mainHandler.removeCallbacks(countdownTask)
        countdownStarted = false

        // 检查录音时间是否过短，非常小 无法发送，提示用户 时间太短
        val duration = recorder?.let {
            val currentTime = SystemClock.elapsedRealtime()
            currentTime - it.startTime
        } ?: 0L

        // Under one second the user gets a toast and the recording is cancelled. stopRecording
        // below still runs, and it only converts and reports a file if the recorder still reports
        // recording.
        if (duration < 1000) {
            AppLog.logInfo(TAG, "录音时间过短，无法发送")

            Toaster.showShort(R.string.aiChat_recordTooShortTip)

            recorder?.cancelRecording()
        }

        countdownStarted = false

        stopRecording()
    }

    /**
     * 结束录音
     */
    private fun stopRecording() {
        // The steps run in order: capturing is cleared and the capture thread joined before
        // audioRecord is stopped and released, so the thread is done with it first. The join
        // blocks the caller, which is the main thread when countdownTask triggers this.
        recorder?.let {
            if (it.recording) {
                it.capturing = false
                it.recordThread?.join()
                it.audioRecord?.stop()
                it.audioRecord?.release()
                it.audioRecord = null
                it.recording = false

                (it.outputPath)?.let { path ->
                    val pcmFile = File(path)
                    // The WAV file goes next to the PCM file, with .pcm replaced by .wav in the
                    // name; rec.pcm becomes rec.wav.
                    val wavFile = File(pcmFile.parent, pcmFile.name.replace(".pcm", ".wav"))
                    val pcmData = pcmFile.readBytes()
                    val dataSize = pcmData.size
                    // The RIFF size excludes the 8-byte RIFF id and size fields: 36 more header
                    // bytes plus the samples. For example, 32000 data bytes give 32036.
                    val totalSize = 36 + dataSize
                    // Encodes an Int as four little-endian bytes, as WAV requires. 16000 (0x3E80)
                    // becomes 0x80, 0x3E, 0, 0.
                    val writeInt = { value: Int ->
                        byteArrayOf(
                            (value and 0xff).toByte(),
                            (value shr 8 and 0xff).toByte(),
                            (value shr 16 and 0xff).toByte(),
                            (value shr 24 and 0xff).toByte()
                        )
                    }
                    // Two bytes per sample for mono 16-bit PCM, matching the header's channel
                    // count 1 and bit depth 16. For example, 16000 Hz gives 32000 bytes per
                    // second.
                    val byteRate = it.sampleRate * 2
                    // Canonical 44-byte PCM WAV header. It holds fmt chunk size 16, format 1
                    // (PCM), one channel, sample rate, byte rate, block align 2 and 16 bits per
                    // sample, followed by the data chunk id and dataSize.
                    val header = byteArrayOf(
                        'R'.code.toByte(),
                        'I'.code.toByte(),
                        'F'.code.toByte(),
                        'F'.code.toByte(),
                        (totalSize and 0xff).toByte(),
                        (totalSize shr 8 and 0xff).toByte(),
                        (totalSize shr 16 and 0xff).toByte(),
                        (totalSize shr 24 and 0xff).toByte(),
                        'W'.code.toByte(),
                        'A'.code.toByte(),
                        'V'.code.toByte(),
                        'E'.code.toByte(),
                        'f'.code.toByte(),
                        'm'.code.toByte(),
                        't'.code.toByte(),
                        ' '.code.toByte(),
                        16, 0, 0, 0,
                        1, 0,
                        1, 0,
                    ) + writeInt(it.sampleRate) + writeInt(byteRate) + byteArrayOf(
                        2, 0,
                        16, 0,
                        'd'.code.toByte(),
                        'a'.code.toByte(),
                        't'.code.toByte(),
                        'a'.code.toByte(),
                    ) + writeInt(dataSize)
                    FileOutputStream(wavFile).use { out ->
                        out.write(header)
                        out.write(pcmData)
                    }
                    // The PCM source is deleted once the WAV is written, so only the WAV path
                    // reaches the listener.
                    pcmFile.delete()

                    it.listener?.onFileReady(wavFile.path)
                }

                AppLog.logDebug("Sig-Voice-Recorder", "录音结束，文件路径: ${it.outputPath}")
            }
        }

        AppLog.logInfo(TAG, "结束录音")
    }

    fun restoreRecordingUi(forceRefresh: Boolean) {

        // Skips the work when the recording UI is already active, unless forceRefresh asks for it
        // to be redone.
        if (recordingActive && !forceRefresh) {
            return
        }

        recordingActive = true

        val iv = binding.ivVoiceCancelIcon

        // Only a visible cancel icon is animated: any old animation is cleared, it fades to
        // transparent over 300 ms and is then set GONE. Hidden icons are left as they are.
        when (iv.visibility) {
            GONE, INVISIBLE -> {
            }

            VISIBLE -> {
                iv.clearAnimation()
                iv.alpha = 1f
                iv.animate().alpha(0f).setDuration(300)
                    .withEndAction { iv.visibility = GONE }.start()
            }
        }

        if (countdownStarted) { // 如果正在倒计时，根据当前时间计算剩余时间并显示
            val currentTime = SystemClock.elapsedRealtime()
            val elapsedTime = currentTime - recordStartTime
            val maxDuration = 60 * 1000L // 60秒
            val remainingTime = maxDuration - elapsedTime
            if (remainingTime > 0) {
                // Uses the same rounding as countdownTask: 9500 ms left gives 9 + 1 = 10 seconds.
                val remainingSeconds = (remainingTime / 1000).toInt() + 1
                showCountdown(remainingSeconds)
            } else { // 已经超过时间，恢复到普通状态
                binding.tvVoiceInputTips.text = context.getString(R.string.aiChat_recordReleaseToSend)
            }
        } else {
            binding.tvVoiceInputTips.text = context.getString(R.string.aiChat_recordReleaseToSend)
        }

        AppLog.logInfo(TAG, "恢复录音UI")
    }

    /**
     * Runs on mainHandler and reschedules itself. It waits until 10 seconds remain, then ticks
     * once a second showing the countdown, and ends the recording when 60 seconds have passed
     * since recordStartTime.
     */
    val countdownTask = object : Runnable {
        override fun run() {
            val currentTime = SystemClock.elapsedRealtime()
            val elapsedTime = currentTime - recordStartTime
            val maxDuration = 60 * 1000L // 60秒
            val remainingTime = maxDuration - elapsedTime

            // On timeout the recording is ended first, and then the whole view hides itself.
            if (remainingTime <= 0) { // 时间到，自动结束录音
                AppLog.logDebug(TAG, "录音时间到达60秒，自动结束")
                endRecording()
                setVisibility(GONE)
                return
            }

            // 如果剩余时间 <= 10秒，开始倒计时
            if (remainingTime <= 10 * 1000L && !countdownStarted) {
                countdownStarted = true
                AppLog.logDebug(TAG, "开始倒计时")
            }

            if (countdownStarted) {
                // 计算剩余秒数（向上取整）
                val remainingSeconds = (remainingTime / 1000).toInt() + 1
                showCountdown(remainingSeconds)

                if (remainingSeconds < 1) { // 时间到，自动结束录音
                    endRecording()
                    setVisibility(GONE)
                    return
                }

                // 继续每秒检查一次
                mainHandler.postDelayed(this, 1000)
            } else {
                // 等到剩余10秒时再开始倒计时，否则立即再检查一次
                val delayUntilCountdown = remainingTime - 10 * 1000L
                // For example, 25000 ms left gives a 15000 ms wait, so the next run lands on the
                // 10-second mark and starts the countdown.
                if (delayUntilCountdown > 0) {
                    // 等到剩余10秒时再开始倒计时
                    mainHandler.postDelayed(this, delayUntilCountdown)
                } else {
                    mainHandler.post(this)
                }
            }
        }
    }

    /**
     * 显示倒计时
     *
     * @param seconds 剩余秒数
     */
    fun showCountdown(seconds: Int) {
        // Ignored while the recording UI is inactive, so a running countdown leaves the tip line
        // unchanged then.
        if (recordingActive) {
            binding.tvVoiceInputTips.text =
                context.getString(R.string.chat_ai_voice_countdown_tips, seconds)
        }
    }

    /**
     * 设置语音识别结果监听器
     */
    fun setVoiceResultListener(listener: VoiceResultListener) {
        voiceResultListener = listener
    }

    /**
     * 语音识别结果监听器
     */
    interface VoiceResultListener {
        /**
         * 收到最终识别结果
         * @param text 最终识别的文本
         */
        fun onResult(text: String)
    }

    /**
     * 语音识别结果（用于存储中间结果和最终结果）
     */
    sealed class VoiceResult(val timestamp: Long) {
        /**
         * 最终结果
         */
        class FinalResult(timestamp: Long, val text: String) : VoiceResult(timestamp)

        /**
         * 中间结果
         */
        class PartialResult(timestamp: Long, val text: String) : VoiceResult(timestamp)
    }

    private companion object {
        private const val TAG = "Sig-View-VoiceInput"
    }
}
