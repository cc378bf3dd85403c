/*
 * Turns a file into one of two QQ share requests, chosen by the toQzone flag set at construction.
 * Both paths first ask QqShareHelper whether to skip sharing for this activity. They then turn the
 * absolute path into a checked local image path. A skip or a null path ends the call without a
 * request. The Qzone path publishes through the helper's Tencent instance with its shared
 * listener, and the other path hands a bundle to sendShareBundle.
 */
package share;

import app.log.AppLog;
import app.share5.QqShareHelper;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shares an image file through QQ, to Qzone when toQzone is set and otherwise as a local image. A
 * null file shares nothing, and the return value is always Unit.
 */
public final class ShareImageAction implements Function1<File, Unit> {
    public final boolean toQzone;
    public final Activity activity;

    public ShareImageAction(Activity activity, boolean toQzone) {
        this.toQzone = toQzone;
        this.activity = activity;
    }

    @Override
    public Unit invoke(File file) {
        if (file != null) {
            String absolutePath = file.getAbsolutePath();
            if (this.toQzone) {
                Activity activity = this.activity;
                String imagePath;
                // Short-circuit order matters: checkLocalImagePath runs only when the share is not
                // skipped, and its result is assigned inside the condition.
                if (!QqShareHelper.shouldSkipShare(activity) && (imagePath = QqShareHelper.checkLocalImagePath(absolutePath)) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("req_type", 3);
                    bundle.putStringArrayList("imageUrl", new ArrayList<>(Collections.singletonList(imagePath)));
                    Object result;
                    try {
                        Tencent tencent = QqShareHelper.getTencent();
                        // With no Tencent instance the request is dropped without any log.
                        if (tencent != null) {
                            tencent.publishToQzone(activity, bundle, QqShareHelper.listener);
                        }
                        result = Boolean.TRUE;
                    } catch (Throwable it) {
                        result = it;
                    }
                    Throwable error = result instanceof Throwable ? (Throwable) result : null;
                    if (error != null) {
                        AppLog.logError("QQShareHelper", "publishToQzone failed", error);
                        result = Boolean.FALSE;
                    }
                }
            } else {
                Activity activity2 = this.activity;
                String imagePath;
                if (!QqShareHelper.shouldSkipShare(activity2) && (imagePath = QqShareHelper.checkLocalImagePath(absolutePath)) != null) {
                    Bundle bundle2 = new Bundle();
                    // Example: with toQzone false, the bundle carries req_type 5, the path
                    // returned by checkLocalImagePath under imageLocalUrl, and cflag 2.
                    bundle2.putInt("req_type", 5);
                    bundle2.putString("imageLocalUrl", imagePath);
                    bundle2.putInt("cflag", 2);
                    QqShareHelper.sendShareBundle(activity2, bundle2);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
