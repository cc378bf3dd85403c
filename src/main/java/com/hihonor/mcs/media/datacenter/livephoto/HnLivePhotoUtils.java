/*
 * Reads and writes a live-photo container laid out as JPEG bytes, then video bytes, then three
 * space-padded 20-byte ASCII tags: a version and frame-index tag, a start:duration play tag, and a
 * LIVE_ tag holding the video length plus 20. Each reader first passes a stream to getMediaInfo,
 * which looks only at the trailing 60 bytes and yields {video start offset (equal to the JPEG
 * length), video length, version}. A second, fresh stream is then skipped to the right offset to
 * decode the tags or to copy out the image or video. encode writes the same layout by writing the
 * image to one file and then appending the video and the metadata, in that order. Video rotation
 * happens on write, and when extracting video from files of version 2 or lower, but only if the
 * static initializer finds the setVideoRotation methods at run time; the private methods that take
 * a stream from the public entry points close it, so each step opens a new one.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.hihonor.android.media.MediaFileEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no instance state; besides the constants, its only fields are the two rotation flags,
 * which are set once at class load.
 */
class HnLivePhotoUtils {
    private static final String TAG = "MDC_HnLivePhotoUtils";

    /**
     * Sentinel stored in mediaInfo[2] when no version tag parses, and returned as a frame index
     * that could not be read.
     */
    private static final int INVALID = -1;
    /**
     * Every metadata tag is exactly this wide, so the three tags form the 60-byte trailer
     * TAG_LIMIT_SIZE and shorter files are rejected.
     */
    private static final int TAG_LENGTH = 20;

    private static final String COLON = ":";
    private static final String UTF_8 = "UTF-8";

    // 文件buffer长度
    private static final int FILE_READ_BUFFER_SIZE = 32 * 1024;

    // tag总长度
    private static final int TAG_LIMIT_SIZE = 3 * TAG_LENGTH;

    // version&frameIndex标志
    private static final String TAG_LIVE_PHOTO_VERSION = "v2_f";
    private static final int TAG_LIVE_VERSION_LEN = TAG_LENGTH;

    // paly info长度
    private static final int TAG_PLAY_INFO_LEN = TAG_LENGTH;

    // video info标志
    private static final String TAG_LIVE_PHOTO_VIDEO_INFO = "LIVE_";
    private static final int TAG_LIVE_FLAG_LEN = TAG_LENGTH;
    /**
     * Frame indexes below this get a leading zero, so 5 becomes "05".
     */
    private static final int CONSTANT_VAL_TEN = 10;
    private static final int ARRAY_LENGTH = 2;
    private static final int MEDIA_ARRAY_LENGTH = 3;
    private static final int CONSTANT_VAL_THREE = 3;
    /**
     * Files at or below this version, including the -1 of an unversioned file, have their
     * extracted video rotated when rotation is supported.
     */
    private static final int VERSION_NEED_ROTATE = 2;
    /**
     * Fallback duration used when the play tag holds no usable start:duration pair.
     */
    private static final int DEFAULT_AUTOPLAY_TIME = 500;

    /**
     * Written only by the static initializer; read by encode and by the video extraction paths to
     * pick the rotation branch.
     */
    private static boolean supportRotation = false;
    private static boolean supportRotationByOffset = false;

    static {
        try {
            // Class.getMethod throws instead of returning null when the method is absent, so the
            // catch is what clears the flag; catching Throwable also covers MediaFileEx failing to
            // load.
            supportRotation = MediaFileEx.class.getMethod("setVideoRotation",
                    String.class, int.class) != null;
        } catch (Throwable t) {
            ComparisonHelper.logWarn(TAG, "MediaFileEx no method " + t.getMessage());
            supportRotation = false;
        }
        try {
            // Presence of this four-argument overload selects the in-place rotation path in
            // encodeVideoRotated instead of the temp-file path.
            supportRotationByOffset = MediaFileEx.class.getMethod("setVideoRotation",
                    String.class, int.class, int.class, int.class) != null;
        } catch (Throwable t) {
            ComparisonHelper.logWarn(TAG, "MediaFileEx no method " + t.getMessage());
            supportRotationByOffset = false;
        }
        Log.i(TAG, "supportRotation:" + supportRotation
                + ", supportRotationByStart:" + supportRotationByOffset);
    }

    /**
     * A usable result has three entries and positive JPEG and video lengths; the version entry is
     * not checked and may be -1.
     */
    private static boolean checkMediaInfo(long[] mediaInfo) {
        if (mediaInfo != null && mediaInfo.length == MEDIA_ARRAY_LENGTH) {
            if (mediaInfo[0] > 0 && mediaInfo[1] > 0) {
                return true;
            }
            ComparisonHelper.logWarn(TAG, "invalid media length");
        }
        return false;
    }

