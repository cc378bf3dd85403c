/*
 * Click listener that holds the share screen's container, progress bar, image, QR and watermark
 * views, a bitmap and a share list, and hands them all to PieceCollectionShareFragment.shareViews
 * on every click.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.List;

public final class ShareViewsClickListener implements View.OnClickListener {
    public final View container;
    public final ProgressBar progressBar;
    public final View watermarkView;
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final View qrView;
    public final List shareList;
    public final PieceCollectionShareFragment fragment;

    public ShareViewsClickListener(
            View container,
            ProgressBar progressBar,
            ImageView imageView,
            PieceCollectionShareFragment fragment,
            View qrView,
            View watermarkView,
            Bitmap bitmap,
            List shareList) {
        this.container = container;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.fragment = fragment;
        this.qrView = qrView;
        this.watermarkView = watermarkView;
        this.bitmap = bitmap;
        this.shareList = shareList;
    }

    @Override
    public final void onClick(View v) {
        // Arguments follow the constructor's order, not the field declaration order. Each click
        // repeats the call with the same captured bitmap and list.
        PieceCollectionShareFragment.shareViews(container, progressBar, imageView, fragment, qrView, watermarkView, bitmap, shareList);
    }
}
