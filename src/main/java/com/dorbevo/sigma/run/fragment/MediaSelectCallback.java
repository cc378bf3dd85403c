/*
 * Selection listener for the image preview. For each selected NoteMediaVo, it adds the picture URI
 * to MarathonCameraFragment's thumbnail cache. It then pushes the cache's recent URIs to the
 * bottom control bar and redraws its thumbnails. Items of other types, items without a URI, and
 * removals are ignored.
 */
package com.dorbevo.sigma.run.fragment;

import android.net.Uri;

import com.dorbevo.sigma.run.bean.vo.NoteMediaVo;
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;
import com.flyjingfish.openimagelib.listener.OnUpdateViewListener;

public final class MediaSelectCallback implements OnUpdateViewListener {
    public final MarathonCameraFragment fragment;

    public MediaSelectCallback(MarathonCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(OpenImageUrl item) {
        if (item instanceof NoteMediaVo) {
            String uriString = ((NoteMediaVo) item).getPicUri();
            if (uriString != null) {
                Uri uri = Uri.parse(uriString);
                MarathonCameraFragment camera = fragment;
                // The URI goes into the cache before getRecentUris is read, so the new picture is
                // included in the list handed to the bar.
                camera.thumbnailCache.addUri(uri);
                CameraBottomControlBar controlBar = camera.bottomControlBar;
                (controlBar != null ? controlBar : null).setThumbnailUris(camera.thumbnailCache.getRecentUris());
                CameraBottomControlBar controlBar2 = camera.bottomControlBar;
                (controlBar2 != null ? controlBar2 : null).refreshThumbnailViews();
            }
        }
    }

    @Override
    public final void onItemRemoved(int index, OpenImageUrl item) {
    }
}
