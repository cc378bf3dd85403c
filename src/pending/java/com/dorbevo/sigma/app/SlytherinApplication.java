/*
 * Application entry point. It sets UI defaults at class load and pins the font scale of the base
 * context. In onCreate it opens key-value storage and runs the privacy-gated initialization only
 * once the agreement flag is stored. The body of onCreate is bracketed by uptime readings that are
 * handed to a start-metrics object.
 */
package com.dorbevo.sigma.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatDelegate;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.sentry.android.core.performance.c_2;
import io.sentry.android.core.r;

import launch.FooterCreator;
import launch.HeaderCreator;
import launch.PrivacyInitializer;
import launch.RefreshInitializer;

import storage.KeyValueStorage;

import toolkit.MotionPhotoParser;

public final class SlytherinApplication extends Application {
    static {
        // Runs once when the class loads, before any activity exists, so these refresh-layout and
        // vector defaults apply to every later instance.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        SmartRefreshLayout.setDefaultRefreshInitializer(RefreshInitializer.INSTANCE);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(HeaderCreator.INSTANCE);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(FooterCreator.INSTANCE);
    }

    @Override
    public void attachBaseContext(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        // Fixing fontScale at 1.0 makes resources resolved through this context ignore the system
        // font-size setting.
        config.fontScale = 1.0f;
        Context inject = base.createConfigurationContext(config);
        super.attachBaseContext(inject);
    }

    @Override
    public void onCreate() {
        c_2 instance = c_2.j;
        // app start timing: application onCreate begin
        long startTimeMillis = SystemClock.uptimeMillis();
        c_2 startMetrics = c_2.b();
        if (startMetrics.d.b()) {
            startMetrics.d.g(startTimeMillis);
            r.i();
        }
        super.onCreate();
        // Storage must be initialized before the privacy flag is read just below.
        KeyValueStorage.init(this, false);
        MotionPhotoParser.appContext = this;

        // A missing key reads as false, so on a fresh install PrivacyInitializer is skipped until
        // agreement has been stored.
        boolean result = KeyValueStorage.open("_app_privacy_key").getBoolean("_app_privacy_agree_info", false);
        if (result) {
            PrivacyInitializer.INSTANCE.init(this);
        }

        // app start timing: application onCreate end
        long endTimeMillis = SystemClock.uptimeMillis();
        c_2 endMetrics = c_2.b();
        if (endMetrics.d.d()) {
            // Records the name com.dorbevo.sigma.app.SlytherinApplication.onCreate together with
            // the end uptime.
            endMetrics.d.d = SlytherinApplication.class.getName() + ".onCreate";
            endMetrics.d.g = endTimeMillis;
        }
    }
}
