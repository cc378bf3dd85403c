/*
 * Lottie image delegate that answers each image asset with a bitmap from ReactImageCache. The
 * cache key is baseUrl followed by a flattened skeleton asset path.
 */
package app.reactnative3;

import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import app.react.ReactImageCache;

import kotlin.text.StringsKt;

public final class LottieSkeletonLoader implements ImageAssetDelegate {
    public final String baseUrl;

    public LottieSkeletonLoader(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public final Bitmap fetchBitmap(LottieImageAsset asset) {
        String dirName = asset.getDirName();
        String fileName = asset.getFileName();
        // Slashes become underscores and the result is lowercased. Example: dirName "images/" and
        // fileName "Img_0.png" give "src_assets_skeleton_images_img_0.png".
        String lowerCase = StringsKt.replace("src/assets/skeleton/" + dirName + fileName, "/", "_", false).toLowerCase();
        return ReactImageCache.getBitmap(this.baseUrl.concat(lowerCase));
    }
}
