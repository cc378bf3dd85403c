/*
 * Reads a JSON track file once and caches the parsed map. The first loadTrack call reads the file
 * as UTF-8 with up to three attempts, parses it with the given Moshi adapter and stores the result
 * in cachedTrack. Later calls return that map without touching the file. A missing file or a null
 * parse throws CanvasException and leaves the cache empty, so the next call tries again.
 */
package app.tracking2;

import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import app.monitor.RenderErrorMonitor;
import app.template.TemplatePackageSource;
import app.training.AppUtils;


import com.lorvodex.android.sellavel.CanvasException;
import com.lorvodex.android.sellavel.SellaVel;

import com.squareup.moshi.JsonAdapter;

import java.nio.charset.StandardCharsets;

import evvinia.RnViewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public final class TrackFileLoader {

    public final File file;
    public final JsonAdapter<Map<Object, Object>> parser;
    /**
     * Null until the first successful parse and never reset afterwards, so later changes to the
     * file are not seen.
     */
    public volatile Map<Object, ? extends Object> cachedTrack;

    public TrackFileLoader(File file, JsonAdapter<Map<Object, Object>> parser) {
        super();
        this.file = file;
        this.parser = parser;
    }

    public Map<Object, Object> loadTrack(TemplatePackageSource templatePackage) throws IOException {
        if (this.cachedTrack == null) {
            final File file = this.file;
            if (file.exists()) {
                String content = "";
                // Up to three reads. A read that throws on attempt 1 or 2 triggers another read.
                // Empty text triggers another read only when getInt(1) returns 1; otherwise it is
                // accepted.
                for (int times = 1; times <= 3; times++) {
                    try {
                        String text;
                        try {
                            final InputStream inputStream = new FileInputStream(file);
                            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8*1024);
                            Throwable error = null;
                            try {
                                text = RnViewUtils.readAll(reader);
                            } catch (Throwable readException) {
                                error = readException;
                                throw readException;
                            }
                            finally {
                                // Closes the reader on both paths, given the read error if there
                                // was one.
                                AppUtils.closeFinally(reader, error);
                            }
                        } catch (Throwable readException) {
                            // Only the last attempt reports the failure
                            if (times == 3) throw readException;
                            continue;
                        }
                        if (text.length() == 0 && SellaVel.Companion.getInstance().getExpProvider().getInt(1) == 1) continue;
                        // Success, fall through
                        content = text;
                        break;
                    } catch (Throwable ex) {
                        final String errorMsg = "加载track.json文件失败，errorMsg:";
                        final String message = new StringBuilder(errorMsg).append(ex.getMessage()).toString();
                        DslLogger.DslErrorTask task = new DslLogger.DslErrorTask("TrackerFileReader", ex, new StringSupplier(message));
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.INSTANCE.runInBackground(task);
                        } else {
                            task.invoke();
                        }
                        RenderErrorMonitor.INSTANCE.reportErrorWithTags(templatePackage.getName(), templatePackage.getVersion(), -1026, message, ex, "");
                        break;
                    }
                }
                // Content is still empty here when all reads failed, or when three reads came back
                // empty with the flag at 1, and it is parsed like any other text.
                final Map<Object, Object> result = parser.fromJson(content);
                // A null parse result is not cached, so the next call reads the file again.
                if (result == null) {
                    throw new CanvasException("Can't parse " + file, null, "");
                }
                this.cachedTrack = result;
            } else {
                // A missing file throws on every call, since nothing gets cached.
                throw new CanvasException(file + " does not exists.", null, "");
            }
        }
        return (Map<Object, Object>)this.cachedTrack;
    }
}
