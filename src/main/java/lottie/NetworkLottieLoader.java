/*
 * Fetches a Lottie animation from a URL, with a disk cache in the app cache directory keyed by the
 * URL's hashCode. load checks the cache first and makes a blocking OkHttp GET only on a miss. The
 * body's first four bytes decide whether it is kept as binary in a .bytes file or as UTF-8 text in
 * a .json file. Both branches write the cache before returning, so a later load of the same URL is
 * answered from disk.
 */
package lottie;

import android.content.Context;

import app.runhealth.RunHealthStore;

import com.lottiefiles.dotlottie.core.loader.AbstractLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import lottie.render.Payload;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class NetworkLottieLoader extends AbstractLoader {
    /**
     * Each loader builds its own client.
     */
    public final OkHttpClient client;
    public final String url;

    public NetworkLottieLoader(Context context, String url) {
        super(context);
        this.url = url;
        this.client = new OkHttpClient();
    }

    /**
     * Returns null when neither cache file exists; a read error propagates to load.
     */
    public final Payload readCache() {
        // The name is the hash plus an extension, e.g. "-123.json". Every URL checks the .json
        // file first, then the .bytes file.
        File file = new File(this.context.getCacheDir(), this.url.hashCode() + ".json");
        String M = file.exists() ? FilesKt.readText(file, Charsets.UTF_8) : null;
        if (M != null) {
            return new Payload.JsonPayload(M);
        }
        File file2 = new File(this.context.getCacheDir(), this.url.hashCode() + ".bytes");
        byte[] K = file2.exists() ? FilesKt.readBytes(file2) : null;
        if (K != null) {
            return new Payload.BinaryPayload(K);
        }
        return null;
    }

    @Override
    public final Payload load() {
        try {
            Payload payload = readCache();
            String str = this.url;
            // Either cached kind is returned as is, with no network request.
            if (payload instanceof Payload.JsonPayload) {
                return payload;
            }
            if (payload instanceof Payload.BinaryPayload) {
                return payload;
            }
            // execute() blocks the calling thread until the response arrives.
            Response execute = this.client.newCall(new Request.Builder().url(str).build()).execute();
            if (!execute.isSuccessful()) {
                // Closing the unsuccessful response releases it before the error is thrown.
                execute.close();
                throw new IOException("[NetworkLoader]: Failed to download file: " + str);
            }
            boolean isZipResponse = false;
            ResponseBody body = execute.body();
            if (body != null) {
                BufferedSource source = body.source();
                if (source != null) {
                    byte[] bArr = RunHealthStore.ZIP_LOCAL_HEADER_SIGNATURE;
                    boolean z2 = false;
                    // Peek at the first four bytes to tell a binary archive from JSON.
                    try {
                        // peek() reads ahead without consuming, so the bytes() call below still
                        // gets the whole body.
                        BufferedSource peek = source.peek();
                        int i = 0;
                        // Stops at the first mismatch; i reaches 4 only when all four bytes match
                        // the signature.
                        while (i < 4 && peek.readByte() == bArr[i]) {
                            i++;
                        }
                        if (i == 4) {
                            peek.close();
                            z2 = true;
                        }
                    } catch (NoSuchMethodError | Exception ignored) {
                    }
                    // A body shorter than four bytes makes readByte throw, which the catch
                    // absorbs. The flag stays false, so the body is handled as text.
                    isZipResponse = z2;
                }
            }
            if (isZipResponse) {
                ResponseBody body2 = execute.body();
                if (body2 != null) {
                    byte[] bytes = body2.bytes();
                    if (bytes != null) {
                        // Cached before returning; if the write fails it throws and the payload is
                        // not returned.
                        cacheBytes(bytes);
                        return new Payload.BinaryPayload(bytes);
                    }
                }
                throw new IOException("Response body is null: " + str);
            }
            ResponseBody body3 = execute.body();
            if (body3 != null) {
                String string = body3.string();
                if (string != null) {
                    // FileOutputStream truncates an existing file, so an older cached copy is
                    // overwritten.
                    File file = new File(this.context.getCacheDir(), str.hashCode() + ".json");
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        FilesKt.writeTextImpl(fileOutputStream, string, Charsets.UTF_8);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                    return new Payload.JsonPayload(string);
                }
            }
            // Reached when body() is null.
            throw new IOException("Response body is null: " + str);
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    public final void cacheBytes(byte[] bArr) throws IOException {
        // Same name that readCache looks for, so the next load returns these bytes without
        // downloading, unless a .json file for the URL exists, since that file is checked first.
        File file = new File(this.context.getCacheDir(), this.url.hashCode() + ".bytes");
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(bArr);
        } catch (Throwable th) {
            CloseableKt.closeFinally(fileOutputStream, th);
            throw th;
        }
        CloseableKt.closeFinally(fileOutputStream, null);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