    private static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            ComparisonHelper.logWarn(TAG, "close fail.");
        }
    }

    /**
     * Copies at most length bytes from in into memory, closes in, and returns the bytes as a new
     * stream. Each read is capped at what remains, so nothing past the section is consumed: for
     * 40000, the first read takes up to 32768 and the next up to 7232. EOF ends the copy early; a
     * length of 0 makes one zero-length read and yields an empty stream.
     */
    private static InputStream createInputStream(InputStream in, long length) throws IOException {
        byte[] bytes = new byte[FILE_READ_BUFFER_SIZE];
        int readBytes = FILE_READ_BUFFER_SIZE;
        long totalBytes = length;

        if (length < FILE_READ_BUFFER_SIZE) {
            readBytes = (int) length;
        }

        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The length parameter is reused here to hold each read's count, while totalBytes
            // tracks what is still owed.
            while ((length = in.read(bytes, 0, readBytes)) != -1) {
                byteArrayOutputStream.write(bytes, 0, (int) length);
                totalBytes -= length;
                if (totalBytes > 0L && totalBytes < FILE_READ_BUFFER_SIZE) {
                    readBytes = (int) totalBytes;
                } else if (totalBytes <= 0L) {
                    break;
                }
            }
            InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            return inputStream;
        } finally {
            closeSilently(byteArrayOutputStream);
            closeSilently(in);
        }
    }

    /**
     * Decode live photo metadata (video offset, video length, frame index, play info) from a given file.
     *
     * @param path The path of a file to decode live photo.
     * @return The decoded live photo, or null if failed.
     * @throws IOException IOException.
     */
    public static LivePhoto decode(String path) throws IOException {
        // The file is opened twice because getMediaInfo closes its stream after reading the
        // trailer.
        final long[] mediaInfo = getMediaInfo(new FileInputStream(path));
        return decode(new FileInputStream(path), mediaInfo);
    }

    /**
     * The order is fixed: the JPEG is written first, then the video is appended, then the metadata
     * is appended, so offsets computed from the trailer match. Any section reporting length 0
     * makes the result false, though the bytes already written stay in out.
     */
    public static boolean encode(File out, LivePhoto livePhoto) throws IOException {
        final InputStream imageIn = livePhoto.getPhoto();
        final InputStream videoIn = livePhoto.getVideo();

        final long jpegLength = Utils.saveInputStreamToFile(imageIn, out, false);
        long videoLength;
        if (supportRotation) {
            // This returns 0 on any failure inside the rotation path, which stops encoding before
            // metadata is written.
            videoLength = encodeVideoRotated(out, videoIn);
            if (videoLength == 0) {
                ComparisonHelper.logError(TAG, "encodeVideoRotated fail");
                return false;
            }
        } else {
            videoLength = Utils.saveInputStreamToFile(videoIn, out, true);
        }
        // videoLength is the size actually appended, possibly after rotation, so the LIVE_ tag
        // matches what is on disk.
        final long metadataLength = saveMetaDataToFile(livePhoto, out, videoLength);

        Log.i(TAG, "encode jpegLength: " + jpegLength
                + ", videoLength: " + videoLength
                + ", metadataLength: " + metadataLength);
        // The metadata count is in characters; the tags are ASCII, so it equals the bytes written.
        final boolean success = jpegLength > 0
                && videoLength > 0
                && metadataLength > 0;

        if (!success) {
            ComparisonHelper.logError(TAG, "encode live photo failed");
            return false;
        }
        Log.i(TAG, "encode live photo success");
        return true;
    }

    /**
     * Appends the video to out, which holds only the JPEG when this is called, rotating it to
     * match the cover image's orientation. It returns the appended length, or 0 when the temp file
     * cannot be made or copied.
     */
    private static long encodeVideoRotated(File out, InputStream videoIn) throws IOException {
        long videoLength = 0;
        File tmpFile = null;
        try (
                final FileOutputStream out1 = new FileOutputStream(out, true)
        ) {
            final String path = out.getCanonicalPath();
            int coverOrientation = MediaUtils.getImageRotation(path);
            Log.d(TAG, "coverOrientation: " + coverOrientation);
            // Orientations 0 and 1 are treated as needing no rotation, and the video is appended
            // unchanged.
            if (coverOrientation == 1 || coverOrientation == 0) {
                videoLength = Utils.saveInputStreamToFile(videoIn, out1);
            } else {
                if (supportRotationByOffset) {
                    // This is measured before the append, while out holds only the JPEG, so it is
                    // the video's start offset; both offsets are cast to int, so they must fit in
                    // an int.
                    final long jpegLength = out.length();
                    videoLength = Utils.saveInputStreamToFile(videoIn, out1);
                    MediaUtils.rotateVideoWithImgRotationForEncode(out, coverOrientation, (int) jpegLength, (int) (jpegLength + videoLength));
                } else {
                    tmpFile = Utils.createTmpFile();
                    if (tmpFile == null) {
                        ComparisonHelper.logError(TAG, "create tmp video failed");
                        return videoLength;
                    }
                    // available() is taken as the full video size; a temp copy of any other length
                    // aborts with 0.
                    final int videoSize = videoIn.available();
                    final long tmpLength = Utils.saveInputStreamToFile(videoIn, tmpFile, false);
                    if (tmpLength != videoSize) {
                        ComparisonHelper.logError(TAG, "save tmp video failed");
                        return videoLength;
                    }
                    MediaUtils.rotateVideoWithImgRotationForEncode(tmpFile, coverOrientation);
                    // The rotated temp copy is what gets appended, so its size becomes the
                    // recorded video length.
                    videoLength = Utils.saveInputStreamToFile(new FileInputStream(tmpFile), out1);
                }
            }
        } finally {
            // This runs on every exit, including the early returns, removing the temp file if one
            // was made and closing the caller's video stream.
            Utils.deleteFile(tmpFile);
            Utils.closeSilently(videoIn);
        }

        return videoLength;
    }

    public static boolean extractImage(String path, File out) throws IOException {
        final long[] mediaInfo = getMediaInfo(new FileInputStream(path));
        return extractImage(new FileInputStream(path), mediaInfo, out);
    }

    public static InputStream extractImageStream(String path) throws IOException {
        final long[] mediaInfo = getMediaInfo(new FileInputStream(path));
        return extractImageStream(new FileInputStream(path), mediaInfo);
    }

    public static boolean extractVideo(String path, File out) throws IOException {
        final long[] mediaInfo = getMediaInfo(new FileInputStream(path));
        if (!checkMediaInfo(mediaInfo)) {
            return false;
        }
        boolean ret = extractVideo(new FileInputStream(path), mediaInfo, out);
        // mediaInfo[2] is the parsed version, or -1 when the file has no version tag.
        final int version = (int) mediaInfo[2];
        // Rotation is a second pass that rewrites out in place; the cover orientation is read from
        // another fresh stream of the same file.
        if (supportRotation && ret && version <= VERSION_NEED_ROTATE) {
            ret = rotateVideo(new FileInputStream(path), out);
        }
        return ret;
    }

    public static InputStream extractVideoStream(String path) throws IOException {
        final long[] mediaInfo = getMediaInfo(new FileInputStream(path));
        if (!checkMediaInfo(mediaInfo)) {
            return null;
        }
        final int version = (int) mediaInfo[2];
        // Without rotation support, or for versions above 2, the raw video bytes are streamed
        // straight from the container.
        if (!supportRotation || version > VERSION_NEED_ROTATE) {
            return extractVideoStream(new FileInputStream(path), mediaInfo);
        }
        int coverOrientation = MediaUtils.getImageRotation(path);
        if (coverOrientation == 1 || coverOrientation == 0) {
            return extractVideoStream(new FileInputStream(path), mediaInfo);
        }
        // Rotation works on a file, so the video goes through a temp file. The result is read
        // fully into memory before the finally block deletes that file.
        File tmpFile = null;
        try {
            tmpFile = Utils.createTmpFile();
            if (tmpFile == null) {
                ComparisonHelper.logWarn(TAG, "createTmpFile fail");
                return null;
            }
            if (!extractVideo(new FileInputStream(path), mediaInfo, tmpFile)) {
                ComparisonHelper.logWarn(TAG, "extractVideo un-rotated false");
                return null;
            }
            if (!MediaUtils.rotateVideoWithImgRotationForDecode(tmpFile, coverOrientation)) {
                ComparisonHelper.logWarn(TAG, "rotateVideoWithImgRotationForDecode false");
                return null;
            }
            return createInputStream(new FileInputStream(tmpFile), tmpFile.length());
        } finally {
            Utils.deleteFile(tmpFile);
        }

    }

    private static int[] getInfoFromTag(String tag) {
        // "v2_f05" gives {2, 5}; a tag that does not match gives an empty array, which callers
        // treat as no version. A number too large for int becomes -1 in its slot.
        final Pattern pattern = Pattern.compile("^[vV](\\d+)_[fF](\\d+).*");
        final Matcher matcher = pattern.matcher(tag.trim());
        if (matcher.matches()) {
            final String version = matcher.group(1);
            final String frameIndex = matcher.group(2);
            return new int[] {parseIntSafely(version, INVALID), parseIntSafely(frameIndex, INVALID)};
        } else {
            return new int[0];
        }
    }

    private static long[] getMediaInfo(InputStream in) throws IOException {
        try {
            if (null == in) {
                ComparisonHelper.logError(TAG, "inputStream is null.");
                return null;
            }

            // available() is taken as the whole file length, which relies on a fresh stream
            // reporting all its remaining bytes.
            long fileLength = in.available(); // file length

            if (fileLength < TAG_LIMIT_SIZE) {
                ComparisonHelper.logError(TAG, "getMediaLength fileLength is invalid");
                return null;
            }
            // 版本标志位
            long skip = in.skip(fileLength - TAG_PLAY_INFO_LEN - TAG_LIVE_FLAG_LEN - TAG_LIVE_VERSION_LEN);
            // The skip above lands at fileLength - 60, the start of the version tag.
            byte[] bytes = new byte[TAG_LENGTH];
            long read = in.read(bytes);
            int versionLast = -1;
            if (read != bytes.length) {
                ComparisonHelper.logWarn(TAG, "fail read version, file length:" + fileLength + "skip:" + skip);
                return null;
            } else {
                String version = new String(bytes, StandardCharsets.UTF_8).trim();
                int[] info = getInfoFromTag(version);
                if (info.length == ARRAY_LENGTH) {
                    versionLast = info[0];
                }
            }
            // This skips the 20-byte play tag, so the next read is the LIVE_ tag, the last 20
            // bytes of the file.
            skip = in.skip(TAG_LIVE_FLAG_LEN);
            byte[] flagAndLen = new byte[TAG_LENGTH]; // 获取"LIVE_0"标志位，判断tag长度
            read = in.read(flagAndLen);
            if (read != flagAndLen.length) {
                ComparisonHelper.logWarn(TAG, "fail to acquire live flag, file length:"
                        + fileLength + "skip:" + skip);
                return null;
            }

            final String versionAndLength = new String(flagAndLen, HnLivePhotoUtils.UTF_8).trim();
            if (!versionAndLength.startsWith(TAG_LIVE_PHOTO_VIDEO_INFO)) {
                ComparisonHelper.logWarn(TAG, "not live photo");
                return null;
            }

            // "LIVE_5020" splits into {"LIVE", "5020"}, and the second part is the stored length.
            String[] splits = versionAndLength.split("_");
            if (splits.length <= 1) {
                ComparisonHelper.logWarn(TAG, "fail to acquire live flag, splits length:" + splits.length);
                return null;
            }

            final long videoLength;
            final long headerLength;

            // With a 1000-byte JPEG, a 5000-byte video and the 60-byte trailer, fileLength is 6060
            // and the tag is LIVE_5020. That gives videoLength 5000, headerLength 6060 - 5000 - 20
            // = 1040, and jpegLength 1040 - 40 = 1000.
            if (versionLast != -1) {
                videoLength = Long.parseLong(splits[1]) - TAG_LIVE_VERSION_LEN;
                headerLength = fileLength - videoLength - TAG_LIVE_VERSION_LEN;
            } else {
                // With no version tag, the stored value is used as the video length as is. For
                // example, fileLength 6040 with LIVE_5000 gives headerLength 1040 and jpegLength
                // 1000.
                videoLength = Long.parseLong(splits[1]);
                headerLength = fileLength - videoLength;
            }
            final long jpegLength = headerLength - TAG_PLAY_INFO_LEN - TAG_LIVE_VERSION_LEN; // jpeg length is videoStartOffset

            return new long[] {jpegLength, videoLength, versionLast};
        } catch (NumberFormatException e) {
            ComparisonHelper.logWarn(TAG, e.getMessage());
            return null;
        } finally {
            closeSilently(in);
        }
    }

    /**
     * The tags are built in the same order that decode and getMediaInfo read them back: version
     * tag, then play tag, then LIVE_ tag.
     */
    private static String getMetadata(LivePhoto livePhoto, long videoLength) {
        final StringBuilder metadataBuilder = new StringBuilder(TAG_LIMIT_SIZE);
        // 添加版本位置标志
        metadataBuilder.append(getVersionPositionTag(livePhoto.getFrameIndex()));
        // 添加微动标志
        metadataBuilder.append(getSightTrembleTag(livePhoto));
        // 添加视频标志
        metadataBuilder.append(getVideoInfoTag(videoLength));

        return metadataBuilder.toString();
    }

    /**
     * Expects the stream to sit right after the video. When version is INVALID, nothing is read
     * and the frame index is 0, leaving the stream at the play tag. Otherwise it consumes the
     * 20-byte version tag and returns -1 if that tag cannot be read or parsed.
     */
    private static int getMetadataFrameIndex(InputStream in, int version) throws IOException {
        final int frameIndex;
        if (version == INVALID) {
            frameIndex = 0;
        } else {
            byte[] verBytes = new byte[TAG_LENGTH];
            long bytes = in.read(verBytes);
            if (bytes != verBytes.length) {
                ComparisonHelper.logWarn(TAG, "fail to acquire live version");
                return INVALID;
            }
            final String verStr = new String(verBytes, StandardCharsets.UTF_8).trim();
            final int[] info = getInfoFromTag(verStr);

            frameIndex = (info.length == ARRAY_LENGTH) ? info[1] : INVALID;
        }
        return frameIndex;
    }

    /**
     * "300:1500" gives {300, 1500}. Unparseable numbers leave zeros, which the range check then
     * resets to {0, 500}, as it does for a negative first value or a second value not greater than
     * the first.
     */
    private static long[] getMetadataPlayInfos(InputStream in) throws IOException {
        byte[] panelInfoBytes = new byte[TAG_LENGTH];
        long len = in.read(panelInfoBytes);
        if (len != panelInfoBytes.length) {
            ComparisonHelper.logWarn(TAG, "fail to acquire play info");
            return null;
        }
        String panalInfoStrInfo = new String(
                panelInfoBytes, HnLivePhotoUtils.UTF_8).trim();
        String[] tempInfo = panalInfoStrInfo.split(COLON);

        if (tempInfo.length < ARRAY_LENGTH) {
            ComparisonHelper.logWarn(TAG, "fail to acquire paly info, infos length exp");
            return null;
        }

        final long[] playInfos = new long[] {0, 0};
        try {
            playInfos[0] = Integer.parseInt(tempInfo[0]);
            playInfos[1] = Integer.parseInt(tempInfo[1]);
        } catch (NumberFormatException e) {
            ComparisonHelper.logError(TAG, e.getMessage());
        }
        if (playInfos[0] < 0 || playInfos[1] <= playInfos[0]) {
            playInfos[0] = 0;
            playInfos[1] = DEFAULT_AUTOPLAY_TIME;
        }
        return playInfos;
    }

    /**
     * A start of 300 and a duration of 1500 give "300:1500" followed by 12 spaces.
     */
    private static String getSightTrembleTag(LivePhoto livePhoto) {
        final StringBuilder sightTrembleBuilder = new StringBuilder(TAG_LENGTH);
        // 形如frame_offset:frame_duration未满20位用空格补齐20位
        sightTrembleBuilder.append(livePhoto.getStart()).append(COLON)
                .append(livePhoto.getDuration());
        final int numberAppend = TAG_LENGTH - sightTrembleBuilder.length();
        for (int i = 0; i < numberAppend; i++) {
            // 总长度为20位,补齐空格
            sightTrembleBuilder.append(' ');
        }
        return sightTrembleBuilder.toString();
    }

    /**
     * A frameIndex of 5 gives "v2_f05" followed by 14 spaces, and 12 gives "v2_f12"; the padding
     * loop only adds characters and never trims.
     */
    private static String getVersionPositionTag(long frameIndex) {
        final StringBuilder versionPositionBuilder = new StringBuilder(TAG_LENGTH);
        // tag长度为20位
        // v2_f帧序号标志
        versionPositionBuilder.append(TAG_LIVE_PHOTO_VERSION);
        // 帧序号补够两位
        versionPositionBuilder.append(frameIndex < CONSTANT_VAL_TEN ? "0" + frameIndex : frameIndex);

        final int numberAppend = TAG_LENGTH - versionPositionBuilder.length();
        for (int i = 0; i < numberAppend; i++) {
            // 总长度为20位,补齐空格
            versionPositionBuilder.append(' ');
        }
        return versionPositionBuilder.toString();
    }

    /**
     * Stores the video length plus 20, which getMediaInfo subtracts back for versioned files; 5000
     * becomes "LIVE_5020" padded to 20 characters.
     */
    private static String getVideoInfoTag(long videoLength) {
        final StringBuilder versionAndLengthBuilder = new StringBuilder();
        final StringBuffer stringBuffer = new StringBuffer(TAG_LENGTH);
        versionAndLengthBuilder.append(TAG_LIVE_PHOTO_VIDEO_INFO);

        // 追加LIVE_[v,L] tag长度为20
        final long totalLength = videoLength + TAG_LENGTH;
        versionAndLengthBuilder.append(totalLength);
        stringBuffer.append(versionAndLengthBuilder);
        final int spaceAppend = TAG_LENGTH - stringBuffer.length();
        for (int i = 0; i < spaceAppend; i++) {
            // 总长度为20位,补齐空格
            stringBuffer.append(' ');
        }
        return stringBuffer.toString();
    }

    /**
     * Is it a live photo for a given file
     *
     * @param path The path of a file to be detected
     * @return True if is a live photo
     * @throws IOException IOException
     */
    public static boolean isLivePhoto(String path) throws IOException {
        final File file = new File(path);
        return isLivePhoto(new FileInputStream(file));
    }

    /**
     * Reads the cover orientation from the container stream and rotates the already extracted
     * video file to match. Orientations 0 and 1 need nothing and count as success; any exception
     * yields false.
     */
    private static boolean rotateVideo(InputStream inputStream, File file) {
        try {
            if (null == inputStream) {
                ComparisonHelper.logError(TAG, "rotateVideo inputStream is null");
                return false;
            }
            final int coverOrientation = MediaUtils.getImageRotation(inputStream);
            if (coverOrientation == 1 || coverOrientation == 0) {
                return true;
            } else {
                return MediaUtils.rotateVideoWithImgRotationForDecode(file, coverOrientation);
            }
        } catch (Exception e) {
            ComparisonHelper.logWarn(TAG, "extractRotatedVideo fail:" + e.getMessage());
            return false;
        } finally {
            closeSilently(inputStream);
        }
    }

    /**
     * Opens out in append mode, so it must run after the JPEG and video are written; it returns
     * the character count of the metadata.
     */
    private static int saveMetaDataToFile(LivePhoto livePhoto, File out, long videoLength)
            throws IOException {
        try (FileOutputStream fileOutputStream = new FileOutputStream(out, true)) {
            final String metaData = getMetadata(livePhoto, videoLength);
            fileOutputStream.write(metaData.getBytes(StandardCharsets.UTF_8));
            fileOutputStream.flush();
            return metaData.length();
        }
    }

    /**
     * Overwrites out with at most totalBytes from in, using the same capped-read loop as
     * createInputStream, and closes both streams. It returns true once the loop ends, whether by
     * reaching the count or EOF; it returns false only when the file cannot be created.
     */
    private static boolean saveToFile(InputStream in, long totalBytes, File out) throws IOException {
        FileOutputStream os = null;
        try {
            if (!out.exists() && !out.createNewFile()) {
                ComparisonHelper.logWarn(TAG, "createNewFile fail");
                return false;
            }

            byte[] bytes = new byte[FILE_READ_BUFFER_SIZE];
            int readBytes = FILE_READ_BUFFER_SIZE;
            long length = totalBytes;
            if (totalBytes < FILE_READ_BUFFER_SIZE) {
                readBytes = (int) totalBytes;
            }
            os = new FileOutputStream(out);
            while ((length = in.read(bytes, 0, readBytes)) != -1) {
                os.write(bytes, 0, (int) length);
                totalBytes -= length;
                if (totalBytes > 0 && totalBytes < FILE_READ_BUFFER_SIZE) {
                    readBytes = (int) totalBytes;
                } else if (totalBytes <= 0) {
                    break;
                }
            }
            return true;
        } finally {
            closeSilently(in);
            closeSilently(os);
        }
    }

    /**
     * The first stream serves the null check and the trailer read and is closed by getMediaInfo; a
     * second stream is opened for the tag decoding.
     */
    public static LivePhoto decode(Context context, Uri uri) throws IOException {
        final ContentResolver contentResolver = context.getContentResolver();
        final InputStream inputStream = contentResolver.openInputStream(uri);
        if (null == inputStream) {
            return null;
        }
        final long[] mediaInfo = getMediaInfo(inputStream);
        return decode(contentResolver.openInputStream(uri), mediaInfo);
    }

    public static boolean extractImage(Context context, Uri uri, File out) throws IOException {
        final ContentResolver contentResolver = context.getContentResolver();
        final InputStream inputStream = contentResolver.openInputStream(uri);
        if (null == inputStream) {
            return false;
        }
        final long[] mediaInfo = getMediaInfo(inputStream);
        return extractImage(contentResolver.openInputStream(uri), mediaInfo, out);
    }

    public static InputStream extractImageStream(Context context, Uri uri) throws IOException {
        final ContentResolver contentResolver = context.getContentResolver();
        final InputStream inputStream = contentResolver.openInputStream(uri);
        if (null == inputStream) {
            return null;
        }
        final long[] mediaInfo = getMediaInfo(inputStream);
        return extractImageStream(contentResolver.openInputStream(uri), mediaInfo);
    }

    public static boolean isLivePhoto(Context context, Uri uri) throws IOException {
        final ContentResolver contentResolver = context.getContentResolver();
        final InputStream inputStream = contentResolver.openInputStream(uri);
        return isLivePhoto(inputStream);
    }

    /**
     * Checks only that the last 20 bytes start with LIVE_; files under 60 bytes are rejected even
     * if such a tag is present.
     */
    private static boolean isLivePhoto(InputStream inputStream) throws IOException {
        if (null == inputStream) {
            closeSilently(inputStream);
            return false;
        }
        try {
            final long fileLength = inputStream.available();
            if (fileLength < TAG_LIMIT_SIZE) {
                ComparisonHelper.logWarn(TAG, "isLivePhoto, fileLength is invalid");
                return false;
            }

            final long skip = inputStream.skip(fileLength - TAG_LIVE_FLAG_LEN);
            final byte[] flagAndLen = new byte[TAG_LIVE_FLAG_LEN]; // 获取"LIVE_0"标志位，判断tag长度

            final long read = inputStream.read(flagAndLen);
            if (read != flagAndLen.length) {
                ComparisonHelper.logWarn(TAG, "isLivePhoto, fail to acquire live flag, file length:"
                        + fileLength + ", skip:" + skip);
                return false;
            }
            final String versionAndLength = new String(flagAndLen, UTF_8)
                    .trim();
            return versionAndLength.startsWith(TAG_LIVE_PHOTO_VIDEO_INFO);
        } finally {
            closeSilently(inputStream);
        }
    }

    public static boolean extractVideo(Context context, Uri uri, File out) throws IOException {
        final ContentResolver contentResolver = context.getContentResolver();
        final long[] mediaInfo = getMediaInfo(contentResolver.openInputStream(uri));
        if (!checkMediaInfo(mediaInfo)) {
            return false;
        }
        boolean ret = extractVideo(contentResolver.openInputStream(uri), mediaInfo, out);
        final int version = (int) mediaInfo[2];
        if (supportRotation && ret && version <= VERSION_NEED_ROTATE) {
            ret = rotateVideo(contentResolver.openInputStream(uri), out);
        }
        return ret;
    }

    /**
     * Skips past the JPEG and video to the first tag after the video, then reads the frame index
     * and play info in stream order.
     */
    private static LivePhoto decode(InputStream in, long[] mediaInfo) throws IOException {
        if (null == in) {
            closeSilently(in);
            return null;
        }
        try {
            if (!checkMediaInfo(mediaInfo)) {
                return null;
            }

            final long videoStartOffset = mediaInfo[0];
            final long videoLength = mediaInfo[1];
            final long videoStartEndOffset = videoStartOffset + videoLength;

            // skip may move fewer bytes than asked, so a short skip is treated as a truncated or
            // misread file.
            final long skip = in.skip(videoStartEndOffset);
            if (skip != videoStartEndOffset) {
                return null;
            }

            final int frameIndex = getMetadataFrameIndex(in, (int) mediaInfo[2]);
            if (frameIndex < 0) {
                ComparisonHelper.logError(TAG, "get metadata frame index fail");
                return null;
            }
            final long[] playInfos = getMetadataPlayInfos(in);

            if (playInfos == null) {
                ComparisonHelper.logError(TAG, "get metadata play info fail");
                return null;
            }

            final LivePhoto livePhoto = new LivePhoto();
            livePhoto.setVideoOffset(videoStartOffset);
            livePhoto.setVideoLength(videoLength);
            livePhoto.setFrameIndex(frameIndex);
            livePhoto.setStart(playInfos[0]);
            livePhoto.setDuration(playInfos[1]);

            Log.d(TAG, "decode live photo success");
            return livePhoto;
        } catch (IOException e) {
            ComparisonHelper.logError(TAG, "decode live photo fail");
            // I/O failures are logged and rethrown as a new IOException carrying the original
            // message.
            throw new IOException(e.getMessage());
        } finally {
            closeSilently(in);
        }
    }

    /**
     * The JPEG starts at byte 0, so no skip is needed; the first jpegLength bytes are copied to
     * out.
     */
    private static boolean extractImage(InputStream in, long[] mediaInfo, File out) throws IOException {
        if (null == in || null == out) {
            closeSilently(in);
            return false;
        }
        try {
            if (!checkMediaInfo(mediaInfo)) {
                return false;
            }

            final long jpegLength = mediaInfo[0];
            return saveToFile(in, jpegLength, out);
        } finally {
            closeSilently(in);
        }
    }

    private static InputStream extractImageStream(InputStream in, long[] mediaInfo) throws IOException {
        if (null == in) {
            closeSilently(in);
            return null;
        }
        try {
            if (!checkMediaInfo(mediaInfo)) {
                return null;
            }
            final long jpegLength = mediaInfo[0];
            return getJpegData(in, jpegLength);
        } finally {
            closeSilently(in);
        }
    }

    /**
     * mediaInfo is not validated here; the public callers run checkMediaInfo before calling this.
     */
    private static boolean extractVideo(InputStream in, final long[] mediaInfo, File out) throws IOException {
        if (null == in || null == out) {
            closeSilently(in);
            return false;
        }
        try {
            final long videoStartOffset = mediaInfo[0];
            final long videoLength = mediaInfo[1];
            final long skip = in.skip(videoStartOffset);
            if (skip != videoStartOffset) {
                return false;
            }
            return saveToFile(in, videoLength, out);
        } finally {
            closeSilently(in);
        }
    }

    /**
     * Extract video from specified live photo uri.
     *
     * @param context Application context.
     * @param uri Live photo uri you want to extract.
     * @return Return the video input stream extracted and null if failed.
     * @throws IOException IOException
     */
    public static InputStream extractVideoStream(Context context, Uri uri) throws IOException {
        final ContentResolver contentResolver = context.getContentResolver();
        final long[] mediaInfo = getMediaInfo(contentResolver.openInputStream(uri));
        if (!checkMediaInfo(mediaInfo)) {
            return null;
        }
        final int version = (int) mediaInfo[2];
        if (!supportRotation || version > VERSION_NEED_ROTATE) {
            return extractVideoStream(contentResolver.openInputStream(uri), mediaInfo);
        }
        // For a Uri, the cover orientation is read through the context rather than from a path.
        final int coverOrientation = MediaUtils.getImageRotation(uri, context);
        if (coverOrientation == 1 || coverOrientation == 0) {
            return extractVideoStream(contentResolver.openInputStream(uri), mediaInfo);
        }
        File tmpFile = null;
        try {
            tmpFile = Utils.createTmpFile();
            if (tmpFile == null) {
                ComparisonHelper.logWarn(TAG, "createTmpFile fail");
                return null;
            }
            if (!extractVideo(contentResolver.openInputStream(uri), mediaInfo, tmpFile)) {
                ComparisonHelper.logWarn(TAG, "extractVideo un-rotated false");
                return null;
            }
            if (!MediaUtils.rotateVideoWithImgRotationForDecode(tmpFile, coverOrientation)) {
                ComparisonHelper.logWarn(TAG, "rotateVideoWithImgRotationForDecode false");
                return null;
            }
            return createInputStream(new FileInputStream(tmpFile), tmpFile.length());
        } finally {
            Utils.deleteFile(tmpFile);
        }
    }

    /**
     * Like the path version, this copies only the video section into memory and closes the source
     * stream.
     */
    private static InputStream extractVideoStream(InputStream inputStream, final long[] mediaInfo) throws IOException {
        if (null == inputStream) {
            closeSilently(inputStream);
            return null;
        }
        try {
            final long videoStartOffset = mediaInfo[0];
            final long videoLength = mediaInfo[1];
            final long skip = inputStream.skip(videoStartOffset);
            if (skip != videoStartOffset) {
                return null;
            }
            return getVideoData(inputStream, videoLength);
        } finally {
            closeSilently(inputStream);
        }
    }

    public HnLivePhotoUtils() {}

    private static InputStream getJpegData(InputStream inputStream, long jpegSize) throws IOException {
        return createInputStream(inputStream, jpegSize);
    }

    private static InputStream getVideoData(InputStream inputStream, long videoSize)
            throws IOException {
        return createInputStream(inputStream, videoSize);
    }

    /**
     * A null or unparseable string gives defaultReturn instead of an exception.
     */
    private static int parseIntSafely(String num, int defaultReturn) {
        try {
            return null == num ? defaultReturn : Integer.parseInt(num);
        } catch (NumberFormatException e) {
            return defaultReturn;
        }
    }
}
