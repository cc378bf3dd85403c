/*
 * Maps a fixed set of prompt strings to bundled audio clips and gives the caller a file path for
 * each. The constructor starts a TextToSpeech engine with this object as its init listener and
 * creates a runvoice folder under the app's internal files directory. onInit only sets the
 * engine's language. resolvePrompt picks a raw resource for each prompt and calls
 * cacheRawResource, which copies that resource into the folder on first use and keeps the file in
 * fileCache, so later requests for the same prompt get the same path.
 */
package com.dorbevo.sigma.run.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.dorbevo.sigma.run.R;

import kotlin.jvm.functions.Function2;

import kotlin.io.ByteStreamsKt;

import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

public final class AndroidTtsSdk implements TextToSpeech.OnInitListener {
    public final Context context;
    /**
     * Maps a cache key to its copied file. The map is held only in memory, so a new instance
     * starts empty and copies each clip again into a fresh temp file.
     */
    public final ConcurrentHashMap<String, File> fileCache;
    public TextToSpeech tts;
    public File voiceDir;

    public AndroidTtsSdk(Context context) {
        this.context = context;
        this.tts = new TextToSpeech(context, this);
        File file = new File(context.getFilesDir(), "runvoice");
        if (!file.exists()) {
            file.mkdirs();
        }
        this.voiceDir = file;
        this.fileCache = new ConcurrentHashMap<>();
    }

    // Copies a raw resource into a temporary .wav file once per key and reuses it afterwards.
    public static File cacheRawResource(AndroidTtsSdk sdk, String key, int resId, String prefix) throws IOException {
        File file = sdk.fileCache.get(key);
        if (file == null) {
            // The first read takes no lock. On a miss, the map itself is the lock and the key is
            // read again, so two threads that miss together copy the clip only once.
            synchronized (sdk.fileCache) {
                file = sdk.fileCache.get(key);
                if (file == null) {
                    // createTempFile puts random characters between the prefix and .wav, so prefix
                    // ready_2 gives a name like ready_2<digits>.wav. Java rejects prefixes shorter
                    // than three characters, and every caller here passes a longer one.
                    file = File.createTempFile(prefix, ".wav", sdk.voiceDir);
                    InputStream input = sdk.context.getResources().openRawResource(resId);
                    Throwable inputError = null;
                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        Throwable outputError = null;
                        try {
                            ByteStreamsKt.copyTo(input, output, 8192);
                        } catch (Throwable t) {
                            outputError = t;
                            throw t;
                        } finally {
                            CloseableKt.closeFinally(output, outputError);
                        }
                    } catch (Throwable t) {
                        inputError = t;
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(input, inputError);
                    }
                    // The file is stored only after the copy and both closes succeed, so a failed
                    // copy leaves the key absent and the next call tries again.
                    sdk.fileCache.put(key, file);
                    return file;
                }
            }
        }
        return file;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int status) {
        TextToSpeech textToSpeech;
        // Status 0 is TextToSpeech.SUCCESS. A failed init or a null tts field leaves the language
        // unchanged.
        if (status != 0 || (textToSpeech = this.tts) == null) {
            return;
        }
        textToSpeech.setLanguage(Locale.CHINESE);
    }

    /**
     * Calls back with the absolute path and false when the prompt matches a case, and with an
     * empty string and true otherwise.
     */
    public final void resolvePrompt(final String prompt, final Function2<? super String, ? super Boolean, Unit> callback) {
        try {
            switch (prompt) {
                // Each case compares the whole string, and the cache key need not match the
                // resource name: start_sound uses key start for R.raw.dang. Prompt 2 copies
                // R.raw.ready_run_2 on the first call and returns that same file's path
                // afterwards.
                case "\u51c6\u5907\u597d\u4e86\u5417\uff1f\u8ba9\u6211\u4eec\u6162\u6162\u8d77\u6b65\uff0c\u627e\u5230\u8212\u9002\u7684\u8282\u594f":
                    callback.invoke(cacheRawResource(this, "start_running", R.raw.start_running, "start_running").getAbsolutePath(), false);
                    return;
                case "start_sound":
                    callback.invoke(cacheRawResource(this, "start", R.raw.dang, "start").getAbsolutePath(), false);
                    return;
                case "1":
                    callback.invoke(cacheRawResource(this, "ready_1", R.raw.ready_run_1, "ready_1").getAbsolutePath(), false);
                    return;
                case "2":
                    callback.invoke(cacheRawResource(this, "ready_2", R.raw.ready_run_2, "ready_2").getAbsolutePath(), false);
                    return;
                case "3":
                    callback.invoke(cacheRawResource(this, "ready_3", R.raw.ready_run_3, "ready_3").getAbsolutePath(), false);
                    return;
                case "go":
                    callback.invoke(cacheRawResource(this, "ready_go", R.raw.ready_run_go, "ready_go").getAbsolutePath(), false);
                    return;
                case "\u8dd1\u6b65\u5df2\u6682\u505c":
                    callback.invoke(cacheRawResource(this, "pause", R.raw.run_pause_with_text, "pause").getAbsolutePath(), false);
                    return;
                default:
                    break;
            }
            callback.invoke("", true);
        } catch (Exception unused) {
            // Reached on an IOException while copying, and on a null prompt, because switching on
            // a null String throws NullPointerException.
            callback.invoke("", true);
        }
    }
}
