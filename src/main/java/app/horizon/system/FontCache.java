/*
 * Registers a font with React Native's ReactFontManager under a family name and reports true or
 * false through the callback. Network URIs are downloaded with the shared OkHttp client into a
 * fontDev folder in the external cache. The file is named by FileUtils.cacheFileName of the URL
 * plus .tmp and is reused on later calls. Other URIs are loaded directly from their path. The
 * existence check and the download run while holding the singleton's monitor, and any failure,
 * checked or not, propagates unwrapped through sneakyThrow.
 */
package app.horizon.system;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.views.text.ReactFontManager;
import com.lorvodex.utils.core.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.facebook.common.util.UriUtil;

import kotlin.jvm.functions.Function1;

public final class FontCache {
    public static final void loadFont(Uri uri, String fontFamily, ReactApplicationContext context, Function1 promise) {
        try {
            if (UriUtil.isNetworkUri(uri)) {
                String url = uri.toString();
                OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
                String fileName = FileUtils.cacheFileName(url);
                String fontDir = getFontDirectory(context);
                // With no external cache directory the callback receives false and nothing is
                // thrown.
                if (fontDir == null) {
                    promise.invoke(Boolean.FALSE);
                } else {
                    String path = fontDir + File.separator + fileName + ".tmp";
                    // Holding the monitor across the check, download and write keeps two callers
                    // from fetching the same URL at once, but it also serializes every network
                    // font load.
                    synchronized (INSTANCE) {
                        // An existing file is reused without any network call.
                        if ((new File(path)).exists()) {
                            Typeface typeface = Typeface.createFromFile(path);
                            ReactFontManager.getInstance().setTypeface(
                                    fontFamily,
                                    typeface.getStyle(),
                                    typeface
                            );
                            promise.invoke(Boolean.TRUE);
                        } else {
                            // Synchronous request, so the caller's thread blocks for the whole
                            // download.
                            Response response = client.newCall((new Request.Builder()).url(url).build()).execute();
                            ResponseBody body = response.body();
                            // Only a successful response with a body is saved; otherwise the body
                            // is closed and false is reported.
                            if (response.isSuccessful() && body != null) {
                                boolean written = false;
                                try {
                                    FileOutputStream fos = new FileOutputStream(path);
                                    try {
                                        fos.write(body.bytes());
                                    } finally {
                                        fos.close();
                                    }
                                    written = true;
                                } finally {
                                    // A failed write deletes the partial file so that the exists
                                    // check will not later treat it as a cached font.
                                    if (!written) {
                                        new File(path).delete();
                                    }
                                }
                                // The style comes from the loaded typeface, so the family is
                                // registered under that one style.
                                Typeface typeface = Typeface.createFromFile(path);
                                ReactFontManager.getInstance().setTypeface(
                                        fontFamily,
                                        typeface.getStyle(),
                                        typeface
                                );
                                promise.invoke(Boolean.TRUE);
                            } else {
                                if (body != null) {
                                    body.close();
                                }
                                promise.invoke(Boolean.FALSE);
                            }
                        }
                    }
                }
            } else {
                // A non-network URI is read from its path exactly as given.
                Typeface typeface = Typeface.createFromFile(uri.getPath());
                ReactFontManager.getInstance().setTypeface(
                        fontFamily,
                        typeface.getStyle(),
                        typeface
                );
                promise.invoke(Boolean.TRUE);
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    /**
     * Returns the fontDev directory under the external cache, creating it if needed, or null when
     * there is no external cache.
     */
    public static String getFontDirectory(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        String absolutePath;
        if (externalCacheDir != null) {
            absolutePath = externalCacheDir.getAbsolutePath();
        } else {
            absolutePath = null;
        }

        if (absolutePath == null) {
            return null;
        } else {
            File fontDir = new File(absolutePath + File.separator + "fontDev");
            if (!fontDir.exists()) {
                fontDir.mkdirs();
            } else if (!fontDir.isDirectory()) {
                fontDir.delete();
                fontDir.mkdirs();
            }

            return fontDir.getAbsolutePath();
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves as-is; the RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Singleton whose monitor guards the downloads.
     */
    public static final FontCache INSTANCE = new FontCache();
}
