package com.dorbevo.sigma.run.fragment;

import android.net.Uri;

import com.dorbevo.sigma.run.bean.vo.NoteMediaVo;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;
import com.flyjingfish.openimagelib.listener.OnUpdateViewListener;

/**
 * The camera preview's update listener: a selected note item's picture goes into the thumbnail
 * cache and the bottom bar redraws from it (as MediaSelectCallback does for the marathon camera).
 */
public final class RunCameraMediaSelectedListener implements OnUpdateViewListener {
    public final RunCameraFragment fragment;

    public RunCameraMediaSelectedListener(RunCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(OpenImageUrl item) {
        if (item instanceof NoteMediaVo && ((NoteMediaVo) item).getPicUri() != null) {
            fragment.thumbnailCache.addUri(Uri.parse(((NoteMediaVo) item).getPicUri()));
            fragment.bottomControls.syncThumbnails(fragment.thumbnailCache.getRecentUris());
            fragment.bottomControls.refreshThumbnailViews();
        }
    }
}
