/*
 * Gives public entry points for reading and writing live photos by content Uri or by file path.
 * Each read operation first validates its arguments. It delegates to HnLivePhotoUtils when that
 * class claims the source, otherwise to MotionPhotoUtils when the useMotionPhoto flag is set, and
 * otherwise returns false or null. encode reverses the preference: with the flag set it writes
 * through MotionPhotoUtils, else through HnLivePhotoUtils. The flag is fixed once, when the class
 * loads.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.motion.core.LivePhotoCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LivePhotoUtils {
    private static final String TAG = "MDC_LivePhotoUtils";
    /**
     * Set once from LivePhotoCore in the static initialiser. It stays false when that call throws
     * any Throwable, including linkage errors, which disables every MotionPhotoUtils branch.
     */
    private static boolean useMotionPhoto;

    static {
        try {
            useMotionPhoto = LivePhotoCore.useMotionPhoto();
        } catch (Throwable e) {
            ComparisonHelper.warn(TAG, "useMotionPhoto fail:" + e.getMessage());
        }
    }

    public static boolean isSupportLivePhotoPlay() {
        // True only above API level TIRAMISU (33), that is from 34 on, and only when the
        // manufacturer string matches exactly, case included.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && "HONOR".equals(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static boolean extractImage(Context context, Uri uri, File tmpFile) throws IOException {
        Log.d(TAG, "extractImage uri");
        // Null arguments throw NullPointerException instead of returning false. The same rule
        // holds for every Uri and path method here except encode, which returns false on invalid
        // input.
        if (context == null || uri == null || tmpFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        // The HnLivePhotoUtils result is returned even when it is false, so MotionPhotoUtils is
        // tried only for sources HnLivePhotoUtils does not claim.
        if (HnLivePhotoUtils.isLivePhoto(context, uri)) {
            return HnLivePhotoUtils.extractImage(context, uri, tmpFile);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.extractImage(context, uri, tmpFile);
        }
        return false;
    }

    /**
     * Returns null when neither handler applies, so callers must handle a null stream.
     */
    public static InputStream extractImageStream(Context context, Uri uri) throws IOException {
        Log.d(TAG, "extractImageStream uri");
        if (context == null || uri == null) {
            throw new NullPointerException("input param is invalid");
        }
        if (HnLivePhotoUtils.isLivePhoto(context, uri)) {
            return HnLivePhotoUtils.extractImageStream(context, uri);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.extractImageStream(context, uri);
        }
        return null;
    }

    public static InputStream extractVideoStream(Context context, Uri uri) throws IOException {
        Log.d(TAG, "extractVideoStream uri");
        if (context == null || uri == null) {
            throw new NullPointerException("input param is invalid");
        }
        if (HnLivePhotoUtils.isLivePhoto(context, uri)) {
            return HnLivePhotoUtils.extractVideoStream(context, uri);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.extractVideoStream(context, uri);
        }
        return null;
    }

    public static LivePhoto decode(Context context, Uri uri) throws IOException {
        Log.d(TAG, "enter decode by uri");
        if (context == null || uri == null) {
            throw new NullPointerException("input param is invalid");
        }
        if (HnLivePhotoUtils.isLivePhoto(context, uri)) {
            return HnLivePhotoUtils.decode(context, uri);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.decode(context, uri);
        }
        return null;
    }

    public static boolean extractVideo(Context context, Uri uri, File dstFile) throws IOException {
        Log.d(TAG, "extractVideo uri");
        if (context == null || uri == null || dstFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        if (HnLivePhotoUtils.isLivePhoto(context, uri)) {
            return HnLivePhotoUtils.extractVideo(context, uri, dstFile);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.extractVideo(context, uri, dstFile);
        }
        return false;
    }

    public static boolean isLivePhoto(Context context, Uri uri) throws IOException {
        Log.d(TAG, "enter isLivePhoto by uri");
        if (context == null || uri == null) {
            throw new NullPointerException("input param is invalid");
        }
        // isMicros holds the HnLivePhotoUtils answer. MotionPhotoUtils is consulted only when that
        // answer is false and the flag is set, so a true result does not tell which format
        // matched.
        boolean isMicros = HnLivePhotoUtils.isLivePhoto(context, uri);
        if (!isMicros && useMotionPhoto) {
            return MotionPhotoUtils.isLivePhoto(context, uri);
        }
        return isMicros;
    }

    /**
     * Unlike the Uri variant, this rejects a path that is missing or is not a regular file with
     * FileNotFoundException before any format check. An empty or null path throws
     * NullPointerException.
     */
    public static LivePhoto decode(String path) throws IOException {
        Log.d(TAG, "enter decode by path");
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("input param is invalid");
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            throw new FileNotFoundException("Invalid file path or file does not exist");
        }
        if (HnLivePhotoUtils.isLivePhoto(path)) {
            return HnLivePhotoUtils.decode(path);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.decode(path);
        }
        return null;
    }

    /**
     * Has no existence check, unlike decode and extractVideo by path, so a missing file reaches
     * HnLivePhotoUtils.isLivePhoto as given.
     */
    public static boolean extractImage(String path, File tmpFile) throws IOException {
        Log.d(TAG, "extractImage path");
        if (TextUtils.isEmpty(path) || tmpFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        if (HnLivePhotoUtils.isLivePhoto(path)) {
            return HnLivePhotoUtils.extractImage(path, tmpFile);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.extractImage(path, tmpFile);
        }
        return false;
    }

    public static InputStream extractImageStream(String path) throws IOException {
        Log.d(TAG, "extractImageStream path");
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("path is invalid");
        }
        if (HnLivePhotoUtils.isLivePhoto(path)) {
            return HnLivePhotoUtils.extractImageStream(path);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.extractImageStream(path);
        }
        return null;
    }

    public static InputStream extractVideoStream(String path) throws IOException {
        Log.d(TAG, "extractVideoStream path");
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("path is invalid");
        }
        if (HnLivePhotoUtils.isLivePhoto(path)) {
            return HnLivePhotoUtils.extractVideoStream(path);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.extractVideoStream(path);
        }
        return null;
    }

    public static boolean extractVideo(String path, File dstFile) throws IOException {
        Log.d(TAG, "extractVideo path");
        if (TextUtils.isEmpty(path) || dstFile == null) {
            throw new NullPointerException("input param is invalid");
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            throw new FileNotFoundException("Invalid file path or file does not exist");
        }
        if (HnLivePhotoUtils.isLivePhoto(path)) {
            return HnLivePhotoUtils.extractVideo(path, dstFile);
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.extractVideo(path, dstFile);
        }
        return false;
    }

    /**
     * Checks only that the path exists, so a directory passes this guard and goes on to the format
     * checks.
     */
    public static boolean isLivePhoto(String path) throws IOException {
        Log.d(TAG, "enter isLivePhoto by path");
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("input param is invalid");
        }
        if (!new File(path).exists()) {
            throw new FileNotFoundException("file not exists");
        }
        boolean isMicros = HnLivePhotoUtils.isLivePhoto(path);
        if (!isMicros && useMotionPhoto) {
            return MotionPhotoUtils.isLivePhoto(path);
        }
        return isMicros;
    }

    /**
     * Returns false without throwing when Utils rejects the destination file or the LivePhoto. The
     * format written depends only on the flag, not on where the inputs came from.
     */
    public static boolean encode(File dstFile, LivePhoto livePhoto) throws IOException {
        Log.i(TAG, "enter encode");
        if (!Utils.validateFile(dstFile) || !Utils.validateParameters(livePhoto)) {
            return false;
        }
        if (useMotionPhoto) {
            return MotionPhotoUtils.encode(dstFile, livePhoto);
        }
        return HnLivePhotoUtils.encode(dstFile, livePhoto);
    }
}
