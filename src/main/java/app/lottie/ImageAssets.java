/*
 * Holds the image folder, the asset map and the application context for Lottie image assets; the
 * context is null unless the callback is a View.
 */
package app.lottie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieImageAsset;

import java.util.Map;

public final class ImageAssets {
   public static final Object lock = new Object();
   public final Map<String, LottieImageAsset> imageMap;
   public final String imagesFolder;
   public final Context context;

   public ImageAssets(final Drawable.Callback callback, final String imagesFolder, final Map<String, LottieImageAsset> imageMap) {
      // Example: images becomes images/, images/ is kept as it is, and a null or empty folder is
      // stored as given, so callers can append file names straight to a non-empty folder.
      if (!TextUtils.isEmpty(imagesFolder) && imagesFolder.charAt(imagesFolder.length() - 1) != '/') {
         this.imagesFolder = imagesFolder.concat("/");
      } else {
         this.imagesFolder = imagesFolder;
      }

      this.imageMap = imageMap;
      if (!(callback instanceof View)) {
         this.context = null;
      } else {
         this.context = ((View)callback).getContext().getApplicationContext();
      }
   }
}
