/*
 * Copies a file into the shared DCIM/Camera gallery and registers it with the media store. The
 * MIME type comes from the file extension. On API 29 and above a media-store row is inserted and
 * the bytes are streamed into its Uri, while older releases copy the file to the public folder
 * first and then insert a row pointing at its path. A media-scanner broadcast follows a successful
 * write, and exceptions are logged rather than passed to the caller.
 */
package app.horizon.system;

import app.priority.PriorityLevel;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.FileUtils;

import java.io.File;
import java.io.FileInputStream;

import app.log.AppLog;
import app.task.ThreadNamingRunnable;
import kotlin.io.FilesKt;

public final class PublicSaveTask extends ThreadNamingRunnable {

    public final File sourceFile;
    /**
     * Always true from the constructor; passed to the file copy on releases before API 29.
     */
    public final boolean overwrite;

    public PublicSaveTask(File sourceFile) {
        super("move-pub", PriorityLevel.NORMAL);
        this.sourceFile = sourceFile;
        this.overwrite = true;
    }

    @Override
    public final void execute() {
        // Unknown or missing extensions fall back to image/jpeg: "clip.xyz" resolves to null and
        // is saved as an image, while "a.MP4" becomes video/mp4 and goes to the video collection.
        MimeType fileType = MimeType.fromExtension(FilesKt.getExtension(this.sourceFile));
        String mimeType2 = fileType != null ? fileType.toString() : null;
        if (TextUtils.isEmpty(mimeType2)) {
            mimeType2 = "image/jpeg";
        }
        File sourceFile = this.sourceFile;
        String directoryTag = Environment.DIRECTORY_DCIM;
        // On the pre-29 path, the "Camera/" prefix puts the file in DCIM/Camera. On 29+ the bare
        // name is the display name and Camera is part of the relative path.
        String fileName = "Camera/" + this.sourceFile.getName();
        boolean overwrite = this.overwrite;
        File defaultDir = FileUtils.defaultDir;
        try {
            ContentValues values = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put("_display_name", sourceFile.getName());
                boolean isHarmonyOs = false;
                try {
                    // Reads a brand string from a vendor build class by reflection; if the class
                    // or method is absent, the failure is logged and the check counts as false.
                    Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
                    isHarmonyOs = "Harmony".equalsIgnoreCase(buildEx.getMethod("getOsBrand").invoke(buildEx, new Object[0]).toString());
                } catch (Throwable e) {
                    AppLog.logDebug("HarmonyUtils", "Harmony OS detection failed, assuming not Harmony OS", e);
                }
                // With directoryTag set to DCIM the second test already holds, so both branches
                // end in DCIM/Camera whatever the brand check found.
                if ((!isHarmonyOs && Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) || Environment.DIRECTORY_DCIM.equals(directoryTag) || Environment.DIRECTORY_MOVIES.equals(directoryTag)) {
                    // DIRECTORY_DCIM & MOVIES is OK
                    values.put("relative_path", directoryTag + "/Camera");
                } else {
                    values.put("relative_path", Environment.DIRECTORY_DCIM + "/Camera");
                }
                values.put("mime_type", mimeType2);
                Uri uri;
                if (mimeType2.startsWith("video")) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }

                ContentResolver localContentResolver = XYUtilsCenter.getApplication().getContentResolver();
                // The insert creates the row from display name, relative path and MIME type, and
                // its Uri is the target that the file bytes are streamed into.
                Uri insertUri = localContentResolver.insert(uri, values);
                boolean isSuccess2 = FileUtils.writeToUri(insertUri, new FileInputStream(sourceFile));
                // Scanning is requested only after the bytes were written.
                if (isSuccess2) {
                    XYUtilsCenter.getApplication()
                            .sendBroadcast(
                                    new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", insertUri));
                }
            } else {
                boolean isSuccess;
                File destFile = new File(Environment.getExternalStoragePublicDirectory(directoryTag), fileName);
                // The file must be on disk before the row that records its absolute path is
                // inserted, and that insert happens only if the copy succeeded.
                isSuccess = FileUtils.copyFile(sourceFile, destFile, overwrite);
                if (isSuccess) {
                    values.put("_data", destFile.getAbsolutePath());
                    values.put("mime_type", mimeType2);
                    Uri uri;
                    if (mimeType2.startsWith("video")) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    }

                    ContentResolver localContentResolver = XYUtilsCenter.getApplication().getContentResolver();
                    localContentResolver.insert(uri, values);
                    XYUtilsCenter.getApplication()
                            .sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                }
            }
        } catch (Exception exception) {
            // Any failure, such as a missing source file or a rejected insert, is only logged; the
            // task returns no result.
            AppLog.logError("FileUtils", "Failed to save file to public directory", exception);
        }
    }

}
