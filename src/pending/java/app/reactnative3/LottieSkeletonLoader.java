package app.reactnative3;

import android.graphics.Bitmap;

import com.airbnb.lottie.b_2;
import com.airbnb.lottie.m;

import app.react.BitmapLoader;

import numeric.StringReplaceKt;

/**
 * Loads skeleton images by mapping asset paths to flat file names under baseUrl.
 */
public final class LottieSkeletonLoader implements b_2 {
    public final String baseUrl;

    public LottieSkeletonLoader(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public final Bitmap a(m asset) {
        String dirName = asset.d;
        String fileName = asset.c;
        // For example, "img/" and "A.png" give "src_assets_skeleton_img_a.png".
        String lowerCase = StringReplaceKt.replace("src/assets/skeleton/" + dirName + fileName, "/", "_", false).toLowerCase();
        return BitmapLoader.load(this.baseUrl.concat(lowerCase));
    }
}
