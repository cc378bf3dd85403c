// Stand-in for the HEIF decoding library's HeifBitmapDecoder (package heif, not served): decodes
// through the platform's BitmapFactory, which reads HEIF from API 28 on. The two mode arguments
// of the library are taken and not used.
package heif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class HeifBitmapDecoder {
    private HeifBitmapDecoder() {
    }

    /**
     * Decodes the stream with the given options; with inJustDecodeBounds set it only fills in the
     * bounds and returns null. A positive maxSize raises inSampleSize until the longer side fits.
     */
    public static Bitmap decodeStream(InputStream stream, BitmapFactory.Options options, int mode, int maxSize, int flags) {
        if (stream == null) {
            return null;
        }
        if (options != null && !options.inJustDecodeBounds && maxSize > 0) {
            int longer = Math.max(options.outWidth, options.outHeight);
            int sample = Math.max(1, options.inSampleSize);
            while (longer > 0 && longer / sample > maxSize) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
