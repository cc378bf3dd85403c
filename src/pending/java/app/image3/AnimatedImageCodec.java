/*
 * Turns a decoded animated image into a closeable image. Normally the result is an animated image
 * wrapping the input. When the options force a static image, the result is instead a bitmap
 * holding only its first frame. Bitmaps come from the pool, and frame rendering goes through a
 * backend obtained from the frame cache. The two static decoders are created once per class load
 * and shared by every instance.
 */
package app.image3;

import android.graphics.Bitmap;

import com.facebook.animated.gif.GifImage;
import com.facebook.animated.webp.WebPImage;

import app.animated.FrameCache;
import app.animated.FrameRenderer;
import app.bitmaps.BitmapPool;
import app.decode.ImageDecodeOptions;
import app.gif.AnimatedImage;
import app.gif.AnimatedImageBackend;
import app.gif.AnimatedImageBuilder;
import app.gif.AnimatedImageResult;
import app.image.CloseableAnimatedImage;
import app.image.CloseableImage;
import app.image.CloseableStaticBitmap;
import app.image.ImageFormat;
import app.references.CloseableReference;

// Left failing: Fresco's AnimatedImageFactoryImpl over the app's app.gif copies of Fresco's animated types, which Fresco's backend provider, compositor and CloseableAnimatedImage do not take.
public final class AnimatedImageCodec implements ImageDecodeStrategy {
    public static final AnimatedImageDecoder gifDecoder;
    public static final AnimatedImageDecoder webPDecoder;
    public final BitmapPool bitmapPool;
    public final FrameCache frameCache;

    // Decoders stay null when the animated image classes cannot be instantiated
    static {
        AnimatedImageDecoder webP = null;
        AnimatedImageDecoder gif = null;
        try {
            // Any Throwable, including a failed cast, is swallowed, so each decoder is set
            // independently of the other.
            gif = (AnimatedImageDecoder) GifImage.class.newInstance();
        } catch (Throwable unused) {
        }
        gifDecoder = gif;
        try {
            webP = (AnimatedImageDecoder) WebPImage.class.newInstance();
        } catch (Throwable unused) {
        }
        webPDecoder = webP;
    }

    public AnimatedImageCodec(FrameCache frameCache2, BitmapPool bitmapPool2) {
        this.frameCache = frameCache2;
        this.bitmapPool = bitmapPool2;
    }

    public final CloseableImage decode(ImageDecodeOptions imageDecodeOptions, AnimatedImage animatedImage, Bitmap.Config config) {
        // Animated path: the image is wrapped without rendering any frame here.
        if (!imageDecodeOptions.forceStaticImage) {
            AnimatedImageBuilder animatedImageBuilder = new AnimatedImageBuilder(animatedImage);
            animatedImageBuilder.firstFrame = CloseableReference.copyOf(null);
            animatedImageBuilder.keyFrames = CloseableReference.copyListOf(null);
            return new CloseableAnimatedImage(animatedImageBuilder.build());
        }
        // Static path: the pooled bitmap matches the image's width and height, and it is cleared
        // to transparent with alpha enabled before frame 0 is drawn into it.
        CloseableReference<Bitmap> bitmapReference = this.bitmapPool.get(animatedImage.getWidth(), animatedImage.getHeight(), config);
        Bitmap bitmap = bitmapReference.get();
        bitmap.eraseColor(0);
        bitmap.setHasAlpha(true);
        AnimatedImageBackend animatedImageBackend = this.frameCache.get(new AnimatedImageResult(animatedImage), null);
        // EmptyFrameCache answers every cached-frame request with null and drops intermediate
        // results.
        FrameRenderer frameRenderer = new FrameRenderer(animatedImageBackend, new EmptyFrameCache());
        frameRenderer.render(0, bitmapReference.get());
        CloseableStaticBitmap closeableStaticBitmap = new CloseableStaticBitmap(bitmapReference, ImageFormat.DEFAULT, 0, 0);
        return closeableStaticBitmap;
    }
}
