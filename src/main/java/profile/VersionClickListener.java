/*
 * Handles two different clicks on the version-info screen with one listener type. The upgrade path
 * reads the activity's upgrade record. When that record carries a download URL, it shows a toast
 * and hands the URL and version code to ApkUpgradeManager. The other path records a click event
 * for analytics. It then opens the record page in the in-app WebView and falls back to an external
 * VIEW intent when that start throws.
 */
package profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.zalnoren.proto.EventType;
import app.resources.LanguageManager;
import app.upgrade2.ApkUpgradeManager;

import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.profile.VersionInfoActivity;

import upgrade.model.AppUpgradeVo;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class VersionClickListener implements View.OnClickListener {

    // 0: start the upgrade download; any other value: open the ICP record page
    public final int kind;
    public final VersionInfoActivity activity;

    public VersionClickListener(VersionInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // The upgrade record may be null, and so may its APK URL. Either case makes the
                // click do nothing.
                AppUpgradeVo upgradeInfo = this.activity.getStatusHelper();
                if (upgradeInfo != null) {
                    String downloadUrl = upgradeInfo.getApkUrl();
                    if (downloadUrl != null) {
                        String message = LanguageManager.getLocalizedString(R.string.setting_downloadAndWait);
                        ToastParams params = new ToastParams();
                        params.text = message;
                        params.duration = 1;
                        params.crossPageShow = false;
                        Toaster.show(params);
                        // The version code is passed as a string next to the URL. The toast is
                        // shown before the download starts.
                        ApkUpgradeManager.downloadApk(downloadUrl, String.valueOf(upgradeInfo.getVersionCode()));
                    }
                }
                return;
            }
            default: {
                int flag = VersionInfoActivity.defaultFlag;
                // The event is tracked before any page is opened, so it is recorded even if
                // neither way of opening succeeds.
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
                builder.appId = 86122;
                builder.pageName = "usercenter_app_version";
                builder.eventName = "usercenter_copy_icp";
                builder.eventType = EventType.CLICK;
                tracker.track(builder);
                try {
                    int i = WebViewActivity.defaultFlags;
                    WebViewActivity.Companion.start(view.getContext(), "https://beian.miit.gov.cn", "beian.miit.gov.cn", "", "", 0, "", null);
                } catch (Exception unused) {
                    // The fallback hands the same address to whatever app handles a VIEW intent,
                    // started in a new task.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://beian.miit.gov.cn"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                }
                return;
            }
        }
    }
}
