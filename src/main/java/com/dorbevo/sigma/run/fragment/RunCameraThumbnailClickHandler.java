/*
 * Opens the camera thumbnails in an image preview when a thumbnail is tapped. Every URI held by
 * the fragment's thumbnailCache becomes a NoteMediaVo. The list goes to an OpenImage preview that
 * uses RunNoteImagePreviewActivity, with a RunCameraMediaSelectedListener bound to the fragment as
 * its callback.
 */
package com.dorbevo.sigma.run.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.flyjingfish.openimagelib.OpenImage;
import com.flyjingfish.openimagelib.transformers.ScaleInTransformer;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity;
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import app.log.AppLog;

public final class RunCameraThumbnailClickHandler implements Function3<Object, Object, Object, Unit> {
   public final RunCameraFragment fragment;

   public RunCameraThumbnailClickHandler(RunCameraFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Unit invoke(Object first, Object second, Object third) {
      ImageView imageView = (ImageView)first;
      ImageView imageView1 = (ImageView)second;
      ImageView imageView2 = (ImageView)third;
      RunCameraFragment fragment = this.fragment;
      List<Uri> uris = fragment.thumbnailCache.getAllUris();
      // collectionSizeOrDefault sizes the list to the URI count when uris is a Collection, and to
      // 10 otherwise.
      ArrayList mediaList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uris, 10));
      for (Uri uri : (ArrayList<Uri>)(ArrayList)uris) {
         // Each URI is stored as its string form with media type 2 and a null third argument. The
         // order follows getAllUris.
         mediaList.add(new NoteMediaVo(uri.toString(), 2, null));
      }
      AppLog.logDebug("RunCameraFragment", "\u70b9\u51fb\u7f29\u7565\u56fe\uff0c\u6253\u5f00\u76f8\u518c: \u7167\u7247\u6570\u91cf=" + mediaList.size());

      try {
         // The bundle carries page_source 1 and is passed to the preview activity under the key
         // mavericks:arg.
         Bundle bundle = new Bundle();
         bundle.putInt("page_source", 1);
         // requireActivity throws IllegalStateException once the fragment is detached. The catch
         // below then logs a message without the throwable, and no preview opens.
         OpenImage openImage = OpenImage.with(fragment.requireActivity());
         openImage.setOpenImageActivityCls(RunNoteImagePreviewActivity.class, "mavericks:arg", bundle, new RunCameraMediaSelectedListener(fragment));
         openImage.setNoneClickView();
         openImage.setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true);
         // An empty cache still builds an empty list that reaches show.
         openImage.setImageUrlList(mediaList);
         openImage.addPageTransformer(new ScaleInTransformer());
         openImage.setOpenImageStyle(R.style.RunNoteImagePreviewTheme);
         openImage.show();
      } catch (Throwable error) {
         AppLog.logError("RunCameraFragment", "\u6253\u5f00\u56fe\u7247\u9884\u89c8\u5931\u8d25");
      }

      return Unit.INSTANCE;
   }
}
