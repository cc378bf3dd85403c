/*
 * Dialog key listener that swallows the back key while the preview fragment reports an upload in
 * progress, and logs each blocked release.
 */
package com.dorbevo.sigma.run.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.log.AppLog;

public final class PhotoPreviewBackKeyListener implements DialogInterface.OnKeyListener {
    public final PhotoPreviewFragment fragment;

    public PhotoPreviewBackKeyListener(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        PhotoPreviewFragment photoPreviewFragment = this.fragment;
        // Only the release is consumed; the press returns false.
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP || !photoPreviewFragment.isUploading()) {
            return false;
        }
        AppLog.logDebug("PhotoPreviewFragment", "采集中，禁用返回键");
        return true;
    }
}
