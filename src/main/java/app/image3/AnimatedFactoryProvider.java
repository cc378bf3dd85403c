/*
 * Interface supplying an animated drawable factory for a Context and two image decoders, each
 * configured by a Bitmap.Config.
 */
package app.image3;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.drawable.DrawableFactory;

public interface AnimatedFactoryProvider {
    DrawableFactory getAnimatedDrawableFactory(Context context);

    ImageDecoder getGifDecoder(Bitmap.Config config);

    ImageDecoder getWebPDecoder(Bitmap.Config config);
}
