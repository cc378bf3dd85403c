package app.react;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Bitmaps of RN bundle images (skeleton pictures that Lottie asks for), keyed by their full path.
 * A path is decoded once; later requests for it get the cached bitmap. A missing or unreadable
 * file gives null and is not cached.
 */
public final class ReactImageCache {
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ReactImageCache() {
    }

    public static Bitmap getBitmap(String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
