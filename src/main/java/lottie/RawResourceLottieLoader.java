/*
 * Loads a Lottie animation from a raw resource. All bytes are read into memory; if the first four
 * match the signature array they become a binary payload, otherwise they are decoded as UTF-8
 * JSON. The stream is closed on success and on failure.
 */
package lottie;

import android.content.Context;

import app.runhealth.RunHealthStore;

import com.lottiefiles.dotlottie.core.loader.AbstractLoader;

import java.io.InputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import lottie.render.Payload;

public final class RawResourceLottieLoader extends AbstractLoader {
    public final int resId;

    public RawResourceLottieLoader(Context applicationContext, int resId) {
        super(applicationContext);
        this.resId = resId;
    }

    @Override
    public final Payload load() {
        InputStream openRawResource = this.context.getResources().openRawResource(this.resId);
        Payload payload;
        try {
            byte[] bytes = ByteStreamsKt.readBytes(openRawResource);
            boolean isBinary = false;
            try {
                // A resource under four bytes skips the check; a 3-byte file, for example, is
                // always decoded as text.
                if (bytes.length >= 4) {
                    int i = 0;
                    // Compares position by position and stops at the first mismatch.
                    while (i < 4 && bytes[i] == RunHealthStore.ZIP_LOCAL_HEADER_SIGNATURE[i]) {
                        i++;
                    }
                    isBinary = i == 4;
                }
            } catch (Exception ignored) {
            }
            if (isBinary) {
                payload = new Payload.BinaryPayload(bytes);
            } else {
                payload = new Payload.JsonPayload(new String(bytes, Charsets.UTF_8));
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(openRawResource, th);
            throw th;
        }
        CloseableKt.closeFinally(openRawResource, null);
        return payload;
    }
}
