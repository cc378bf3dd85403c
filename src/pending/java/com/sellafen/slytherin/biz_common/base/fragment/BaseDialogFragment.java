/*
 * Base class for dialog fragments that reports a page-view event when started and a page-end event
 * carrying the time shown when stopped, plus dismissal helpers that fall back to state-loss
 * dismissal. Subclasses supply the page code, spm and page name used in both events. startTime is
 * written in onStart and read in onStop, so the duration depends on onStart having run first.
 */
package com.sellafen.slytherin.biz_common.base.fragment;

import androidx.fragment.app.DialogFragment;

import analytics.PageAction;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import l40.j_2;

import logging.Logger;

import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerProvider;

/**
 * DESC：对话框基类，用于所有的 DialogFragment 统一处理调用异常问题，并上报页面曝光与停留时长
 *
 */
abstract public class BaseDialogFragment extends DialogFragment {

    /**
     * Wall-clock milliseconds taken in onStart; if onStart never ran it stays 0, the difference in
     * onStop is huge and is clamped to the two-hour ceiling.
     */
    public long startTime;

    public BaseDialogFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        Tracker tracker = TrackerProvider.getTracker();
        HashMap<String, String> params = new HashMap<>();
        int pageCode = getPageCode();
        String pageName = getPageName();
        String spm = getSpm();
        PageAction action = PageAction.PAGE_VIEW;
        // The event is built and sent while holding the shared tracker's lock, so it is serialized
        // with any other code locking the same tracker.
        synchronized (tracker) {
            TrackEvent event = new TrackEvent();
            event.source = TrackEvent.Source.NATIVE;
            event.eventId = pageCode;
            event.pageName = pageName;
            event.spm = spm;
            event.action = action;
            event.params = params;
            tracker.track(event);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        long stopTime = System.currentTimeMillis();
        // This can be negative if the system clock moves back between start and stop.
        long differ = stopTime - startTime;
        // 停留时长限制在 0 到 2 小时之间
        long duration = j_2.R(differ, 0, TimeUnit.HOURS.toMillis(2));
        Tracker tracker = TrackerProvider.getTracker();
        HashMap<String, String> params = new HashMap<>();
        // The end event uses the page code plus one, e.g. page code 1000 sends view 1000 and end
        // 1001.
        int pageCode = getPageCode() + 1;
        String pageName = getPageName();
        String spm = getSpm();
        PageAction action = PageAction.PAGE_END;
        // Duration is sent as the decimal string of milliseconds.
        params.put("duration", String.valueOf(duration));
        synchronized (tracker) {
            TrackEvent event = new TrackEvent();
            event.source = TrackEvent.Source.NATIVE;
            event.eventId = pageCode;
            event.pageName = pageName;
            event.spm = spm;
            event.action = action;
            event.params = params;
            tracker.track(event);
        }
    }

    /**
     * 检查宿主 Activity 与当前 Fragment 是否仍然可用，不可用时安全关闭对话框
     */
    public final boolean isActivityAlive() {
        // Alive means the activity exists and is not finishing and the fragment is added, not
        // detached and not removing.
        boolean isActivityAlive = getActivity() != null && !(getActivity() != null && getActivity().isFinishing())
                && isAdded() && !isDetached() && !isRemoving();
        // Checking has a side effect: a dead state also closes the dialog.
        if (!isActivityAlive) {
            safeDismissAllowingStateLoss();
        }
        return isActivityAlive;
    }

    /**
     * dismiss 抛出 IllegalStateException（如 onSaveInstanceState 之后调用）时，改用 safeDismissAllowingStateLoss
     */
    public final void safeDismiss() {
        // Nothing is done if the fragment is not added, or is detached or being removed.
        boolean dataInvalid = !isAdded() || isRemoving() || isDetached();
        if (dataInvalid) {
            return;
        }
        try {
            dismiss();
            Logger.info("DialogFragment", "正常dismiss");
        } catch (IllegalStateException e) {
            safeDismissAllowingStateLoss();
        }
    }

    public final void safeDismissAllowingStateLoss() {
        try {
            dismissAllowingStateLoss();
            // After the state-loss dismiss, the fragment is also removed explicitly and pending
            // transactions run at once; any exception, such as the fragment having no manager, is
            // caught and only logged.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            getParentFragmentManager().executePendingTransactions();
            Logger.debug("DialogFragment", "safeDismissAllowingStateLoss");
        } catch (Exception ex) {
            Logger.debug("DialogFragment", "safeDismissAllowingStateLoss error");
        }
    }

    public BaseDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public abstract int getPageCode();

    public abstract String getSpm();

    public abstract String getPageName();


}
