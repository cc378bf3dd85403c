/*
 * Collects stream, image and video helpers. They cover bounded stream skipping, XMP-based
 * motion-photo detection, image MIME type and EXIF orientation probing, and HEIF-to-JPEG
 * conversion through temporary files. They also read video metadata with MediaMetadataRetriever,
 * from a whole file or from a byte range of one. The rotate methods read a video's rotation and
 * combine it with an image orientation through calculateExportDegrees or calculateActualRotation.
 * They write the result back through MediaFileEx. Frame index and timestamp conversions map
 * linearly between microseconds and frame counts.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.hihonor.android.media.HeifUtilsEx;
import com.hihonor.android.media.MediaFileEx;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

class MediaUtils {
    private static final String TAG = "MDC_MediaUtils";

    /**
     * Returns 0 without skipping when the stream reports fewer available bytes than requested;
     * available() is only an estimate for some streams. Otherwise it loops, because skip may move
     * fewer bytes than asked. It stops early when a skip returns 0, so the result can be below
     * skipToPos.
     */
    public static long skipStream(InputStream stream, int skipToPos) throws IOException {
        if (stream == null || skipToPos <= 0 || stream.available() < skipToPos) {
            return 0L;
        }
        long totalSkipped = 0;
        while (totalSkipped < skipToPos) {
            long skip = stream.skip(skipToPos - totalSkipped);
            if (skip == 0) {
                break;
            }
            totalSkipped += skip;
        }
        return totalSkipped;
    }

    /**
     * Reads XMP from the stream, consuming it. Only a MotionPhoto value of exactly 1 counts as a
     * live photo; unreadable XMP gives false.
     */
    public static boolean isLivePhoto(InputStream inputStream) {
        if (inputStream == null) {
            return false;
        }
        XmpInfo xmpInfo = XmpParser.getXmpInfo(inputStream);
        return xmpInfo != null && xmpInfo.getMotionPhoto() == 1;
    }

    /**
     * inJustDecodeBounds reads only the header and decodes no pixels. outMimeType stays null when
     * the stream cannot be decoded, and the stream is consumed either way.
     */
    public static String getImgMimeType(InputStream stream, Rect sanitizeRect) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, sanitizeRect, options);
        return options.outMimeType;
    }

    /**
     * Copies the stream to a temp file, converts it to a sibling path with .jpg appended, and
     * loads that JPEG fully into memory. The finally block deletes both files on every path, so
     * only the byte array survives. Returns null on any write, conversion or I/O failure. It also
     * returns null below API level O after the conversion has run, since java.nio.file is
     * unavailable there.
     */
    public static ByteArrayInputStream convertHeifToJpg(InputStream stream) {
        String jpgPath = null;
        File file = null;
        try {
            try {
                file = Utils.createTmpFile();
                if (file == null) {
                    return null;
                }
                jpgPath = null;
                if (Utils.saveInputStreamToFile(stream, file, false) <= 0) {
                    ComparisonHelper.warn(TAG, "write heif to file error");
                    return null;
                }
                jpgPath = file.getCanonicalPath() + ".jpg";
                if (HeifUtilsEx.convertHeifToJpg(file.getCanonicalPath(), jpgPath) != 0) {
                    ComparisonHelper.warn(TAG, "convert heif to jpg error");
                    return null;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return new ByteArrayInputStream(Files.readAllBytes(Paths.get(jpgPath, new String[0])));
                } else {
                    return null;
                }
            } catch (IOException e) {
                ComparisonHelper.warn(TAG, "convert heif to jpg exception: " + e.getMessage());
                return null;
            }
        } finally {
            Utils.deleteFile(file);
            Utils.deleteFile(jpgPath);
        }
    }

    /**
     * Returns the raw EXIF orientation code, not degrees: 1 when the tag is absent and -1 for a
     * null stream. That code is the orientation argument that calculateActualRotation and
     * calculateExportDegrees take.
     */
    public static int getImageRotation(InputStream stream) throws IOException {
        if (stream == null) {
            return -1;
        }
        return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
    }

    /**
     * Reads metadata from the byte range [offset, offset + length) of the stream's file
     * descriptor, so a video inside a larger file can be read without copying. A zero length
     * throws before the retriever is created. The retriever is closed on success and on failure,
     * and a failing close is attached as suppressed.
     */
    public static VideoData retrieveVideoMetadata(FileInputStream inputStream, long offset, long length) throws IOException {
        if (length == 0) {
            throw new IOException("file length invalid");
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(inputStream.getFD(), offset, length);
            VideoData retrieveVideoMetadata = retrieveVideoMetadata(retriever);
            retriever.close();
            return retrieveVideoMetadata;
        } catch (Throwable e) {
            try {
                retriever.close();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
    }

    public static VideoData retrieveVideoMetadata(String videoPath) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            VideoData retrieveVideoMetadata = retrieveVideoMetadata(mediaMetadataRetriever);
            mediaMetadataRetriever.close();
            return retrieveVideoMetadata;
        } catch (Throwable e) {
            try {
                mediaMetadataRetriever.close();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
    }

    public static int getImageRotation(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new NullPointerException("path is empty");
        }
        FileInputStream file = new FileInputStream(path);
        try {
            int imageRotation = getImageRotation(file);
            file.close();
            return imageRotation;
        } catch (Throwable e) {
            try {
                file.close();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
    }

    /**
     * Returns -1 when context is null or the resolver yields no stream. The opened stream is
     * closed before returning or rethrowing.
     */
    public static int getImageRotation(Uri inputUri, Context context) throws IOException {
        if (context == null) {
            return -1;
        }
        InputStream stream = context.getContentResolver().openInputStream(inputUri);
        if (stream != null) {
            try {
                int imageRotation = getImageRotation(stream);
                stream.close();
                return imageRotation;
            } catch (Throwable e) {
                try {
                    stream.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
        }
        return -1;
    }

    /**
     * Maps EXIF orientation 3, 6 and 8 to 180, 90 and 270 degrees and any other value to 0, then
     * adds that to the video rotation modulo 360. Example: orientation 6 with rotation 270 gives
     * (270 + 90) % 360 = 0.
     */
    public static int calculateActualRotation(int orientation, int rotation) {
        int correction;
        if (orientation != 3) {
            if (orientation != 6) {
                if (orientation != 8) {
                    correction = 0;
                } else {
                    correction = 270;
                }
            } else {
                correction = 90;
            }
        } else {
            correction = 180;
        }
        return (rotation + correction) % 360;
    }

    /**
     * Subtracts the same correction instead of adding it, so for rotations 0 to 359 it undoes
     * calculateActualRotation. Adding 360 keeps the result non-negative. Example: orientation 8
     * with rotation 90 gives (90 - 270 + 360) % 360 = 180.
     */
    public static int calculateExportDegrees(int orientation, int rotation) {
        int correction;
        if (orientation != 3) {
            if (orientation != 6) {
                if (orientation != 8) {
                    correction = 0;
                } else {
                    correction = 270;
                }
            } else {
                correction = 90;
            }
        } else {
            correction = 180;
        }
        return ((rotation - correction) + 360) % 360;
    }

    /**
     * Rounds the timestamp's linear position in the clip to a frame count. A timestamp at or past
     * the end returns totalFrames itself, and a zero duration or frame count returns 0. Example:
     * 500000 us of 2000000 us at 60 frames gives 0.25 * 60 = 15.
     */
    public static int calculateFrameIndex(long timeStampUs, long durationUs, int totalFrames) {
        if (durationUs == 0 || totalFrames == 0) {
            return 0;
        }
        if (timeStampUs >= durationUs) {
            return totalFrames;
        }
        return (int) Math.round(((double) timeStampUs / durationUs) * totalFrames);
    }

    /**
     * Inverse of calculateFrameIndex: frame 15 of 60 over 2000000 us gives round(33333.33 * 15) =
     * 500000. A non-positive frame gives 0, and a frame at or beyond totalFrames gives the full
     * duration.
     */
    public static long calculateTimeStamp(long frameIndex, long durationUs, int totalFrames) {
        if (frameIndex <= 0 || totalFrames == 0) {
            return 0L;
        }
        if (frameIndex >= totalFrames) {
            return durationUs;
        }
        return Math.round(((double) durationUs / totalFrames) * frameIndex);
    }

    public static VideoData retrieveVideoMetadata(MediaMetadataRetriever retriever) {
        int gpanoRotation;
        // The duration is parsed without a guard, so a missing or non-numeric value makes
        // parseLong throw NumberFormatException. The two rotation values below default to 0 when
        // absent.
        long durationMs = Long.parseLong(retriever.extractMetadata(9));
        String rotationValue = retriever.extractMetadata(24);
        int rotation = TextUtils.isEmpty(rotationValue) ? 0 : Integer.parseInt(rotationValue);
        String gpanoRotationValue = retriever.extractMetadata(32);
        if (!TextUtils.isEmpty(gpanoRotationValue)) {
            gpanoRotation = Integer.parseInt(gpanoRotationValue);
        } else {
            gpanoRotation = 0;
        }
        String videoMimeType = retriever.extractMetadata(12);
        return new VideoData(durationMs, rotation, gpanoRotation, videoMimeType);
    }

    /**
     * Reads the file's current video rotation, removes the image orientation from it with
     * calculateExportDegrees and rewrites the rotation. Returns true only when MediaFileEx reports
     * 0.
     */
    public static boolean rotateVideoWithImgRotationForEncode(File videoFile, int straightenValue) throws IOException {
        VideoData videoMetadata = retrieveVideoMetadata(videoFile.getCanonicalPath());
        int degrees = calculateExportDegrees(straightenValue, videoMetadata.getRotation());
        return MediaFileEx.setVideoRotation(videoFile.getCanonicalPath(), degrees) == 0;
    }

    /**
     * Works like the whole-file variant, for a video stored between byte offsets videoStart and
     * videoEnd of the file. When videoEnd equals videoStart the length is zero and the metadata
     * read throws IOException. The stream opened for that read is closed on every path.
     */
    public static boolean rotateVideoWithImgRotationForEncode(File videoFile, int imgRotation, int videoStart, int videoEnd) throws IOException {
        FileInputStream file = new FileInputStream(videoFile);
        try {
            VideoData videoMetadata = retrieveVideoMetadata(file, videoStart, videoEnd - videoStart);
            int degrees = calculateExportDegrees(imgRotation, videoMetadata.getRotation());
            boolean result = MediaFileEx.setVideoRotation(videoFile.getCanonicalPath(), degrees, videoStart, videoEnd) == 0;
            file.close();
            return result;
        } catch (Throwable e) {
            try {
                file.close();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
    }

    /**
     * Decode direction: adds the image orientation to the video's rotation with
     * calculateActualRotation before writing it back, the opposite of the encode methods.
     */
    public static boolean rotateVideoWithImgRotationForDecode(File videoInputFile, int imgRotation) throws IOException {
        VideoData videoMetadata = retrieveVideoMetadata(videoInputFile.getCanonicalPath());
        int degrees = calculateActualRotation(imgRotation, videoMetadata.getRotation());
        return MediaFileEx.setVideoRotation(videoInputFile.getCanonicalPath(), degrees) == 0;
    }
}
