/*
 * Copies a finished JPEG into the shared Pictures/SigmaRunning album and reports the outcome
 * through a PhotoSaveCallbackAdapter. saveLegacy writes a real file into the public directory,
 * then registers it with MediaStore through insertMediaStoreEntry. saveViaMediaStore lets
 * MediaStore create the entry and streams the bytes into it. Both name the photo from the current
 * time to the second. Both turn exceptions from the save into a failure callback that carries the
 * exception message.
 */
package app.photo.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.log.AppLog;
import app.training.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;

public final class PhotoSaver {

    public static void saveLegacy(Context context, File file, PhotoSaveCallbackAdapter callback) {
        try {
            File albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SigmaRunning");
            // mkdirs is only tried when the directory is missing. If it fails, the failure is
            // reported and no copy is attempted.
            if (!albumDir.exists() && !albumDir.mkdirs()) {
                callback.invoke(Boolean.FALSE, null, "无法创建相册目录");
                return;
            }
            // Names have one-second resolution, so a numeric suffix keeps saves in the same second apart.
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File target = new File(albumDir, name + ".jpg");
            // If IMG_<stamp>.jpg is taken, the loop tries IMG_<stamp>_1.jpg, then _2, and so on
            // until a name is free.
            for (int i = 1; target.exists(); i++) {
                target = new File(albumDir, name + "_" + i + ".jpg");
            }
            try {
                // Overwrite is enabled even though the loop above picked a name that did not
                // exist; 8192 is the copy buffer size.
                FilesKt.copyTo(file, target, true, 8192);
                // insertMediaStoreEntry returns null instead of throwing when registration fails,
                // so success can be reported with a null Uri.
                Uri uri = insertMediaStoreEntry(context, target);
                AppLog.logDebug("PhotoSaveHelper", "照片已保存到: " + target.getAbsolutePath());
                callback.invoke(Boolean.TRUE, uri, "照片已保存到相册");
            } catch (Exception e) {
                // Do not leave a partial copy behind
                if (target.exists()) {
                    target.delete();
                }
                // The exception is rethrown so the outer catch logs it and sends the failure
                // callback.
                throw e;
            }
        } catch (Exception e) {
            AppLog.logError("PhotoSaveHelper", "外部存储保存失败", e);
            callback.invoke(Boolean.FALSE, null, "保存失败: " + e.getMessage());
        }
    }

    public static void saveViaMediaStore(Context context, File file, PhotoSaveCallbackAdapter callback) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Unlike saveLegacy, no numeric suffix is added when a name is already in use.
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
            ContentValues values = new ContentValues();
            values.put("_display_name", name);
            values.put("mime_type", "image/jpeg");
            values.put("relative_path", Environment.DIRECTORY_PICTURES + "/SigmaRunning");
            values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            int sdkInt = Build.VERSION.SDK_INT;
            // On API 29 and later the row is inserted as pending, which keeps it hidden from other
            // apps until is_pending is reset below.
            if (sdkInt >= 29) {
                values.put("is_pending", Integer.valueOf(1));
            }
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                callback.invoke(Boolean.FALSE, null, "无法创建相册文件");
                return;
            }
            try {
                // The output stream and the input file are each closed through
                // AppUtils.closeFinally on both the normal and the failing path; on failure the
                // throwable is passed along.
                OutputStream stream = contentResolver.openOutputStream(uri);
                if (stream != null) {
                    try {
                        FileInputStream input = new FileInputStream(file);
                        try {
                            ByteStreamsKt.copyTo(input, stream, 8192);
                            stream.flush();
                        } catch (Throwable t) {
                            AppUtils.closeFinally(input, t);
                            throw t;
                        }
                        AppUtils.closeFinally(input, null);
                    } catch (Throwable t) {
                        AppUtils.closeFinally(stream, t);
                        throw t;
                    }
                    AppUtils.closeFinally(stream, null);
                }
                // Publish the entry now that the content is written
                if (sdkInt >= 29) {
                    values.clear();
                    values.put("is_pending", Integer.valueOf(0));
                    contentResolver.update(uri, values, null, null);
                }
                AppLog.logDebug("PhotoSaveHelper", "照片已保存到相册: " + uri);
                callback.invoke(Boolean.TRUE, uri, "照片已保存到相册");
            } catch (Exception e) {
                // Deleting the row means a failed copy or publish leaves no empty or pending entry
                // behind. The exception is then rethrown to the outer handler.
                contentResolver.delete(uri, null, null);
                throw e;
            }
        } catch (Exception e) {
            AppLog.logError("PhotoSaveHelper", "MediaStore保存失败", e);
            callback.invoke(Boolean.FALSE, null, "保存失败: " + e.getMessage());
        }
    }

    /**
     * Registers an existing file in the images table by absolute path and size. Any failure is
     * logged and turned into a null return.
     */
    public static Uri insertMediaStoreEntry(Context context, File file) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", file.getAbsolutePath());
            contentValues.put("mime_type", "image/jpeg");
            contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("_size", Long.valueOf(file.length()));
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            AppLog.logError("PhotoSaveHelper", "扫描文件失败", e);
            return null;
        }
    }
}
