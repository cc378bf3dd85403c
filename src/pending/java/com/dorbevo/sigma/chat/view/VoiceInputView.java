/*
 * Shows a recording panel with a cancel icon, tip text and a live waveform, and turns a finished
 * recording into a WAV file for speech recognition. The recorder callback feeds loudness values to
 * the wave view and, on finish, reports an event and starts recognition in the lifecycle scope
 * found in the view tree. A main-thread runnable enforces a 60-second limit and switches the tip
 * text to a per-second countdown for the last 10 seconds. stopRecording cancels that runnable,
 * stops the recorder, wraps its PCM data in a WAV header and hands the new path to the recorder's
 * listener.
 */
package com.dorbevo.sigma.chat.view;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.y;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.react.modules.core.c_2;
import com.hjq.toast.Toaster;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.databinding.ChatVoiceRecordingViewLayoutBinding;
import com.dorbevo.sigma.chat.voice.ChatAudioRecorder;

import tracking.EventRecord;
import tracking.EventSink;
import tracking.Telemetry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import kotlin.io.FilesKt;

import logging.Logger;

import me.simple.fwtv.FontWeightTextView;

import textutils.StringUtils;

import coroutines.Coroutines;

public final class VoiceInputView extends FrameLayout {

    public static final int UNSET_VALUE = 0;

    /**
     * Holds the four child views found in the constructor; it is set once and is never null after
     * construction.
     */
    public final ChatVoiceRecordingViewLayoutBinding binding;
    public VoiceResultListener voiceResultListener;
    /**
     * Gates countdown text: showCountdown writes nothing while this is false, and
     * restoreRecordingUi sets it back to true.
     */
    public boolean uiActive = true;

    public final void setVoiceResultListener(VoiceResultListener voiceResultListener) {
        this.voiceResultListener = voiceResultListener;
    }

    public interface VoiceResultListener {
        void onVoiceResult(String text);
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built in the instance initializer, so it exists before any constructor body runs.
     */
    public final Runnable countdownRunnable;
    /**
     * Becomes true once 10 seconds or less remain; cancelCountdown and stopRecording reset it to
     * false.
     */
    public boolean countdownStarted = false;
    public ChatAudioRecorder recorder;

    /**
     * Start time on the elapsedRealtime clock that the countdown and restoreRecordingUi measure
     * the 60-second limit from; it is separate from the recorder's own start time used in
     * stopRecording.
     */
    public long recordStartTime = 0L;
    public long lastTickTime;

    /**
     * Every callback on this listener touches views, so it is written for calls on the main
     * thread.
     */
    public final ChatAudioRecorder.RecordCallback recorderCallback = new ChatAudioRecorder.RecordCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(int volume) {
            // Passes the reported value straight to the wave view, whose setAmplitude clamps it
            // into its own range.
            binding.voiceWaveView.setAmplitude(volume);
        }

        @Override
        public void onFinish(String filePath) {
            // Taken before the telemetry report and passed to AsrResultHandler together with the
            // WAV path.
            long sttstartTime = SystemClock.elapsedRealtime();

            EventSink sink = Telemetry.getInstance();
            HashMap params = c_2.c("event_name", "asr_start");
            // The event is built and reported while holding the sink's lock, so the record is
            // complete before report sees it.
            synchronized (sink) {
                EventRecord event = new EventRecord();
                event.platform = EventRecord.Platform.NATIVE;
                event.eventId = 86911;
                event.page = null;
                event.action = null;
                event.label = null;
                event.params = params;
                sink.report(event);
            }
            // If the view is not attached under a lifecycle owner, or the scope is null, no
            // recognition is started for this file.
            LifecycleOwner lifecycleOwnerFragment = ViewTreeLifecycleOwner.get(VoiceInputView.this);
            if (lifecycleOwnerFragment != null) {
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(lifecycleOwnerFragment);
                if (scope != null) {
                    Coroutines.launch(scope, null, null, new AsrResultHandler(filePath, VoiceInputView.this, sttstartTime, null), 3);
                }
            }
        }
    };

