/*
 * Sends analytics events for the login flow. Each track method fills a TrackEvent.EventBuilder
 * with an event id, page name, event name and IMPRESSION type and hands it to
 * TrackerFactory.getTracker(). The result methods add login_result and, on failure,
 * login_fail_reason. Failure text is normalised by buildReason into domain|code|message.
 * describeSdkError and describeError choose what to feed it and which fallback to use when it
 * returns null. Most entry points are static, but trackPrefetch is an instance method reached
 * through INSTANCE.
 */
package com.dorbevo.sigma.account.login;

import kotlin.text.StringsKt;

import app.zalnoren.proto.EventType;

import app.log.AppLog;

import com.ixrara.slytherin.core.arch.ApiException;


import quicklogin.FailureReason;
import quicklogin.LoginResult;

import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

import java.util.Locale;

/**
 * 登录页埋点.
 *
 * - login_result:      success / fail
 * - login_fail_reason: 失败原因, 形如 domain|code|message
 */
public final class LoginTracker {

    public static final LoginTracker INSTANCE = new LoginTracker();

    /**
     * This is the page name for the phone-login events. The WeChat result event uses its own page
     * name instead.
     */
    private static final String PAGE_ID = "onboarding_phone_login";

    /** 登录路径 */
    public enum LoginPath {
        ONE_KEY,
        FALLBACK;

        /**
         * Built once from values(), so getEntries returns the same list in declaration order on
         * every call.
         */
        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

        public static kotlin.enums.EnumEntries<LoginPath> getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Sets the four common fields. The caller adds any attributes afterwards.
     */
    public static TrackEvent.EventBuilder createEvent(LoginTracker tracker, int eventId, String source, EventType type) {
        TrackEvent.EventBuilder builder = new TrackEvent.EventBuilder();
        builder.eventId = eventId;
        builder.pageName = PAGE_ID;
        builder.eventName = source;
        builder.eventType = type;
        return builder;
    }

    /** 一键登录预取结果 */
    public void trackPrefetch(boolean success, FailureReason failureReason, String sdkCode, String sdkMessage) {
        TrackEvent.EventBuilder event = createEvent(this, 117568, "onboarding_login_prefetch_result", EventType.IMPRESSION);
        if (success) {
            event.addAttribute("login_result", "success");
        } else {
            event.addAttribute("login_result", "fail");
            // An sdk code or message takes priority. Only when both are null or blank does the
            // enum name serve as the reason.
            String reason = buildReason("sdk", sdkCode, sdkMessage);
            if (reason == null) {
                reason = failureReason != null ? failureReason.name().toLowerCase(Locale.ROOT) : "unknown";
            }
            event.addAttribute("login_fail_reason", reason);
        }
        TrackerFactory.getTracker().track(event);
    }

    /** 一键登录授权结果 */
    public static void trackOneKeyAuthorize(boolean success, LoginResult.Failure failure) {
        TrackEvent.EventBuilder event = createEvent(INSTANCE, 117572, "onboarding_login_onekey_authorize_result", EventType.IMPRESSION);
        if (success) {
            event.addAttribute("login_result", "success");
        } else {
            event.addAttribute("login_result", "fail");
            // Unlike trackPrefetch, there is no enum fallback here; describeSdkError falls back to
            // the failure's own reason text.
            event.addAttribute("login_fail_reason", describeSdkError(failure));
        }
        TrackerFactory.getTracker().track(event);
    }

    /** 一键登录结果 */
    public static void trackOneKeyLogin(String failReason, boolean success) {
        TrackEvent.EventBuilder event = createEvent(INSTANCE, 117574, "onboarding_login_onekey_result", EventType.IMPRESSION);
        if (success) {
            event.addAttribute("login_result", "success");
        } else {
            event.addAttribute("login_result", "fail");
            event.addAttribute("login_fail_reason", failReason != null ? failReason : "unknown");
        }
        TrackerFactory.getTracker().track(event);
    }

