/*
 * Handles one touch event on ChatFragment's voice button and writes to touchedFlag whether the
 * event was consumed. A press shows the voice input overlay. If audio permission is granted and
 * AudioRecord initializes, the press also starts the recorder and writes samples on a separate
 * thread. Moving above the wave layout switches the overlay into its cancel state. Lifting there
 * cancels the recording, lifting elsewhere ends it, and a system cancel always discards it. Each
 * instance carries a single MotionEvent, so one instance is built per touch.
 */
package app.chat.support

import android.content.pm.PackageManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.log.AppLog
import app.resources.LanguageManager
import app.evnorex.NetworkUtils
import com.hjq.toast.Toaster
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.FragmentChatLayoutBinding
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.voice.ChatAudioRecorder
import kotlin.jvm.internal.Ref

/**
 * 语音按钮触摸处理：网络可用时驱动录音界面与录音器，并回写是否已处理该事件。
 */
@Suppress("FunctionName")
class VoiceTouchAction : Function0<Unit> {

    /**
     * Both early returns leave touchedFlag.element as it was, so the caller sees whatever value it
     * held before.
     */
    override operator fun invoke() {
        // On a press without a context this returns with no toast. On a press when offline it shows
        // a toast and does not record.
        if (event.action == MotionEvent.ACTION_DOWN && !NetworkUtils.isNetworkAvailable(fragment.context ?: return)) {
            Toaster.showShort(fragment.getString(R.string.aiChat_sendNetworkError))
            return
        }
        val voiceInput = binding.voiceInputView
        // Remains false only for actions outside the four handled ones.
        var handled = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                voiceInput.visibility = View.VISIBLE
                voiceInput.restoreRecordingUi(true)
                voiceInput.lastTickTime = SystemClock.elapsedRealtime()
                // Pending countdownTask callbacks are removed before a new one is posted 50 ms
                // later, so presses do not stack copies from this code.
                voiceInput.mainHandler.removeCallbacks(voiceInput.countdownTask)
                voiceInput.countdownStarted = false
                voiceInput.restoreRecordingUi(false)
                voiceInput.mainHandler.postDelayed(voiceInput.countdownTask, 50L)
                // The recorder is created on the first press and reused afterwards, with the
                // view's recorderCallback as its listener.
                if (voiceInput.recorder == null) {
                    val newRecorder = ChatAudioRecorder(voiceInput.context)
                    voiceInput.recorder = newRecorder
                    newRecorder.listener = voiceInput.recorderCallback
                }
                val recorder = voiceInput.recorder
                // A press while already recording does not open a second AudioRecord.
                if (recorder != null && !recorder.recording) {
                    // Without the permission only an error is logged; the overlay still shows and
                    // recordStartTime is still set.
                    if (ContextCompat.checkSelfPermission(recorder.context, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                        AppLog.logError(
                            "Sig-Voice-Recorder",
                            "\u6ca1\u6709\u5f55\u97f3\u6743\u9650\uff0c\u8bf7\u5148\u7533\u8bf7\u6743\u9650"
                        )
                    } else {
                        val audioRecord = AudioRecord(
                            MediaRecorder.AudioSource.MIC,
                            recorder.sampleRate,
                            recorder.channelConfig,
                            recorder.audioFormat,
                            recorder.bufferSize
                        )
                        // audioRecord is stored even when initialization fails, so the recorder
                        // keeps the failed instance.
                        recorder.audioRecord = audioRecord
                        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
                            AppLog.logError("Sig-Voice-Recorder", "AudioRecord\u521d\u59cb\u5316\u5931\u8d25")
                        } else {
                            recorder.audioRecord?.startRecording()
                            AppLog.logDebug(
                                "Sig-Voice-Recorder",
                                "\u5f00\u59cb\u5f55\u97f3\uff0c\u6587\u4ef6\u8def\u5f84: " + recorder.filePath
                            )
                            // All recorder state is set before the thread starts, so
                            // writeAudioData begins with recording and capturing already true.
                            recorder.startTime = SystemClock.elapsedRealtime()
                            recorder.listener?.onRecordStart()
                            recorder.outputPath = recorder.filePath
                            recorder.recording = true
                            recorder.capturing = true
                            val thread = Thread { recorder.writeAudioData() }
                            recorder.recordThread = thread
                            thread.start()
                        }
                    }
                }
                AppLog.logInfo("Sig-View-VoiceInput", "\u5f00\u59cb\u5f55\u97f3")
                // This is the start time for the duration logged on ACTION_UP.
                voiceInput.recordStartTime = SystemClock.elapsedRealtime()
                handled = true
            }
            MotionEvent.ACTION_UP -> {
                val rawY = event.rawY
                val location = IntArray(2)
                voiceInput.binding.waveLayout.getLocationOnScreen(location)
                // The finger's screen Y is compared with the top of waveLayout, e.g. with the top
                // at 1500 px, a lift at rawY 1400 cancels and a lift at 1600 ends the recording.
                if (rawY < location[1]) {
                    // 手指抬起时位于录音区域上方：取消录音
                    voiceInput.binding.ivVoiceCancelIcon.visibility = View.GONE
                    voiceInput.mainHandler.removeCallbacks(voiceInput.countdownTask)
                    voiceInput.countdownStarted = false
                    voiceInput.mainHandler.removeCallbacks(voiceInput.countdownTask)
                    voiceInput.recorder?.cancelRecording()
                    AppLog.logDebug("Sig-View-VoiceInput", "\u53d6\u6d88\u5f55\u97f3")
                } else {
                    // A lift at or below the top edge finishes the recording through endRecording.
                    voiceInput.endRecording()
                }
                // The overlay hides whether the recording was cancelled or ended.
                voiceInput.visibility = View.GONE
                AppLog.logInfo(
                    "Sig-View-VoiceInput",
                    "\u5f55\u97f3\u6301\u7eed\u65f6\u95f4: " + (SystemClock.elapsedRealtime() - voiceInput.recordStartTime) + "ms"
                )
                handled = true
            }
            MotionEvent.ACTION_MOVE -> {
                val rawY = event.rawY
                val location = IntArray(2)
                voiceInput.binding.waveLayout.getLocationOnScreen(location)
                // This is the same top-edge test as on ACTION_UP, so the cancel UI shows exactly
                // where a lift would cancel.
                if (rawY < location[1]) {
                    // recordingActive makes the bin animation run once per switch into the cancel
                    // state.
                    if (voiceInput.recordingActive) {
                        // 切换到“上滑取消”界面
                        voiceInput.recordingActive = false
                        // The bin starts at 22.5% size, pivoted at its bottom centre, grows to
                        // full size over 300 ms and then plays the rubbishbin animation.
                        val binIcon = voiceInput.binding.ivVoiceCancelIcon
                        binIcon.clearAnimation()
                        binIcon.visibility = View.VISIBLE
                        binIcon.alpha = 1.0f
                        binIcon.pivotY = binIcon.height.toFloat()
                        binIcon.pivotX = binIcon.width / 2.0f
                        binIcon.scaleX = 0.225f
                        binIcon.scaleY = 0.225f
                        binIcon.setAnimation(R.raw.rubbishbin)
                        binIcon.progress = 0.0f
                        binIcon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L)
                            .withEndAction { binIcon.playAnimation() }.start()
                        voiceInput.binding.tvVoiceInputTips.text = LanguageManager.getLocalizedString(R.string.aiChat_recordSlideToCancel)
                        AppLog.logInfo("Sig-View-VoiceInput", "\u53d6\u6d88\u5f55\u97f3UI")
                    }
                } else {
                    // Each move at or below the top edge calls restoreRecordingUi(false).
                    voiceInput.restoreRecordingUi(false)
                }
                handled = true
            }
            MotionEvent.ACTION_CANCEL -> {
                // Discards the recording without any position check, in the same way as a lift
                // above the wave layout.
                voiceInput.binding.ivVoiceCancelIcon.visibility = View.GONE
                voiceInput.mainHandler.removeCallbacks(voiceInput.countdownTask)
                voiceInput.countdownStarted = false
                voiceInput.recorder?.cancelRecording()
                voiceInput.visibility = View.GONE
                handled = true
            }
            else -> {
                // Other actions leave handled false.
                AppLog.logWarn("Sig-View-VoiceInput", "Unhandled touch event: " + event.action)
            }
        }
        // invoke returns Unit, so the result is passed out through the shared BooleanRef.
        touchedFlag.element = handled
    }

    /**
     * All four fields are fixed at construction; event is the one MotionEvent this instance
     * handles.
     */
    private val fragment: ChatFragment
    private val touchedFlag: Ref.BooleanRef
    private val binding: FragmentChatLayoutBinding
    private val event: MotionEvent
    constructor(fragment: ChatFragment, touchedFlag: Ref.BooleanRef, binding: FragmentChatLayoutBinding, event: MotionEvent) {
        this.fragment = fragment
        this.touchedFlag = touchedFlag
        this.binding = binding
        this.event = event
    }
}
