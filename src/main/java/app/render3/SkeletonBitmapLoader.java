/*
 * Lottie image delegate that loads skeleton bitmaps from the React image cache, keyed by a
 * flattened asset path.
 */
package app.render3;

import android.graphics.Bitmap;

import app.react.ReactImageCache;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import kotlin.text.StringsKt;

public final class SkeletonBitmapLoader implements ImageAssetDelegate {
    public final String basePath;

    public SkeletonBitmapLoader(String str) {
        this.basePath = str;
    }

    @Override
    public final Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        String fileName = lottieImageAsset.getFileName();
        String dirName = lottieImageAsset.getDirName();
        StringBuilder sb = new StringBuilder();
        sb.append("src/assets/skeleton/");
        sb.append(dirName);
        sb.append(fileName);
        // Every slash becomes an underscore and the result is lowercased, then prefixed with
        // basePath unchanged. For example, dir images/ and file Img_0.png give basePath plus
        // src_assets_skeleton_images_img_0.png.
        String lowerCase = StringsKt.replace(sb.toString(), "/", "_", false).toLowerCase();
        return ReactImageCache.getBitmap(this.basePath + lowerCase);
    }
}
