/*
 * Shows a linked health app's authorization page in a WebView. It loads the layout by resource and
 * looks up the WebView by id, then takes the URL from the "authTokenResult" extra. It enables
 * JavaScript, storage and cookies, replaces the user agent with a fixed desktop-browser string,
 * loads the URL, and sends an impression event with app type 2. Back walks the page history before
 * closing the activity, and onDestroy destroys the WebView. reportAuthLoadFail sends a failure
 * event with the server code and the message.
 */
package com.dorbevo.sigma.connect.activity;

import app.zalnoren.proto.EventType;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;


import com.facebook.react.modules.core.c_2;
import com.dorbevo.sigma.connect.R;

import f40.x_2;

import java.util.HashMap;

import logging.Logger;

import network.GarminLazyInitializer;

import s30.j_2;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerProvider;

import web.GarminWebChromeClient;
import web.GarminWebViewClient;

public final class GarminAuthorizationActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public final String tag = x_2.a(GarminAuthorizationActivity.class).d();
    public final j_2 lazyDelegate = new j_2<>(GarminLazyInitializer.INSTANCE);
    public WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_garmin_authorization);
        String stringExtra = getIntent().getStringExtra("authTokenResult");
        // A missing extra is replaced with an empty string, so the length, loadUrl and Uri.parse
        // calls never receive null.
        if (stringExtra == null) {
            stringExtra = "";
        }
        String str = stringExtra;
        Logger.debug(this.tag, "Auth token request url length = " + str.length());
        // This assumes the layout contains R.id.webView. If it is absent, the getSettings call
        // fails.
        this.webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The default agent string is discarded completely, not appended to.
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView alone, so the call needs the view.
        instance.setAcceptThirdPartyCookies(this.webView, true);
        this.webView.setWebViewClient(new GarminWebViewClient(this));
        this.webView.setWebChromeClient(new GarminWebChromeClient(this));
        this.webView.loadUrl(str);
        Tracker tracker = TrackerProvider.get();
        HashMap map = c_2.c("html_content_string", Uri.parse(str).buildUpon().clearQuery().fragment(null).build().toString());
        map.put("link_health_app_type", String.valueOf(2));
        EventType action = EventType.IMPRESSION;
        // The impression event is built and sent while holding the tracker's monitor.
        synchronized (tracker) {
            TrackEvent.Source source = TrackEvent.Source.NATIVE;
            TrackEvent event = new TrackEvent();
            event.source = source;
            event.eventId = 86921;
            event.pageName = "usercenter_link_health_app_detail";
            event.eventName = "usercenter_garmin_auth_page";
            event.eventType = action;
            event.params = map;
            tracker.send(event);
        }
    }

    @Override
    public void onBackPressed() {
        // When the WebView has history, back goes one page back and returns without finishing the
        // activity.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown.
        this.webView.destroy();
        super.onDestroy();
    }

    /**
     * Builds the failure event through TrackEvent.Builder, storing the server code as a string and
     * app type 2 as an int, then passes the builder to track().
     */
    public static final void reportAuthLoadFail(GarminAuthorizationActivity garminAuthorizationActivity, int serverCode, String str) {
        Tracker tracker = TrackerProvider.get();
        TrackEvent.Builder builder = new TrackEvent.Builder();
        builder.eventId = 86923;
        builder.pageName = "usercenter_link_health_app_detail";
        builder.eventName = "usercenter_garmin_auth_load_fail";
        builder.putString("server_code", String.valueOf(serverCode));
        builder.putString("error_msg", str);
        builder.putInt("link_health_app_type", 2);
        builder.eventType = EventType.IMPRESSION;
        tracker.track(builder);
    }
}
