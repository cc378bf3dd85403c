/*
 * Holds the fixed capture settings for 16 kHz mono 16-bit PCM audio, the minimum AudioRecord
 * buffer size for them, and a PCM file path in the app cache. cancel() tears down a running
 * capture in a set order: it clears the run flags, interrupts the worker thread, stops and then
 * releases the AudioRecord, and deletes the output file. RecordCallback is the interface through
 * which start, finish and error events are reported.
 */
package com.dorbevo.sigma.chat.voice;

import text.TextFormatter;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;

import logging.Logger;

public final class ChatAudioRecorder {
    public final Context context;
    /**
     * These three format fields are read by the constructor's getMinBufferSize call, so changing
     * one changes bufferSize.
     */
    public final int sampleRate = 16000;
    public final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public final int bufferSize;
    public final String pcmPath;
    public AudioRecord audioRecord;
    public boolean recording;
    public boolean running;
    public long recordStartTime;
    public RecordCallback listener;
    public Thread recordThread;
    public String outputPath;

    public ChatAudioRecorder(Context context) {
        this.context = context;
        // The path is built from the cache directory, the platform separator and a "chat"
        // subfolder, giving <cacheDir>/chat/chat_audio.pcm.
        this.pcmPath = TextFormatter.join(context.getCacheDir().getPath(), File.separator, "chat/chat_audio.pcm");
        // getMinBufferSize returns a negative error code instead of a size when the device rejects
        // this rate and format.
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    // Stops and releases an ongoing recording and deletes its output file.
    public final void cancel() {
        if (recording) {
            // Both flags are cleared before the thread is interrupted and the recorder is stopped.
            running = false;
            if (recordThread != null) {
                recordThread.interrupt();
            }
            if (audioRecord != null) {
                audioRecord.stop();
            }
            if (audioRecord != null) {
                audioRecord.release();
            }
            audioRecord = null;
            recording = false;
            // A null outputPath is swapped for a string so that constructing the File does not
            // throw.
            File file = new File(outputPath == null ? "" : outputPath);
            if (file.exists()) {
                file.delete();
            }
            Logger.info("Sig-Voice-Recorder", "录音已取消");
        }
        // The path is cleared even when no recording was active, so every call leaves outputPath
        // null.
        outputPath = null;
    }

    public interface RecordCallback {

        void onFinish(String filePath);

        void onError(int errorCode);

        void onStart();
    }
}
