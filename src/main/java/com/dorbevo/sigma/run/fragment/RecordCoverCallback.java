/*
 * Image load callback for a record cover bitmap. On success, it gives the bitmap to the
 * DiaryTrackListFragment as its placeholder and posts that fragment's scroll action. This happens
 * only while CallaRenNewFragment is still added and has a view. A failed load is only logged as a
 * warning.
 */
package com.dorbevo.sigma.run.fragment;

import app.log.AppLog;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.fragment.diary.DiaryTrackListFragment;

import app.signing.ImageLoader;

public final class RecordCoverCallback implements ImageLoader.LoadCallback {
    public final DiaryTrackListFragment trackFragment;

    public final CallaRenNewFragment fragment;

    public RecordCoverCallback(CallaRenNewFragment fragment, DiaryTrackListFragment trackFragment) {
        this.fragment = fragment;
        this.trackFragment = trackFragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        Bitmap t = (Bitmap) obj;
        Fragment host = fragment;
        // A bitmap that arrives after the host has left is dropped, and a null child fragment is
        // skipped as well.
        if (host.isAdded() && host.getView() != null) {
            DiaryTrackListFragment child = trackFragment;
            if (child != null) {
                child.setPlaceholderBitmap(t);
                child.postScrollAction();
            }
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        AppLog.logWarn("CallaRenNewFragment", "load record cover fail: " + throwable.getMessage());
    }
}
