/*
 * Loads a Lottie animation from the app's assets. The path's extension decides whether the stream
 * is read as UTF-8 JSON text or as raw bytes, and the stream is closed both on success and on
 * failure.
 */
package lottie;

import android.content.Context;
import android.content.res.AssetManager;

import com.lottiefiles.dotlottie.core.loader.AbstractLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import lottie.render.Payload;

public final class AssetLottieLoader extends AbstractLoader {
    public final String assetPath;

    public AssetLottieLoader(Context applicationContext, String assetPath) {
        super(applicationContext);
        this.assetPath = assetPath;
    }

    @Override
    public final Payload load() {
        try {
            AssetManager assets = this.context.getAssets();
            String str = this.assetPath;
            InputStream stream = assets.open(str);
            Payload payload;
            try {
                // The match is case-sensitive (ignoreCase is false): "a.json" and "a.lot" become
                // JSON, while "a.JSON" or any other name is read as bytes.
                if (StringsKt.endsWith(str, ".json", false) || StringsKt.endsWith(str, ".lot", false)) {
                    String json = TextStreamsKt.readText(new InputStreamReader(stream, Charsets.UTF_8));
                    payload = new Payload.JsonPayload(json);
                } else {
                    byte[] bytes = ByteStreamsKt.readBytes(stream);
                    payload = new Payload.BinaryPayload(bytes);
                }
            } catch (Throwable th) {
                // Closes the stream with the failure attached, then rethrows the original error.
                CloseableKt.closeFinally(stream, th);
                throw th;
            }
            CloseableKt.closeFinally(stream, null);
            return payload;
        } catch (IOException ex) {
            // Open or read failures surface as the original IOException, not wrapped in another
            // exception.
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
