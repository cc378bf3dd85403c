/*
 * Handles taps in a media list on the camera screen. When the tapped item is a NoteMediaVo that
 * has a picture URI, the URI is added to the fragment's thumbnail cache, the bottom control bar is
 * given the cache's recent URIs, and the bar redraws its thumbnails. Selection changes by position
 * are ignored.
 */
package com.dorbevo.sigma.run.fragment;

import android.net.Uri;

import com.dorbevo.sigma.run.bean.vo.NoteMediaVo;
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar;

import medialist.MediaSelectListener;
import com.flyjingfish.openimagelib.beans.OpenImageUrl;

public final class CameraMediaSelectListener implements MediaSelectListener {

    public final RunCameraFragment fragment;

    public CameraMediaSelectListener(RunCameraFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Selecting an item by position has no effect here; only clicks update the thumbnails.
     */
    @Override
    public final void onItemSelected(int position, OpenImageUrl mediaItem) {
    }

    @Override
    public final void onItemClick(OpenImageUrl mediaItem) {
        // Items of other types, and NoteMediaVo items without a picture URI, leave the cache and
        // the bar unchanged.
        if (mediaItem instanceof NoteMediaVo) {
            String str = ((NoteMediaVo) mediaItem).getPicUri();
            if (str != null) {
                Uri parse = Uri.parse(str);
                RunCameraFragment runCameraFragment = fragment;
                // The URI goes into the cache before getRecentUris is read, so the new picture is
                // in the list the bar receives.
                runCameraFragment.thumbnailCache.addUri(parse);
                CameraBottomControlBar cameraBottomControlBar = runCameraFragment.bottomControls;
                if (cameraBottomControlBar == null) {
                    cameraBottomControlBar = null;
                }
                cameraBottomControlBar.setThumbnailUris(runCameraFragment.thumbnailCache.getRecentUris());
                CameraBottomControlBar cameraBottomControlBar2 = runCameraFragment.bottomControls;
                (cameraBottomControlBar2 != null ? cameraBottomControlBar2 : null).refreshThumbnailViews();
            }
        }
    }
}
