package app.image3;

import android.content.Context;
import android.graphics.Bitmap;

import app.decoder.ImageDecoder;
import app.drawable.AnimatedDrawableFactory;

/**
 * Supplies the animated drawable factory and GIF and WebP decoders for a given bitmap config.
 */
public interface AnimatedFactoryProvider {
    AnimatedDrawableFactory getAnimatedDrawableFactory(Context context);

    ImageDecoder getGifDecoder(Bitmap.Config config);

    ImageDecoder getWebPDecoder(Bitmap.Config config);
}