    {
        // Each run reschedules itself or stops the recording. Before the last 10 seconds it waits
        // once until the 10-second mark, then it ticks every second and refreshes the countdown
        // text.
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.elapsedRealtime();
                // Example: 52,300 ms after the start, remainingMillis is 7,700 and
                // remainingSeconds is 8, so the text shows 8 and not 7.
                long remainingMillis = 60000 - (now - recordStartTime);
                int remainingSeconds = (int) (remainingMillis / 1000) + 1;

                // At or past the limit the recording is stopped and the whole panel is hidden.
                if (remainingMillis <= 0) {
                    Logger.debug("Sig-View-VoiceInput", "录音时间到达60秒，自动结束");
                    stopRecording();
                    setVisibility(GONE);
                    return;
                }

                // The flag is set only on the first run inside the last 10 seconds, so the debug
                // log prints once per recording.
                if (remainingMillis <= 10000 && !countdownStarted) {
                    countdownStarted = true;
                    Logger.debug("Sig-View-VoiceInput", "开始倒计时");
                }

                if (countdownStarted) {
                    showCountdown((int) (remainingMillis / 1000) + 1);
                    if(remainingSeconds < 1){
                        stopRecording();
                        setVisibility(GONE);
                    } else {
                        mainHandler.postDelayed(this, 1000);
                    }
                } else {
                    // Example: 25,000 ms remaining gives a 15,000 ms delay, so the next run lands
                    // right at the 10-second mark; a value of zero or less posts at once.
                    long checkInterval = remainingMillis - 10000;
                    if (checkInterval > 0) {
                        mainHandler.postDelayed(this, checkInterval);
                    } else {
                        mainHandler.post(this);
                    }
                }
            }
        };
    }

    /**
     * Mask 14 has bits 2 and 4 set, so the full constructor passes null attrs and a zero
     * defStyleAttr.
     */
    public VoiceInputView(Context context) {
        this(context, null, 0, 14);
    }

    /**
     * Mask 12 keeps attrs and sets only bit 4, so defStyleAttr becomes 0.
     */
    public VoiceInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 12);
    }

    public VoiceInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 8);
    }

    public VoiceInputView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        // Bits of defaultsMask select default values for attrs and defStyleAttr
        super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr, 0);

        // Inflated without attaching so it can be added as the only child; the lookups below
        // search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_voice_recording_view_layout, this, false);
        addView(view);

        // The id variable always holds the id of the last lookup, so if a view is missing, the
        // exception names the first one that is absent.
        int id = R.id.iv_voice_cancel_icon;
        LottieAnimationView ivVoiceCancelIcon = ViewBindings.findChildViewById(view, id);
        if (ivVoiceCancelIcon != null) {
            id = R.id.tv_voice_input_tips;
            FontWeightTextView tvVoiceInputTips = ViewBindings.findChildViewById(view, id);
            if (tvVoiceInputTips != null) {
                id = R.id.voice_wave_view;
                VoiceWaveView voiceWaveView = ViewBindings.findChildViewById(view, id);
                if (voiceWaveView != null) {
                    id = R.id.wave_layout;
                    FrameLayout waveLayout = ViewBindings.findChildViewById(view, id);
                    if (waveLayout != null) {
                        ConstraintLayout root = (ConstraintLayout) view;

                        this.binding = new ChatVoiceRecordingViewLayoutBinding(ivVoiceCancelIcon, tvVoiceInputTips, voiceWaveView, waveLayout);

                        return;
                    }
                }
            }
        }
        // Reached only when one of the four required children is not in the inflated layout.
        String message = "Missing required view with ID: ";
        message = message + view.getResources().getResourceName(id);
        throw new NullPointerException(message);
    }

    /**
     * Runs on the calling thread and blocks until the recording thread exits. Checked exceptions
     * from the join and file I/O are rethrown unchecked.
     */
    public final void stopRecording() {
        try {
            // Removes any pending countdown tick, so the timer cannot call stopRecording again
            // after this call.
            cancelCountdown();
            ChatAudioRecorder audioRecorder = this.recorder;

            // With no recorder the duration counts as 0, so the too-short path runs and shows the
            // toast.
            long recordTime = audioRecorder != null ? SystemClock.elapsedRealtime() - audioRecorder.recordStartTime : 0L;
            // Under one second, the user sees a toast and the recorder is cancelled; the code
            // below still runs and acts on the recorder's recording flag.
            if (recordTime < 1000) {
                Logger.info("Sig-View-VoiceInput", "录音时间过短，无法发送");
                Toaster.showShort(R.string.chat_ai_voice_speak_too_short);
                if (audioRecorder != null) {
                    audioRecorder.cancel();
                }
            }
            countdownStarted = false;
            ChatAudioRecorder rec = this.recorder;
            // Conversion only happens while the recorder reports it is recording, so a second call
            // does nothing here.
            if (rec != null && rec.recording) {
                rec.running = false;
                Thread thread = rec.recordThread;
                if (thread != null) {
                    // Clearing running and then joining waits for the capture thread to end before
                    // the AudioRecord is stopped and the PCM file is read.
                    thread.join();
                }

                AudioRecord audioRecord = rec.audioRecord;
                if (audioRecord != null) {
                    audioRecord.stop();
                }
                if (audioRecord != null) {
                    audioRecord.release();
                }

                // Clearing these fields marks the recorder as idle, so later calls skip this
                // block.
                rec.audioRecord = null;
                rec.recording = false;
                String outputPath = rec.outputPath;
                if (outputPath != null) {
                    File pcmFile = new File(outputPath);
                    // Example: "voice_1.pcm" becomes "voice_1.wav" in the same directory.
                    File wavFile = new File(pcmFile.getParent(), StringUtils.replace(pcmFile.getName(), ".pcm", ".wav", false));

                    // 读取 PCM
                    byte[] pcmData = FilesKt.readBytes(pcmFile);
                    int totalAudioLen = pcmData.length;
                    // RIFF chunk size is the file length minus 8: the 44-byte header built below
                    // minus the 8-byte RIFF tag and size, plus the audio bytes.
                    int totalDataLen = totalAudioLen + 36;
                    int sampleRate = rec.sampleRate;
                    int channels = 1; // 单声道
                    // Bytes per second of 16-bit mono audio; at 16,000 Hz this gives 32,000.
                    int byteRate = sampleRate * channels * 2;
                    // Multi-byte fields are written low byte first, as the WAV format requires.
                    byte[] wavHeader = new byte[]{
                            0x52, 0x49, 0x46, 0x46, // "RIFF"
                            (byte) (totalDataLen & 0xff),
                            (byte) ((totalDataLen >> 8) & 0xff),
                            (byte) ((totalDataLen >> 16) & 0xff),
                            (byte) ((totalDataLen >> 24) & 0xff),
                            0x57, 0x41, 0x56, 0x45, // "WAVE"
                            0x66, 0x6d, 0x74, 0x20, // "fmt "
                            0x10, 0x00, 0x00, 0x00, // Subchunk1Size
                            0x01, 0x00, // AudioFormat PCM
                            (byte) channels, 0x00, // NumChannels
                            (byte) (sampleRate & 0xff),
                            (byte) ((sampleRate >> 8) & 0xff),
                            (byte) ((sampleRate >> 16) & 0xff),
                            (byte) ((sampleRate >> 24) & 0xff), // SampleRate
                            (byte) (byteRate & 0xff),
                            (byte) ((byteRate >> 8) & 0xff),
                            (byte) ((byteRate >> 16) & 0xff),
                            (byte) ((byteRate >> 24) & 0xff), // ByteRate
                            (byte) (2 * channels), 0x00, // BlockAlign
                            0x10, 0x00, // BitsPerSample
                            0x64, 0x61, 0x74, 0x61, // "data"
                            (byte) (totalAudioLen & 0xff),
                            (byte) ((totalAudioLen >> 8) & 0xff),
                            (byte) ((totalAudioLen >> 16) & 0xff),
                            (byte) ((totalAudioLen >> 24) & 0xff)
                    };

                    // The header and the samples go out in one stream, and finally closes it even
                    // if a write fails.
                    FileOutputStream fos = new FileOutputStream(wavFile);
                    try {
                        fos.write(wavHeader);
                        fos.write(pcmData);
                    } finally {
                        fos.close();
                    }

                    // The raw PCM file is deleted only after the WAV file was written without an
                    // exception.
                    pcmFile.delete();

                    String finalPath = wavFile.getPath();
                    // The listener gets the WAV path, not the PCM path.
                    ChatAudioRecorder.RecordCallback cb = rec.listener;
                    if (cb != null) {
                        cb.onFinish(finalPath);
                    }
                }

                y.a("录音结束，文件路径: ", rec.outputPath, "Sig-Voice-Recorder");
            }

            Logger.info("Sig-View-VoiceInput", "结束录音");
        } catch (Throwable throwable) {
            // Always throws; the return type lets the throw statement compile.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Undoes the cancel state: runs when the UI is inactive or force is true, fades the cancel
     * icon out and puts back the right tip text.
     */
    public final void restoreRecordingUi(boolean force) {
        if (!this.uiActive || force) {
            this.uiActive = true;
            LottieAnimationView cancelIcon = this.binding.cancelIcon;
            if (cancelIcon.getVisibility() == View.VISIBLE) {
                cancelIcon.clearAnimation();
                cancelIcon.setAlpha(1.0F);
                // Fades from full opacity to zero over 300 ms, then sets the icon to GONE so it
                // stops taking layout space.
                cancelIcon.animate()
                        .alpha(0.0F)
                        .setDuration(300L)
                        .withEndAction(() -> cancelIcon.setVisibility(View.GONE))
                        .start();
            }

            // Uses the same formula as the countdown runnable, so the text matches the next tick;
            // once time is up it falls back to the normal tips.
            if (countdownStarted) {
                long remainingTime = 60000 - (SystemClock.elapsedRealtime() - recordStartTime);
                if (remainingTime > 0) {
                    showCountdown((int)(remainingTime / 1000) + 1);
                } else {
                    binding.tipsText.setText(this.getContext().getString(com.dorbevo.sigma.chat.R.string.chat_ai_voice_input_tips));
                }
            } else {
                binding.tipsText.setText(this.getContext().getString(com.dorbevo.sigma.chat.R.string.chat_ai_voice_input_tips));
            }

            Logger.info("Sig-View-VoiceInput", "恢复录音UI");
        }
    }

    /**
     * Safe to call when nothing is scheduled; removeCallbacks then has no effect.
     */
    public final void cancelCountdown() {
        mainHandler.removeCallbacks(countdownRunnable);
        countdownStarted = false;
    }

    /**
     * The seconds value fills the format argument of the countdown string.
     */
    public final void showCountdown(int seconds) {
        boolean active = this.uiActive;
        if (active) {
            binding.tipsText.setText(this.getContext().getString(R.string.chat_ai_voice_countdown_tips, seconds));
        }
    }

    // Rethrows checked exceptions from join() and file I/O without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
