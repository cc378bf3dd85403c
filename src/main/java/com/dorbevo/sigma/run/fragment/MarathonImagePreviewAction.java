/*
 * Three-argument click handler that opens the fragment's cached photos in a full-screen preview.
 * It turns each URI from thumbnailCache into a NoteMediaVo and logs the count. It then sets up an
 * OpenImage builder on the host activity with the preview activity class, a page-source bundle, a
 * MediaSelectCallback bound to the fragment, center-crop scaling, a scale-in page transformer and
 * a style, and shows it.
 */
package com.dorbevo.sigma.run.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import app.log.AppLog;

import com.flyjingfish.openimagelib.OpenImage;
import com.flyjingfish.openimagelib.transformers.ScaleInTransformer;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity;
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.List;

public final class MarathonImagePreviewAction implements Function3<Object, Object, Object, Unit> {
    public final MarathonCameraFragment fragment;

    public MarathonImagePreviewAction(MarathonCameraFragment marathonCameraFragment) {
        this.fragment = marathonCameraFragment;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2, Object obj3) {
        ImageView view = (ImageView) obj;

        ImageView imageView = (ImageView) obj2;

        ImageView imageView2 = (ImageView) obj3;

        MarathonCameraFragment fragment = this.fragment;
        List<Uri> list = fragment.thumbnailCache.getAllUris();

        // Sized up front from the list's size; collectionSizeOrDefault falls back to 10 only when
        // the argument is not a Collection.
        ArrayList mediaList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Uri uri : list) {
            // Every entry uses type code 2 and a null third argument. An empty cache gives an
            // empty list, which is passed on as is.
            mediaList.add(new NoteMediaVo(uri.toString(), 2, null));
        }
        AppLog.logDebug("MarathonCameraFragment", "点击缩略图，打开相册: 照片数量=" + mediaList.size());

        // Any Throwable from building or showing the preview is logged and swallowed, so the click
        // handler still returns Unit. This includes requireActivity() throwing when the fragment
        // is detached.
        try {
            Bundle bundle = new Bundle();
            // This bundle, with page_source 1, is handed to the preview activity class under the
            // key mavericks:arg.
            bundle.putInt("page_source", 1);
            OpenImage builder = OpenImage.with(fragment.requireActivity());

            MediaSelectCallback callback = new MediaSelectCallback(fragment);
            builder.setOpenImageActivityCls(RunNoteImagePreviewActivity.class, "mavericks:arg", bundle, callback);

            builder.setNoneClickView();

            ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

            builder.setSrcImageViewScaleType(scaleType, true);

            builder.setImageUrlList(mediaList);

            ScaleInTransformer transformer = new ScaleInTransformer();
            builder.addPageTransformer(transformer);

            builder.setOpenImageStyle(R.style.RunNoteImagePreviewTheme);
            builder.show();

        } catch (Throwable throwable) {
            AppLog.logError("MarathonCameraFragment", "打开图片预览失败");
        }
        return Unit.INSTANCE;
    }
}