    /** 简单页面事件 */
    public static void trackPhoneLogin(int eventId, String source) {
        // Uses the same fields as createEvent but adds no attributes, for plain page events whose
        // id and name come from the caller.
        EventType type = EventType.IMPRESSION;
        EventTracker tracker = TrackerFactory.getTracker();
        TrackEvent.EventBuilder event = new TrackEvent.EventBuilder();
        event.eventId = eventId;
        event.pageName = PAGE_ID;
        event.eventName = source;
        event.eventType = type;
        tracker.track(event);
    }

    /** 微信登录结果 */
    static public void trackWechatLoginResult(String reason, boolean success) {
        EventType type = EventType.IMPRESSION;
        TrackEvent.EventBuilder event = new TrackEvent.EventBuilder();
        event.eventId = 117561;
        event.pageName = "onboarding_wechat_login";
        event.eventName = "onboarding_login_thirdparty_result";
        event.eventType = type;
        if (success) {
            event.addAttribute("login_result", "success");
        } else {
            event.addAttribute("login_result", "fail");
            // Defaults to "other" here, not to "unknown" as the one-key methods do.
            event.addAttribute("login_fail_reason", reason != null ? reason : "other");
        }
        // The log line shows the raw reason, so a null reason prints as null even though the event
        // carries "other".
        String tag = "LoginTracker";
        StringBuilder sb = new StringBuilder();
        sb.append("wechat login result: ");
        sb.append(success ? "success" : "fail");
        sb.append(", reason = ");
        sb.append(reason);
        AppLog.logInfo(tag, sb.toString());
        EventTracker tracker = TrackerFactory.getTracker();
        tracker.track(event);
    }

    public static String describeSdkError(LoginResult.Failure failure) {
        // A code of " 6002 " with a null message gives "sdk|6002|". A null failure makes both
        // parts null, so buildReason returns null, the fallback is also null, and the result is
        // "unknown".
        String reason = buildReason("sdk", failure != null ? failure.getSdkCode() : null, failure != null ? failure.getSdkMessage() : null);
        if (reason != null) {
            return reason;
        }
        String fallback = failure != null ? failure.getReason() : null;
        if (fallback != null) {
            return fallback;
        }
        return "unknown";
    }

    public static String describeError(Throwable t) {
        if (t == null) {
            return "unknown";
        }
        if (t instanceof ApiException) {
            // API errors keep only their code and end with an empty message part, so a code of 401
            // gives "api|401|".
            return "api|" + ((ApiException) t).getCode() + "|";
        }
        // Other throwables are labelled by their simple class name, so an IOException gives
        // "net|IOException|". An anonymous class has an empty simple name, so buildReason returns
        // null and the result is "network_error".
        String reason = buildReason("net", t.getClass().getSimpleName(), null);
        if (reason != null) {
            return reason;
        }
        return "network_error";
    }

    public static String buildReason(String domain, String code, String message) {
        // Both parts are trimmed of surrounding whitespace, and a null code becomes an empty
        // string.
        String trimmedCode = code != null ? StringsKt.trim(code).toString() : null;
        if (trimmedCode == null) {
            trimmedCode = "";
        }
        String trimmedMessage = message != null ? StringsKt.trim(message).toString() : null;
        String sanitizedMessage = null;
        if (trimmedMessage != null) {
            // Messages are cut to their first 32 characters, so a 50-character message keeps only
            // 32.
            int maxLen = 32;
            sanitizedMessage = StringsKt.take(trimmedMessage, maxLen);
        }
        String finalMessage = sanitizedMessage != null ? sanitizedMessage : "";
        // Returns null when code and message are both blank, which each caller treats as the cue
        // to use its own fallback.
        if (trimmedCode.length() == 0 && finalMessage.length() == 0) {
            return null;
        }
        // Example: ("sdk", " E1 ", "  time out ") gives "sdk|E1|time out".
        return domain + '|' + trimmedCode + '|' + finalMessage;
    }
}
