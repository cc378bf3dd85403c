/*
 * Shows an authorization page in a WebView for a linked health app. onCreate binds the layout's
 * views by hand and reads the target URL from the "authTokenResult" extra. It then configures
 * JavaScript, storage, the user agent, mixed content and cookies, loads the URL, and sends an
 * impression event tagged with app type 3. Back first walks the WebView history before closing the
 * activity, and onDestroy destroys the WebView. The static reportAuthLoadFail sends a failure
 * event carrying the server code and the error message.
 */
package com.dorbevo.sigma.connect.activity;

import app.zalnoren.proto.EventType;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;


import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.facebook.react.modules.core.c_2;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.ActivityGaochiAuthorizationBinding;

import f40.x_2;

import java.util.HashMap;

import listeners.IndexedClickListener;

import logging.Logger;

import network.GaochiLazyInitializer;

import s30.j_2;

import tasks.LoopTask;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerProvider;

import web.GaochiWebChromeClient;
import web.GaochiWebViewClient;

public final class GaochiAuthorizationActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public final String tag = x_2.a(GaochiAuthorizationActivity.class).d();
    public final j_2 lazyDelegate = new j_2<>(GaochiLazyInitializer.INSTANCE);
    public ActivityGaochiAuthorizationBinding binding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The view is inflated with no parent and not attached, so it becomes the content view
        // only at setContentView below.
        View view = layoutInflater.inflate(R.layout.activity_gaochi_authorization, null, false);
        // Binds the layout's views by hand; a missing view fails below with its resource name.
        int missingId = R.id.closeImage;
        ImageView closeImage = (ImageView) ViewBindings.findChildViewById(view, missingId);
        if (closeImage != null) {
            // missingId is overwritten just before each lookup, so at the throw it holds the first
            // view that was not found. For example, if closeImage and titleLayout are present but
            // titleText is not, the message names titleText.
            missingId = R.id.titleLayout;
            ConstraintLayout titleLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
            if (titleLayout != null) {
                missingId = R.id.titleText;
                TextViewPlus titleText = (TextViewPlus) ViewBindings.findChildViewById(view, missingId);
                if (titleText != null) {
                    missingId = R.id.webLoadProcess;
                    ProgressBar webLoadProcess = (ProgressBar) ViewBindings.findChildViewById(view, missingId);
                    if (webLoadProcess != null) {
                        missingId = R.id.webView;
                        WebView webView = (WebView) ViewBindings.findChildViewById(view, missingId);
                        if (webView != null) {
                            // This cast requires the layout's root to be a ConstraintLayout.
                            ConstraintLayout rootLayout = (ConstraintLayout) view;
                            binding = new ActivityGaochiAuthorizationBinding(rootLayout, closeImage, titleLayout, titleText, webLoadProcess, webView);
                            setContentView(rootLayout);
                            String stringExtra = getIntent().getStringExtra("authTokenResult");
                            // A missing extra becomes an empty string, so the length, loadUrl and
                            // Uri.parse calls never receive null.
                            String str = stringExtra == null ? "" : stringExtra;
                            // Only the URL's length is logged, not its content.
                            Logger.debug(this.tag, "Auth token requested url length = " + str.length());
                            WebSettings settings = binding.webView.getSettings();
                            settings.setJavaScriptEnabled(true);
                            settings.setDomStorageEnabled(true);
                            // The default agent string is kept, and a marker is appended to it.
                            settings.setUserAgentString(settings.getUserAgentString() + " AppName/slytherin");
                            settings.setJavaScriptCanOpenWindowsAutomatically(true);
                            // With this mode, a secure page is not allowed to load insecure
                            // subresources.
                            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                            CookieManager instance = CookieManager.getInstance();
                            instance.setAcceptCookie(true);
                            // Third-party cookies are enabled for each WebView separately, so this
                            // call needs the view itself.
                            instance.setAcceptThirdPartyCookies(binding.webView, true);
                            binding.webView.setWebViewClient(new GaochiWebViewClient(this));
                            binding.webView.setWebChromeClient(new GaochiWebChromeClient(this));
                            binding.webView.loadUrl(str);
                            Tracker tracker = TrackerProvider.get();
                            HashMap map = c_2.c("html_content_string", Uri.parse(str).buildUpon().clearQuery().fragment(null).build().toString());
                            map.put("link_health_app_type", String.valueOf(3));
                            EventType action = EventType.IMPRESSION;
                            // The event is built and sent while holding the tracker's monitor.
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
                            binding.closeImage.setOnClickListener(new IndexedClickListener(this, 12));
                            // onCreate runs on the UI thread, so runOnUiThread runs this task
                            // immediately rather than queueing it.
                            runOnUiThread(new LoopTask(this, 17));
                            // Returning here skips the throw, which is reached only when a view
                            // lookup fails.
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBackPressed() {
        // While the page has history, back navigates inside the WebView instead of finishing the
        // activity.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown runs.
        binding.webView.destroy();
        super.onDestroy();
    }

    /**
     * Builds the failure event through TrackEvent.Builder on the same page name as the impression
     * event, records the server code as a string, and sets app type 3.
     */
    public static final void reportAuthLoadFail(GaochiAuthorizationActivity gaochiAuthorizationActivity, int serverCode, String str) {
        Tracker tracker = TrackerProvider.get();
        TrackEvent.Builder builder = new TrackEvent.Builder();
        builder.eventId = 86923;
        builder.pageName = "usercenter_link_health_app_detail";
        builder.eventName = "usercenter_garmin_auth_load_fail";
        builder.putString("server_code", String.valueOf(serverCode));
        builder.putString("error_msg", str);
        builder.putInt("link_health_app_type", 3);
        builder.eventType = EventType.IMPRESSION;
        tracker.track(builder);
    }
}
