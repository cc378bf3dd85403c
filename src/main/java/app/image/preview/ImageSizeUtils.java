/*
 * Reports an image's displayed size from a path or Uri. A bounds-only decode reads the raw width
 * and height, and a second stream then reads the EXIF orientation. For 90 or 270 degrees the two
 * sizes are swapped, and the angle is kept in the ImageSize. If the orientation step fails, the
 * raw size is returned with angle 0.
 */
package app.image.preview;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import app.log.AppLog;

import image.ImageSize;

import app.training.AppUtils;

import com.dorbevo.sigma.album.api.data.FileCompat;

import kotlin.text.StringsKt;

import java.io.InputStream;

import app.decode.BitmapDecodeUtils;

public final class ImageSizeUtils {

    public static ImageSize getImageSize(String str, Uri uri) {
        if (StringsKt.startsWith(str, "file://", false)) {
            str = str.substring(StringsKt.indexOf(str, "file://", 0, false) + 7);
        }
        FileCompat fileCompat = new FileCompat(str, uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled in; no pixels are decoded.
        options.inJustDecodeBounds = true;
        InputStream openInputStream = fileCompat.openInputStream();
        if (openInputStream != null) {
            InputStream inputStream = openInputStream;
            try {
                // Errors from the bounds decode are not caught by this method; they reach the
                // caller after the stream is handed to closeFinally.
                BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Throwable th6) {
                AppUtils.closeFinally(inputStream, th6);
                throw th6;
            }
            AppUtils.closeFinally(inputStream, null);
        }
        AppLog.logInfo("XhsBitmapUtils.getImageSize", "options.width is " + options.outWidth + ", height is " + options.outHeight);
        try {
            // A fresh stream is opened because the bounds decode has already read the first one.
            InputStream openInputStream2 = fileCompat.openInputStream();
            if (openInputStream2 != null) {
                InputStream inputStream2 = openInputStream2;
                ImageSize imageSize;
                try {
                    int rotationAngle = BitmapDecodeUtils.getOrientationDegree(new ExifInterface(inputStream2));
                    AppLog.logInfo("XhsBitmapUtils.getImageSize", "rotationAngle is " + rotationAngle);
                    // Example: a 4000 by 3000 image tagged 90 degrees is reported as 3000 wide and
                    // 4000 high.
                    boolean z16 = rotationAngle == 90 || rotationAngle == 270;
                    imageSize = new ImageSize(z16 ? options.outHeight : options.outWidth, z16 ? options.outWidth : options.outHeight, rotationAngle);
                } catch (Throwable th8) {
                    AppUtils.closeFinally(inputStream2, th8);
                    throw th8;
                }
                AppUtils.closeFinally(inputStream2, null);
                return imageSize;
            }
        } catch (Throwable th9) {
            // Any failure while reading orientation is logged and falls through to the unrotated
            // result below, as does a null second stream.
            AppLog.logError("XhsBitmapUtils.getImageSize", "meet throwable, " + th9);
        }
        return new ImageSize(options.outWidth, options.outHeight, 0);
    }
}
