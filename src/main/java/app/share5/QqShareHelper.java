/*
 * Shares web pages to QQ through the Tencent SDK, using static state only. A lazily created
 * Tencent instance and one shared listener serve every share. shareWebPage first checks that QQ is
 * installed and that the instance exists, then builds the share bundle. It resolves the image to a
 * remote URL or a checked local path and hands the bundle to sendShareBundle, which turns any
 * thrown error into false.
 */
package app.share5;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.log.AppLog;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import kotlin.Result;

public final class QqShareHelper {
    /**
     * Created on the first getTencent call and reused while it is non-null.
     */
    public static Tencent tencent;
    public static final QqShareHelper instance = new QqShareHelper();
    private static final String TAG = "QQShareHelper";
    /**
     * Every share uses this listener, which only logs the outcome.
     */
    public static final IUiListener listener = new IUiListener() {
        @Override // com.tencent.tauth.IUiListener
        public void onCancel() {
            AppLog.logDebug("QQShareHelper", "share cancel");
        }

        @Override // com.tencent.tauth.IUiListener
        public void onComplete(Object obj) {
            AppLog.logDebug("QQShareHelper", "share complete");
        }

        @Override // com.tencent.tauth.IUiListener
        public void onError(UiError uiError) {
            StringBuilder sb = new StringBuilder();
            sb.append("share error: code=");
            // A null error logs both the code and the message as null.
            sb.append((Object) (uiError != null ? Integer.valueOf(uiError.errorCode) : null));
            sb.append(", msg=");
            sb.append(uiError != null ? uiError.errorMessage : null);
            AppLog.logError("QQShareHelper", sb.toString());
        }

        @Override // com.tencent.tauth.IUiListener
        public void onWarning(int code) {
            AppLog.logDebug("QQShareHelper", "share warning: code=" + code);
        }
    };

    public static Tencent getTencent() {
        if (tencent == null) {
            // The permission flag is set before createInstance; if creation returns null, the next
            // call tries again.
            Tencent.setIsPermissionGranted(true);
            Context context = Utils.getApp();
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context == null ? null : context, "com.example.app.provider");
        }
        return tencent;
    }

    public static boolean isQqInstalled(Context context) {
        Object result;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Any Throwable, such as NameNotFoundException for a missing package, becomes a
            // Result.Failure that is then replaced by false.
            result = packageManager.getPackageInfo("com.tencent.mobileqq", 0) != null;
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        Boolean fallback = Boolean.FALSE;
        if (result instanceof Result.Failure) {
            result = fallback;
        }
        return ((Boolean) result).booleanValue();
    }

    // Accepts only non-blank local paths without "../" that pass the file check.
    public static String checkLocalImagePath(String source) {
        boolean blank;
        boolean pathBlank;
        boolean valid = false;
        // Null or whitespace-only input returns null without logging.
        if (source != null && !StringsKt.isBlank(source)) {
            blank = false;
        } else {
            blank = true;
        }
        if (blank) {
            return null;
        }
        String path = source;
        if (StringsKt.startsWith(source, "file://", false)) {
            path = Uri.parse(source).getPath();
        }
        if (path != null && !StringsKt.isBlank(path)) {
            pathBlank = false;
        } else {
            pathBlank = true;
        }
        if (!pathBlank) {
            if (!StringsKt.contains(path, "../", false) && FileUtils.isFileExists(path)) {
                valid = true;
            }
            if (valid) {
                return path;
            }
        }
        // Reached when the path is blank, contains "../" or does not name an existing file; the
        // original source is logged.
        AppLog.logWarn(TAG, "illegal local image path: ".concat(source));
        return null;
    }

    public static boolean shouldSkipShare(Context context) {
        // Installation is checked first, so no Tencent instance is created when QQ is absent.
        if (!isQqInstalled(context)) {
            AppLog.logDebug(TAG, "QQ not installed, skip share");
            return true;
        } else if (getTencent() == null) {
            AppLog.logError(TAG, "Tencent instance init failed");
            return true;
        } else {
            return false;
        }
    }

    public static boolean shareWebPage(Activity activity, String title, String summary, String targetUrl, String imageUrl, int cflag) {
        if (shouldSkipShare(activity)) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        boolean blank = true;
        if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
            blank = false;
        }
        String resolvedImageUrl = null;
        if (!blank) {
            if (!StringsKt.startsWith(imageUrl, "http://", false) && !StringsKt.startsWith(imageUrl, "https://", false)) {
                resolvedImageUrl = checkLocalImagePath(imageUrl);
            } else {
                resolvedImageUrl = imageUrl;
            }
        }
        if (resolvedImageUrl != null) {
            bundle.putString("imageUrl", resolvedImageUrl);
        }
        bundle.putInt("cflag", cflag);
        // The result is false when the share was skipped or failed, and true once the bundle is
        // handed off without error.
        return sendShareBundle(activity, bundle);
    }

    public static boolean sendShareBundle(Activity activity, Bundle bundle) {
        Object result;
        try {
            Tencent tencentInstance = getTencent();
            // With no instance nothing is shared, yet result is still true; only a thrown error
            // yields false.
            if (tencentInstance != null) {
                tencentInstance.shareToQQ(activity, bundle, listener);
            }
            result = Boolean.TRUE;
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        // The failure is logged with its cause and mapped to false instead of propagating.
        if (error != null) {
            AppLog.logInfo(TAG, "shareToQQ failed", error);
            result = Boolean.FALSE;
        }
        return ((Boolean) result).booleanValue();
    }
}
