/*
 * Returns a template's JS source text. When the template's name is on the experiment's cached-JS
 * whitelist, it first tries the source held in ComponentRegistry for the template's file type.
 * Otherwise, or when that source is missing, empty or throws, it falls back to the path. There the
 * static templateCache is checked first, and only then is the file read as UTF-8 and stored in the
 * cache. Each decision is logged through DslLogger. A missing file throws IllegalStateException,
 * and read errors are rethrown after the streams are closed.
 */
package dsl.runtime;

import app.canvas.dsl.CachedJsNullLog;
import app.canvas.dsl.CachedTemplateEmptyLog;
import app.canvas.dsl.CachedTemplateJsErrorLog;
import app.canvas.dsl.ComponentRegistry;
import app.canvas.dsl.CardData;
import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.DslLogger.DslInfoTask;
import app.canvas.support.MainThreadDispatcher;
import app.template.TemplatePackageSource;
import app.training.AppUtils;
import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.internal.TemplateLoadHelper;
import kotlin.text.Charsets;
import evvinia.RnViewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class TemplateLoader {

    /**
     * Maps a file path to its JS text. Entries are added only by the file-read path below and are
     * never removed here. Entries are shared across threads.
     */
    public static final ConcurrentHashMap<String, String> templateCache = new ConcurrentHashMap<>();

    /**
     * A null template skips the whitelist lookup and goes straight to the path-based load. The
     * declared FileNotFoundException can come from opening a file that disappears after the exists
     * check.
     */
    public static String loadTemplate(JsCard template, String path) throws FileNotFoundException {
        String jsText;

        if (template != null) {
            // The whitelist comes from the experiment provider, with an empty list as the default.
            // A null or empty list disables the cached-source path.
            List whitelist = SellaVel.Companion.getInstance().getExpProvider().getCachedJsWhitelist(new ArrayList());
            boolean hasWhitelist = false;

            if (whitelist != null) {
                if (!whitelist.isEmpty()) {
                    hasWhitelist = true;
                }
            }

            if (hasWhitelist) {
                TemplatePackageSource resInfo = template.info;
                boolean contains = whitelist.contains(resInfo.getName());
                if (contains) {
                    DslInfoTask hitTask = new DslInfoTask("DslJSFileLoadHelper", null, () -> "getTemplateJS whitelist hit：" + template.info.getName() + "_" + template.info.getVersion());
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(hitTask);
                    } else {
                        hitTask.invoke();
                    }

                    TemplateLoadHelper.Companion.getInstance();
                    jsText = null;

                    try {
                        // The registry is keyed by the template's file type, not its name. A
                        // missing entry and an empty source are logged as separate cases.
                        CardData cardData = ComponentRegistry.components.get(resInfo.getFileType());
                        if (cardData == null) {
                            DslErrorTask task = new DslErrorTask("TemplateLoadHelper", null, new CachedJsNullLog(resInfo));
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(task);
                            } else {
                                task.invoke();
                            }
                        } else if (cardData.source.length() > 0) {
                            jsText = cardData.source;
                        } else {
                            DslErrorTask task = new DslErrorTask("TemplateLoadHelper", null, new CachedTemplateEmptyLog(resInfo));
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(task);
                            } else {
                                task.invoke();
                            }
                        }
                    } catch (Throwable t) {
                        // Any error while reading the registry is logged and treated as a miss, so
                        // loading continues from the path.
                        DslErrorTask task = new DslErrorTask("TemplateLoadHelper", t, new CachedTemplateJsErrorLog(resInfo, t));
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(task);
                        } else {
                            task.invoke();
                        }
                        jsText = null;
                    }

                    // Only non-empty registry source is returned, and it is never stored in
                    // templateCache. Anything else logs "js not found" and falls through to the
                    // path load.
                    boolean validJsText = false;
                    if (jsText != null) {
                        if (jsText.length() > 0) {
                            validJsText = true;
                        }

                        if (validJsText) {
                            DslInfoTask task = new DslInfoTask("DslJSFileLoadHelper", null, () -> "getTemplateJS cached js hit：" + template.info.getName() + "_" + template.info.getVersion());
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(task);
                            } else {
                                task.invoke();
                            }
                            return jsText;
                        }
                    }

                    DslErrorTask missTask = new DslErrorTask("DslJSFileLoadHelper", null, () -> "getTemplateJS js not found：" + template.info.getName() + "_" + template.info.getVersion());
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(missTask);
                    } else {
                        missTask.invoke();
                    }
                }
            }
        }

        // This message is logged on every path-based load, including whitelisted templates that
        // missed.
        DslInfoTask fileTask = new DslInfoTask("DslJSFileLoadHelper", null, CacheDisabledMessage.INSTANCE);
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(fileTask);
        } else {
            fileTask.invoke();
        }

        String text = templateCache.get(path);
        boolean cached = false;

        // An empty cached string counts as a miss, so that path is read from disk again.
        if (text != null) {
            if (text.length() > 0) {
                cached = true;
            }
        }

        if (cached) {
            return text;
        }

        // Example: a path not in the cache whose file exists is read, stored, and served from
        // templateCache on the next call. A path with no file throws IllegalStateException and
        // nothing is cached.
        File file = new File(path);
        boolean exists = file.exists();
        if (exists) {
            FileInputStream inputStream = new FileInputStream(file);

            try {
                Charset charset = Charsets.UTF_8;
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);

                // On a read error, the reader is closed with the error attached and the error is
                // rethrown. The outer catch then also closes the input stream.
                try {
                    jsText = RnViewUtils.readAll(bufferedReader);
                } catch (Throwable throwable) {
                    AppUtils.closeFinally(bufferedReader, throwable);
                    throw throwable;
                }
                // Success closes the reader and then the stream, in that order. The text is cached
                // only after both are closed.
                AppUtils.closeFinally(bufferedReader, null);
            } catch (Throwable throwable) {
                AppUtils.closeFinally(inputStream, throwable);
                throw throwable;
            }

            AppUtils.closeFinally(inputStream, null);
            templateCache.put(path, jsText);

            return jsText;
        } else {
            throw new IllegalStateException("template js not found! path=".concat(path));
        }
    }
}
