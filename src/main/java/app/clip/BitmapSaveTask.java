/*
 * Crops the source bitmap to the on-screen crop frame and writes the result as a JPEG in the album
 * directory, off the main thread. The background step calls cropBitmap, compresses the crop to a
 * timestamp-named file and returns that file, or null on any failure. onPostExecute then passes
 * the file, or null, to the callback on the main thread. cropBitmap maps dstRect into bitmap
 * pixels through srcRect, draws that region onto a canvas filled with the shape's color, and
 * shrinks the crop so it fits the shape's width and height.
 */
package app.clip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.dorbevo.sigma.album.api.clip.CropShape;
import com.lorvodex.utils.core.FileUtils;

import app.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;

// AsyncTask subclass for saving cropped bitmap to file asynchronously
public final class BitmapSaveTask extends AsyncTask<Void, Void, File> {

    public final CropShape cropShape;
    public final Bitmap bitmap;
    /**
     * srcRect and dstRect must share one coordinate space, since cropBitmap subtracts their edges
     * and scales by srcRect's width against the bitmap's width.
     */
    public final RectF srcRect;
    public final RectF dstRect;
    public final Paint paint;
    public final CropCallback callback;

    public BitmapSaveTask(CropShape cropShape, Bitmap bitmap, RectF srcRect,
                          RectF dstRect, Paint paint, CropCallback callback) {
        this.cropShape = cropShape;
        this.bitmap = bitmap;
        this.srcRect = srcRect;
        this.dstRect = dstRect;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final File doInBackground(Void... voids) {
        try {
            Bitmap croppedBitmap = cropBitmap();
            if (croppedBitmap != null) {
                // The current time in milliseconds gives a new name for each save, so two saves in
                // the same millisecond would resolve to the same path.
                File file = kotlin.io.FilesKt.resolve(ClipPaths.getAlbumDir(), System.currentTimeMillis() + ".jpg");
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

                String path = null;
                if (!croppedBitmap.isRecycled()) {
                    FileUtils.prepareFile(file);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        boolean compressed = croppedBitmap.compress(format, 100, out);
                        out.flush();
                        out.close();
                        // The crop is recycled whether or not compression succeeded, and a path is
                        // recorded only when compress returned true.
                        croppedBitmap.recycle();
                        if (compressed) {
                            path = file.getAbsolutePath();
                        }
                    } catch (Exception e) {
                    }
                }
                // On failure this logs and falls through to the final return, so the caller gets
                // null rather than a half-written file.
                boolean failed = path == null || path.length() == 0;
                if (failed) {
                    AppLog.logInfo("bitmapClipTask", "save bitmap into file failed");
                } else {
                    return file;
                }
            }
        } catch (Exception e) {
            AppLog.logInfo("bitmapClipTask", "crop bitmap failed: " + e);
        } catch (OutOfMemoryError e) {
            AppLog.logInfo("bitmapClipTask", "crop bitmap failed: " + e);
        }
        return null;
    }

    @Override
    public final void onPostExecute(File file) {
        // A null file reaches the callback as well, so onCropped has to treat null as a failed
        // crop.
        if (callback != null) {
            callback.onCropped(file);
        }
    }

    public final Bitmap cropBitmap() {
        if (bitmap == null) {
            return null;
        } else {
            CropShape clipShape = cropShape;
            if (clipShape == null) {
                return null;
            } else {
                // The output is dstRect's size with fractions truncated by the int cast; a size
                // below one pixel makes createBitmap throw, which doInBackground catches and turns
                // into null.
                Bitmap resampled = Bitmap.createBitmap(
                        (int) dstRect.width(),
                        (int) dstRect.height(),
                        Bitmap.Config.ARGB_8888
                );
                Canvas canvas = new Canvas(resampled);
                // A non-null shape color is drawn first, so any part of the frame outside the
                // source bitmap shows that color instead of transparency.
                Number backgroundColor = clipShape.getColor();
                if (backgroundColor != null) {
                    canvas.drawColor(backgroundColor.intValue());
                }

                // Example: a 2160 px wide bitmap shown 1080 px wide gives scale 0.5. With
                // dstRect.left 100 and srcRect.left 40, left = 60 / 0.5 = 120 bitmap pixels, and
                // an 800 px wide frame gives right = 120 + 1600 = 1720.
                float scale = srcRect.width() / bitmap.getWidth();
                Rect src = new Rect();
                float left = (dstRect.left - srcRect.left) / scale;
                float top = (dstRect.top - srcRect.top) / scale;
                float right = left + dstRect.width() / scale;
                float bottom = top + dstRect.height() / scale;
                src.set((int) left, (int) top, (int) right, (int) bottom);

                RectF dst = new RectF(0f, 0f, resampled.getWidth(), resampled.getHeight());
                canvas.drawBitmap(bitmap, src, dst, paint);

                // The factor is at least 1, so the crop is never enlarged. Example: a 800x450 crop
                // against a 400x300 shape gives max(2, 1.5) = 2 and an output of 400x225; a factor
                // of 1.5 is truncated to 1 and keeps full size.
                float outSampleSize = Math.max(
                        Math.max(1f, (float) resampled.getWidth() / clipShape.getWidth()),
                        Math.max(1f, (float) resampled.getHeight() / clipShape.getHeight())
                );

                Bitmap scaled = Bitmap.createScaledBitmap(
                        resampled,
                        resampled.getWidth() / (int) outSampleSize,
                        resampled.getHeight() / (int) outSampleSize,
                        false
                );
                // Only the intermediate bitmap is freed here; the scaled copy is returned and
                // later recycled by doInBackground once it has been written.
                resampled.recycle();
                return scaled;
            }
        }
    }
}
