/*
 * Verifies page-view reporting for objects that implement PageTrackable and whose page name is in
 * PageViewMapping. Calls are expected in this order: afterPageShow stores a start time,
 * beforePageHide stores the end time and clears the event state, updateLastPeInfo records and
 * counts each reported event, and afterPageHide judges the result and drops the timing record. All
 * of this works on static state under class-level synchronization, and nothing runs unless init
 * turned verification on.
 */
package com.lorvodex.smarttracking.verify;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class PageViewTrackerVerify {
    /**
     * Lets init take effect on the first call only; later calls are ignored even when their
     * arguments differ.
     */
    private static final AtomicBoolean INIT_FLAG = new AtomicBoolean(false);
    private static PageViewEvent currentPageViewEvent;
    /**
     * True from beforePageHide until afterPageHide of a mapped page; an event reported outside
     * that window is flagged.
     */
    private static boolean isPageViewHiding = false;
    /**
     * Counts the mapped events reported since the last beforePageHide; a count above one is
     * treated as duplicate reporting.
     */
    private static int pageViewEventCount = 0;
    private static PageViewCallback pageViewCallback;
    /**
     * Keyed by page name; an entry lives from afterPageShow until afterPageHide removes it.
     */
    private static Map<String, PageViewTimeInfo> timeInfoMap = new HashMap<>();
    /**
     * Written once by init and read by every public entry point through isVerifyEnable.
     */
    private static boolean verifyEnable;

    public static synchronized void afterPageHide(Object obj) {
        String str;
        if (!isVerifyEnable() || !(obj instanceof PageTrackable)) {
            return;
        }
        str = getPageViewName(obj);
        PageViewEntry pageInfo = PageViewMapping.getPageInfo(str);
        if (pageInfo != null) {
            isPageViewHiding = false;
            // Removing the record here means a later hide of the same page needs a new show first.
            final PageViewTimeInfo timeInfo = timeInfoMap.remove(str);
            // The checks run in order: missing event, wrong instance, duplicate events, then
            // duration. Only the first one that fails is reported.
            if (currentPageViewEvent == null) {
                verifyFail("PE埋点错误：漏埋【\n页面名称:%s\n配置信息:%s\n埋点信息:%s\n】", str, pageInfo, null);
            } else if (!isPageViewMatch(pageInfo)) {
                verifyFail("PE埋点错误：错埋【\n页面名称:%s\n配置信息:%s\n埋点信息:%s\n】", str, pageInfo, currentPageViewEvent);
            } else if (pageViewEventCount > 1) {
                verifyFail("PE埋点错误：多埋【\n页面名称:%s\n配置信息:%s\n埋点信息:%s\n】", str, pageInfo, currentPageViewEvent);
            } else if (isPageViewDurationMatch(timeInfo)) {
                verifySuccess("PE埋点验证通过：【\n页面名称:%s\n配置信息:%s\n埋点信息:%s\n】", str, pageInfo, currentPageViewEvent);
            } else {
                verifyFail("PE埋点错误：页面时长错误【\n页面名称:%s\n配置信息:%s\n埋点信息:%s\n】", str, pageInfo, currentPageViewEvent);
            }
            // Fragments also leave the shown-fragment set, which keeps it in step with the add
            // done in afterPageShow.
            if (obj instanceof Fragment) {
                FragmentLifecycleVerify.onFragmentHide(str);
            }
        }
    }

    public static synchronized void afterPageShow(Object obj) {
        if (isVerifyEnable() && (obj instanceof PageTrackable)) {
            String pageViewName = getPageViewName(obj);
            if (PageViewMapping.getPageInfo(pageViewName) != null) {
                PageViewTimeInfo pageViewTimeInfo = new PageViewTimeInfo();
                // elapsedRealtime is monotonic and keeps counting during deep sleep, so the start
                // time does not jump when the wall clock is changed.
                pageViewTimeInfo.startTime = SystemClock.elapsedRealtime();
                // Showing the same page again before it is hidden replaces the earlier start time.
                timeInfoMap.put(pageViewName, pageViewTimeInfo);
                if (obj instanceof Fragment) {
                    FragmentLifecycleVerify.onFragmentShow(pageViewName);
                }
            }
        }
    }

    public static synchronized void beforePageHide(Object obj) {
        String pageViewName;
        if (isVerifyEnable() && (obj instanceof PageTrackable)) {
            pageViewName = getPageViewName(obj);
            if (PageViewMapping.getPageInfo(pageViewName) != null) {
                isPageViewHiding = true;
                // Resetting here means the counter and the event reflect only what is reported
                // during this hide.
                pageViewEventCount = 0;
                currentPageViewEvent = null;
                // Needs a prior afterPageShow for this name; without one, get returns null and
                // setting endTime throws a NullPointerException.
                PageViewTimeInfo pageViewTimeInfo = timeInfoMap.get(pageViewName);
                pageViewTimeInfo.endTime = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * Returns 0 when verification is off, when the object is not PageTrackable, or when no timing
     * record exists for its page name.
     */
    public static synchronized long getPageViewDuration(Object obj) {
        if (isVerifyEnable()) {
            if (obj instanceof PageTrackable) {
                PageViewTimeInfo pageViewTimeInfo = timeInfoMap.get(getPageViewName(obj));
                if (pageViewTimeInfo != null) {
                    return pageViewTimeInfo.getDuration();
                }
            }
        }
        return 0;
    }

    private static String getPageViewName(Object obj) {
        // no page name is supplied, so the class name alone identifies the page
        String pageName = null;
        if (TextUtils.isEmpty(pageName)) {
            return obj.getClass().getName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(obj.getClass().getName());
        sb.append("#");
        sb.append(pageName);
        return sb.toString();
    }

    private static void verifyFail(String str, Object... args) {
    }

    /**
     * enable is stored before isVerifyEnable is checked, and the mapping, fragment verification
     * and activity callbacks are set up only when it is true.
     */
    public static void init(Application application, boolean enable, boolean buildMapping, PageViewCallback callback) {
        if (INIT_FLAG.compareAndSet(false, true)) {
            verifyEnable = enable;
            if (isVerifyEnable()) {
                PageViewMapping.init(buildMapping);
                FragmentLifecycleVerify.init(callback);
                application.registerActivityLifecycleCallbacks(new PageViewActivityLifecycleCallbacks());
            }
        }
    }

    /**
     * Returns false when either the timing record or the current event is missing.
     */
    private static boolean isPageViewDurationMatch(PageViewTimeInfo pageViewTimeInfo) {
        if (pageViewTimeInfo == null) {
            return false;
        }
        return currentPageViewEvent == null ? false : pageViewTimeInfo.getDuration() == currentPageViewEvent.duration;
    }

    private static boolean isPageViewMatch(PageViewEntry pageViewEntry) {
        if (pageViewEntry == null) {
            return false;
        }
        if (currentPageViewEvent == null) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal and a null against a non-null value as
        // unequal.
        return TextUtils.equals(pageViewEntry.pageInstance, currentPageViewEvent.pageInstance);
    }

    public static synchronized void updateLastPeInfo(String str, long duration) {
        if (isVerifyEnable()) {
            // Events whose instance string is not in the mapping are ignored entirely and leave
            // the counter unchanged.
            if (PageViewMapping.hasPageInstance(str)) {
                pageViewEventCount++;
                // Each event replaces the one before it, so afterPageHide judges only the last
                // event, while the counter still shows how many arrived.
                currentPageViewEvent = new PageViewEvent(str, duration);
                if (!isPageViewHiding) {
                    verifyFail("PE埋点错误：onPageHide()外埋点【\npageInstance:%s\n埋点信息:%s\n】", str, currentPageViewEvent);
                }
            }
        }
    }

    public static boolean isVerifyEnable() {
        return verifyEnable;
    }

    private static void verifySuccess(String str, Object... args) {
    }
}
