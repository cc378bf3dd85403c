/*
 * Static helpers plus three interface implementations. The helpers report GL errors, compile
 * shaders, wrap plain values into resolvers, probe for optional classes with Sentry logging, and
 * log under LogBusiness.CAPA_LOG. As ShareKeyStore it persists the clipboard share config as JSON
 * in the default key-value store; as ValueDescriptor it sizes cached images; as TypeEvaluator it
 * interpolates floats. GL errors go to SignalHolder.subject, which throttles them before dispatch.
 */
package app.utils;

import app.log.AppLog;
import app.log.LogBusiness;
import app.datasource.FailedValueResolver;
import app.datasource.JsonValueResolver;
import app.datasource.ValueResolver;
import app.sharekey.ShareClipboardConfig;
import app.sharekey.ShareKeyStore;
import app.storage.KeyValueStore;

import android.opengl.GLES20;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import android.animation.TypeEvaluator;

import com.facebook.imagepipeline.cache.ValueDescriptor;
import com.facebook.imagepipeline.image.CloseableImage;

import kotlin.text.StringsKt;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import java.util.List;
import java.util.Map;

public final class OpenGlUtils implements ValueDescriptor, TypeEvaluator, ShareKeyStore {
    public static List entries;

    public static void checkGlError(String op) {
        // glGetError returns and clears one pending error flag, and returns 0 when none is set.
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            // Reports go through SignalHolder.subject, so further errors within 5 seconds after a
            // forwarded report are dropped.
            SignalHolder.subject.onNext("OpenGLUtils: op:" + op + ", error:" + glGetError);
        }
    }

    public static ValueResolver wrapValue(Object value) {
        // Null maps to the shared FailedValueResolver instead of throwing; JSON-shaped values
        // (maps, lists, strings, numbers, booleans) get a JsonValueResolver, and anything else
        // throws IllegalArgumentException.
        if (value == null) {
            return FailedValueResolver.INSTANCE;
        }
        if ((value instanceof Map) || (value instanceof List) || (value instanceof String) || (value instanceof Number) || (value instanceof Boolean)) {
            return new JsonValueResolver(value);
        }
        throw new IllegalArgumentException("Unsupported type: " + value.getClass().getName());
    }

    public static boolean hasClass(SentryOptions options, String className) {
        ILogger logger;
        if (options != null) {
            logger = options.getLogger();
        } else {
            logger = null;
        }
        // Without options no logger is passed, so a missing class is reported only through the
        // false result.
        return loadClass(className, logger) != null;
    }

    public static Class loadClass(String className, ILogger logger) {
        try {
            // Class.forName also runs static initializers, so a failing initializer lands in the
            // Throwable branch; every failure returns null.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            if (logger != null) {
                logger.log(SentryLevel.DEBUG, "Class not available:" + className, e);
                return null;
            }
            return null;
        } catch (UnsatisfiedLinkError e) {
            if (logger != null) {
                logger.log(SentryLevel.ERROR, "Failed to load (UnsatisfiedLinkError) " + className, e);
                return null;
            }
            return null;
        } catch (Throwable th) {
            if (logger != null) {
                logger.log(SentryLevel.ERROR, "Failed to initialize " + className, th);
            }
            return null;
        }
    }

    public static int compileShader(int type, String source) {
        int glCreateShader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] status = new int[1];
        // 35713 is GL_COMPILE_STATUS
        GLES20.glGetShaderiv(glCreateShader, 35713, status, 0);
        if (status[0] == 0) {
            // The info log is read before deletion because it belongs to the shader object; 0 is
            // returned on failure, and 0 is never a valid shader name.
            Log.d("OpenGLUtils", "load shader failed, shader info log: " + GLES20.glGetShaderInfoLog(glCreateShader));
            GLES20.glDeleteShader(glCreateShader);
            return 0;
        }
        return glCreateShader;
    }

    public static void logUploadError(String message, Throwable th) {
        AppLog.logError(LogBusiness.CAPA_LOG, "Uploader", message, th);
    }

    @Override // app.sharekey.ShareKeyStore
    public ShareClipboardConfig getState() {
        ShareClipboardConfig shareClipboardConfig;
        Object parsed;
        // Null, blank or unparseable stored JSON all yield null rather than an exception.
        String string = KeyValueStore.getDefault().getString("share_key_clipboard_config", null);
        if (string != null) {
            if (StringsKt.isBlank(string)) {
                string = null;
            }
            if (string != null) {
                try {
                    parsed = GsonUtils.fromJson(string, ShareClipboardConfig.class);
                } catch (Throwable th) {
                    parsed = ResultKt.createFailure(th);
                }
                shareClipboardConfig = (ShareClipboardConfig) (parsed instanceof Result.Failure ? null : parsed);
                return shareClipboardConfig;
            }
        }
        shareClipboardConfig = null;
        return shareClipboardConfig;
    }

    @Override
    public int getSizeInBytes(Object item) {
        // Assumes every cached item is a CloseableImage; any other type throws ClassCastException.
        return ((CloseableImage) item).getSizeInBytes();
    }

    @Override // app.sharekey.ShareKeyStore
    public void setState(ShareClipboardConfig shareClipboardConfig) {
        KeyValueStore keyValueStore;
        try {
            keyValueStore = KeyValueStore.getDefault();
            keyValueStore.putString2("share_key_clipboard_config", GsonUtils.toJson(shareClipboardConfig));
            Unit unit = Unit.INSTANCE;
        } catch (Throwable th) {
            // Failures to persist the config are ignored.
        }
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float floatValue = ((Number) startValue).floatValue();
        // Linear interpolation: start 10, end 20 and fraction 0.25 give (20 - 10) * 0.25 + 10 =
        // 12.5, boxed as Float.
        return Float.valueOf(((((Number) endValue).floatValue() - floatValue) * fraction) + floatValue);
    }

    public static void logInfo(String tag, String message) {
        AppLog.logInfo(LogBusiness.CAPA_LOG, tag, message);
    }

    public static void logDebug(String tag, String message) {
        AppLog.logDebug(LogBusiness.CAPA_LOG, tag, message);
    }
}
