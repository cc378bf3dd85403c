/*
 * Sets the app's launcher icon badge count. It first calls a launcher content provider with the
 * package, the launch activity class and the count, and it falls back to a launcher broadcast when
 * that call does not report a result of 0. The notification argument is not used.
 */
package notification.badge;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.batman.BatmanLog;
import notify.NotificationShower;

public final class BadgeNotifier implements NotificationShower {
    @Override
    @SuppressLint("WrongConstant")
    public final void show(Context context, int badgeNumber, Notification notification) {
        int i = -1;
        // A count of -1 skips both the provider call and the broadcast.
        if (badgeNumber != -1) {
            Uri contentUri = Uri.parse("content://com.vivo.abe.provider.launcher.notification.num");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName componentName = launchIntent == null ? null : launchIntent.getComponent();
            String str = null;
            // Without a resolvable launch activity class, the provider call is skipped and i stays
            // -1, so the broadcast path is tried.
            if (!(componentName == null || (str = componentName.getClassName()) == null)) {
                Bundle bundle = new Bundle();
                bundle.putString("package", context.getPackageName());
                bundle.putString("class", str);
                bundle.putInt("badgenumber", badgeNumber);
                ContentProviderClient unstableContentProviderClient = null;
                try {
                    // An unstable client is used so that a provider crash surfaces as an
                    // exception, which is caught and logged below, rather than ending this
                    // process.
                    unstableContentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(contentUri);
                    if (unstableContentProviderClient != null) {
                        Bundle call = unstableContentProviderClient.call("change_badge", null, bundle);
                        // A null reply bundle counts as 0 and suppresses the broadcast. A missing
                        // client or an exception leaves i at -1 and triggers it.
                        i = call != null ? call.getInt("result") : 0;
                        BatmanLog.logInfo("result " + i);
                    } else {
                        BatmanLog.logDebug("try to get result while client is null");
                    }
                } catch (Exception e) {
                    BatmanLog.logDebug("set badge failed: " + e.getMessage());
                } finally {
                    // The client is closed in finally so it is released even when the call throws.
                    if (unstableContentProviderClient != null) {
                        unstableContentProviderClient.close();
                    }
                }
            }
            // Fall back to the launcher broadcast unless the provider reported success
            if (i != 0) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                    intent.putExtra("packageName", context.getPackageName());
                    Intent launchIntent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    ComponentName componentName2 = launchIntent2 == null ? null : launchIntent2.getComponent();
                    String className = componentName2 == null ? null : componentName2.getClassName();
                    if (className != null) {
                        intent.putExtra("className", className);
                        intent.putExtra("notificationNum", badgeNumber);
                        // On Android O and later, an extra flag is added to the broadcast intent
                        // before it is sent. Any failure while building or sending the intent is
                        // logged, not thrown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.addFlags(16777216);
                        }
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e2) {
                    BatmanLog.logError(e2);
                }
            }
        }
    }
}
