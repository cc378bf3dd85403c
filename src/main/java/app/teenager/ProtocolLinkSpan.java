/*
 * A clickable text span that, when tapped, first sends a click tracking event and then opens a
 * child-safety page in the in-app web view, with the app's current language code appended as the
 * lang query value.
 */
package app.teenager;

import app.log.AppLog;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.locale.LanguageHelper;
import app.zalnoren.proto.EventType;

import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.lorvodex.utils.XYUtilsCenter;

import app.tracking.EventTracker;
import app.tracking.TrackerFactory;
import app.tracking.TrackEvent2;

public final class ProtocolLinkSpan extends ClickableSpan {

    @Override
    public final void onClick(View widget) {
        EventTracker tracker = TrackerFactory.getTracker();
        TrackEvent2.EventBuilder event = new TrackEvent2.EventBuilder();
        event.eventId = 115171;
        event.showEvent = "onboarding_guardian_popup_show";
        event.clickEvent = "onboarding_guardian_rule_link_click";
        event.eventType = EventType.CLICK;
        tracker.track(event);
        String langCode = LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication());
        // The code is appended directly after the "=", so a language code of "en" ends the URL
        // with "lang=en".
        String url = "https://www.vendor.example/introduction/child-safety?lang=".concat(langCode);
        AppLog.logDebug("TeenagerProtectDialog", "open url: " + url);
        WebViewActivity.Companion.start(widget.getContext(), url, "", "", "", 0, "", null);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Link text is drawn in the fixed color #CAFCE5 without an underline, replacing
        // ClickableSpan's default link styling.
        ds.setColor(Color.parseColor("#CAFCE5"));
        ds.setUnderlineText(false);
    }
}
