/*
 * Uploads one payload per call as a gzip-compressed POST over HttpURLConnection to the current
 * server address plus a path. The work runs in three guarded phases (connect, write body, read
 * status), and each phase maps its failure to its own UploadResult code. Every failure, including
 * a non-2xx status, calls switchToFallback, which may move the volatile serverAddress to the
 * fallback for all later uploads.
 */
package upload2;

import android.text.TextUtils;

import net.zallario.UploadResult;
import net.zallario.Uploader;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;
import app.bytes2.ByteArrayJoiner;

public final class HttpUrlConnTransport<T> implements Uploader<T> {

    private static final String MEDIA_OCTET_STREAM = "application/octet-stream; charset=utf-8";
    private static final String ENCODING_KEY = "Content-Encoding";
    private static final String ENCODING_GZIP = "gzip";

    public volatile String serverAddress;
    public final String fallbackUrl;
    public final boolean needBackup;
    public final boolean gzipEnabled;
    public final ByteArrayJoiner serializer;

    public HttpUrlConnTransport(String serverAddress,
                                String fallbackUrl,
                                ByteArrayJoiner serializer,
                                boolean needBackup) {
        this.serverAddress = serverAddress;
        this.fallbackUrl = fallbackUrl;
        this.needBackup = needBackup;
        this.serializer = serializer;
        // Compression is always on; the header below and the stream wrapper must stay in step or
        // the server gets a body it cannot decode.
        this.gzipEnabled = true;
    }

    @Override
    public final UploadResult upload(T param, String urlPath) {
        HttpURLConnection conn;
        try {
            URL url = new URL(serverAddress + urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Waits at most 5 s to connect and 10 s for each read.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.addRequestProperty("Content-Type", MEDIA_OCTET_STREAM);
            if (gzipEnabled) {
                conn.setRequestProperty(ENCODING_KEY, ENCODING_GZIP);
            }
            conn.connect();
        } catch (Throwable e) {
            switchToFallback();
            return UploadResult.create(UploadResult.HTTP_BUILD_ERROR, e);
        }

        try {
            OutputStream out = conn.getOutputStream();
            if (gzipEnabled) {
                out = new GZIPOutputStream(out);
            }
            out.write(ByteArrayJoiner.joinBytes(param));
            out.flush();
            // Closing the gzip stream writes its trailer, and the response is read only after
            // this.
            out.close();
        } catch (Throwable e) {
            conn.disconnect();
            switchToFallback();
            return UploadResult.create(UploadResult.HTTP_SERIALIZE_ERROR, e);
        }

        try {
            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();
            conn.disconnect();
            // Any 2xx counts as success; for a 404 the fallback switch happens, but the code and
            // message are still returned.
            boolean successful = code >= 200 && code < 300;
            if (!successful) {
                switchToFallback();
            }
            return UploadResult.create(code, message);
        } catch (Throwable e) {
            conn.disconnect();
            switchToFallback();
            return UploadResult.create(UploadResult.HTTP_UNKNOWN_ERROR, e);
        }
    }

    public final void switchToFallback() {
        // Needs both the backup flag and a non-empty fallback, and nothing here ever restores the
        // first address.
        if (needBackup && !TextUtils.isEmpty(fallbackUrl)) {
            serverAddress = fallbackUrl;
        }
    }
}
