/*
 * Holds two static helpers: one fetches a URL with a new OkHttp client and returns the body
 * stream, or null on any failure, and the other builds the app's media folder on external storage,
 * creates it with a .nomedia marker and returns it. The folder helper uses app-specific storage on
 * API 29 and above and the shared storage root below that, and runs the container's load callback
 * before building the path.
 */
package app.horizon.system;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.discover.AppContainer;
import app.discover.LoadCallback;
import app.log.AppLog;
import app.log.LogBusiness;
import com.lorvodex.utils.core.FileUtils;
import kotlin.io.FilesKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AppFileHelper {

    /**
     * The call blocks until the response arrives, so this must run off the main thread; a non-null
     * result belongs to the caller, and closing it releases the response.
     */
    public static InputStream openUrlStream(String uriOfRemote) {
        InputStream body;

        String markdownFileUrl = uriOfRemote;

        OkHttpClient client = new OkHttpClient().newBuilder()
                // HostInterceptor("https://app.example/") has no class anywhere in the project; left out.
                .build();

        if (markdownFileUrl == null) {
            markdownFileUrl = "";
        }
        Request request = new Request.Builder().get().url(markdownFileUrl).build();
        Response response = null;

        try {
            response = client.newCall(request).execute();
            // Only a successful response with a body yields a stream; any other response is closed
            // here so its connection is freed, and null is returned.
            if (response.body() != null && response.isSuccessful()) {
                body = response.body().byteStream();
            } else {
                response.close();
                body = null;
            }

        } catch (IOException e) {
            // A network failure is logged with the requested URL and the exception message, then
            // reported to the caller as null.
            String loadLog = uriOfRemote + "--" + e.getMessage();
            AppLog.logInfo(LogBusiness.WEB_LOG, "post_note_activity", loadLog);
            AppLog.logError(LogBusiness.WEB_LOG, "WebLog", e);
            body = null;
        }
        return body;
    }

    public static File getAppCacheDir(Context context) {
        String packageDir = null;
        File externalFilesDir = context.getExternalFilesDir((String) null);
        String filesPath = null;
        if (externalFilesDir != null) {
            filesPath = externalFilesDir.getAbsolutePath();
        }

        String dirPath;
        // From API 29 the path sits under the app's own external files directory, e.g. <files
        // dir>/<folder>; older releases resolve the same folder name under the shared storage
        // root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StringBuilder builder = new StringBuilder().append(filesPath).append('/');

            // The fixed folder name is always used, and a registered load callback runs first.
            LoadCallback callback = AppContainer.Companion.getInstance().loadCallback;
            if (callback != null) {
                callback.onLoadRequested();
            }
            packageDir = "com.dorbevo.sigma";
            dirPath = builder.append(packageDir).toString();
        } else {
            File externalStorageDir = Environment.getExternalStorageDirectory();

            LoadCallback callback = AppContainer.Companion.getInstance().loadCallback;
            if (callback != null) {
                callback.onLoadRequested();
            }
            packageDir = "com.dorbevo.sigma";
            dirPath = FilesKt.resolve(externalStorageDir, packageDir).getAbsolutePath();
        }

        File dir;
        FileUtils.ensureDir(dir = new File(dirPath));
        String absolutePath = dir.getAbsolutePath();

        // If the marker file cannot be created, the error is swallowed and the directory is still
        // returned without it.
        try {
            // keep media scanners out of the app directory
            File noMediaFile = new File(absolutePath, ".nomedia");
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            }
        } catch (Exception ignored) {
        }

        FileUtils.ensureDir(dir = new File(dirPath, ""));
        return dir;
    }
}
