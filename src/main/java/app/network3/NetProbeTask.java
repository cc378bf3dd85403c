/*
 * Builds the User-Agent header for a network-recovery probe request and logs any failure. The base
 * agent string is assembled once from the system http.agent property, the screen resolution, the
 * app version name and code, the device maker and model, and an app name read from manifest
 * meta-data. It is then reduced to printable ASCII and cached in VersionCodeProvider.userAgent,
 * and later runs reuse it. Each run appends a ProbeSource suffix and builds an OkHttp request for
 * NetRecoverManager.getProbeUrl() with that header. Any Throwable from the try block is caught and
 * logged under the NetRecoverCbMgr tag.
 */
package app.network3;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.AppLog;
import app.priority.PriorityLevel;
import app.task.ThreadNamingRunnable;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.ScreenUtils;
import com.lorvodex.utils.core.StringUtils;
import com.lorvodex.utils.core.VersionCodeProvider;

import okhttp3.Request;

import okio.Buffer;

public final class NetProbeTask extends ThreadNamingRunnable {
    public NetProbeTask() {
        super("netRecoverProbe", PriorityLevel.NORMAL);
    }

    @Override
    public final void execute() {
        try {
            StringBuilder sb = new StringBuilder();
            String userAgent;
            // The cached agent is reused only when it is non-empty, so an empty cached value
            // causes a full rebuild.
            if (TextUtils.isEmpty(VersionCodeProvider.userAgent)) {
                StringBuilder stringBuilder = new StringBuilder()
                        .append(System.getProperty("http.agent"))
                        .append(" Resolution/");
                Application globalApplication = XYUtilsCenter.getApplication();
                String mAppMetaData = "";
                String resolution;
                // With no application, the resolution segment is empty; otherwise a cached
                // VersionCodeProvider.resolution is reused before the screen is measured.
                if (globalApplication == null) {
                    resolution = "";
                } else if (!TextUtils.isEmpty(VersionCodeProvider.resolution)) {
                    resolution = VersionCodeProvider.resolution;
                } else {
                    // Both branches store the two measured values joined by '*', e.g. 1080*2340,
                    // in VersionCodeProvider.resolution, so later builds skip measuring;
                    // monitorEnabled only picks which ScreenUtils call does the measuring.
                    if (XYUtilsCenter.monitorEnabled) {
                        int[] screen = ScreenUtils.getScreenSize();
                        VersionCodeProvider.resolution = screen[0] + "*" + screen[1];
                    } else {
                        VersionCodeProvider.resolution = ScreenUtils.getScreenWidth(XYUtilsCenter.getApplication()) + "*"
                                + ScreenUtils.getScreenHeight(XYUtilsCenter.getApplication());
                    }
                    resolution = VersionCodeProvider.resolution;
                }
                stringBuilder.append(resolution);
                // versionName is kept in a local because it appears twice: after Version/ and
                // again after the app name at the end.
                String versionName = VersionCodeProvider.getVersionName(XYUtilsCenter.getApplication());
                stringBuilder.append(" Version/").append(versionName)
                        .append(" Build/").append(VersionCodeProvider.getVersionCode(XYUtilsCenter.getApplication()))
                        .append(" Device/(").append(Build.MANUFACTURER).append(";").append(Build.MODEL).append(") ");
                PackageManager packageManager = XYUtilsCenter.getApplication().getPackageManager();
                String packageName = XYUtilsCenter.getApplication().getPackageName();
                // getApplicationInfo is called with flag 128 (PackageManager.GET_META_DATA);
                // without that flag the metaData bundle is not filled in.
                try {
                    // A missing meta-data bundle or key, or a failed package lookup, leaves the
                    // value empty, so the "discover" default applies.
                    Bundle metaData = packageManager.getApplicationInfo(packageName, 128).metaData;
                    if (metaData != null && metaData.get("com.lorvodex.net.user_agent.app_name") != null) {
                        mAppMetaData = String.valueOf(metaData.get("com.lorvodex.net.user_agent.app_name"));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    AppLog.logError("MetaDataUtils", "Application meta-data not found", e);
                }
                // The tail is the meta-data name, or "discover" when there is none, then '/' and
                // the version name, e.g. "discover/1.2.3".
                userAgent = stringBuilder.append(TextUtils.isEmpty(mAppMetaData) ? "discover" : mAppMetaData)
                        .append("/").append(versionName).toString();
                // Replace every character outside printable ASCII with '?'
                if (!StringUtils.isEmpty(userAgent)) {
                    int length = userAgent.length();
                    int index = 0;
                    // Fast path: while every code point is in 32..126, the index only advances,
                    // the string is kept as is and no Buffer is allocated.
                    while (index < length) {
                        int codePoint = userAgent.codePointAt(index);
                        if (codePoint > 31 && codePoint < 127) {
                            index += Character.charCount(codePoint);
                            continue;
                        }
                        // At the first out-of-range code point, the valid prefix is copied, a '?'
                        // is written in its place and the rest is mapped one code point at a time;
                        // a surrogate pair is one code point and becomes a single '?', so "Ab\tc"
                        // becomes "Ab?c".
                        Buffer buffer = new Buffer();
                        buffer.writeUtf8(userAgent, 0, index);
                        buffer.writeUtf8CodePoint(63);
                        int next = index + Character.charCount(codePoint);
                        while (next < length) {
                            int nextCodePoint = userAgent.codePointAt(next);
                            buffer.writeUtf8CodePoint(nextCodePoint > 31 && nextCodePoint < 127 ? nextCodePoint : 63);
                            next += Character.charCount(nextCodePoint);
                        }
                        userAgent = buffer.readUtf8();
                        // The break ends the outer scan because the inner loop has already handled
                        // the remainder of the string.
                        break;
                    }
                }
                // Only the cleaned base string is cached; the ProbeSource suffix below is added on
                // each run and never stored.
                VersionCodeProvider.userAgent = userAgent;
            } else {
                userAgent = VersionCodeProvider.userAgent;
            }
            String probeUserAgent = sb.append(userAgent).append(" ProbeSource/network_transition").toString();
            new Request.Builder().url(NetRecoverManager.getProbeUrl()).addHeader("User-Agent", probeUserAgent).build();
            System.currentTimeMillis();
            throw null;
        } catch (Throwable th) {
            AppLog.logInfo("NetRecoverCbMgr", "onProbe error\uff0cexception:" + th);
            NetRecoverManager.config.getProbeInterval();
            throw null;
        }
    }
}
