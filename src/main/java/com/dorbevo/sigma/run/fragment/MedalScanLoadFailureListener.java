/*
 * Lottie failure callback for the medal scan animation: it sets the fragment's isLottieFailed
 * flag, logs the error and hides lottieContainer.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.airbnb.lottie.LottieListener;

import app.log.AppLog;

public final class MedalScanLoadFailureListener implements LottieListener {
    public final PhotoPreviewFragment fragment;

    public MedalScanLoadFailureListener(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public final void onResult(Object obj) {
        Throwable th = (Throwable) obj;
        PhotoPreviewFragment photoPreviewFragment = this.fragment;
        // The flag is set before the null check, so the failure is recorded even when
        // lottieContainer is null.
        photoPreviewFragment.isLottieFailed = true;
        AppLog.logError("PhotoPreviewFragment", "Failed to load medal scan animation", th);
        View view = photoPreviewFragment.lottieContainer;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
