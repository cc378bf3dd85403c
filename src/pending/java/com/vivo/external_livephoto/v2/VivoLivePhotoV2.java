/*
 * Detects, decodes, exports and encodes live photos by extending the v1 implementation with a
 * second kind of tag. A tag starting with "motionphoto" means the video is embedded inside the
 * image file; any other tag is a hash that links the image to a separate video record and is
 * handed back to the parent. Lookups read the tag either from the file's extend info or from the
 * media-store record for a Uri, then branch on that prefix. Encoding follows one of two paths
 * chosen by IoUtils.encodeVersion: LivePhotoEncoder writes one JPEG, or encodeStreams writes a
 * JPEG and an MP4 that share one generated hash.
 */
package com.vivo.external_livephoto.v2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.log.AppLog;

import com.vivo.external_livephoto.LivePhotoConstants;
import com.vivo.external_livephoto.mediaextendinfo.MediaExtendInfoUtil;
import com.vivo.external_livephoto.v1.VivoLivePhotoV1;
import com.vivo.media.common.motionphoto.MotionPhotoMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

import model.LivePhoto2;
import model.VideoPlayerInfo;

import util.IoUtils;
import util.LivePhotoEncoder;

import encoder.EncodeResult;

import motion.MotionPhotoParser;

import scanner.MediaScanner;

/**
 * Every public method here is final, so the motionphoto branching cannot be overridden further
 * down the hierarchy.
 */
class VivoLivePhotoV2 extends VivoLivePhotoV1 {
    private static final String TAG = "VivoLivePhotoV2";

    public VivoLivePhotoV2(Context context) {
        super(context);
    }

    /**
     * The hash must be non-null, since startsWith is called on it first; the callers shown guard
     * this with an isEmpty check.
     */
    public final boolean isVideoPathValid2(String livePhotoHash) {
        Log.d(TAG, "isVideoPathValid() called with: liveHash = [" + livePhotoHash + "]");
        // An embedded motion photo carries its own video, so no media query is needed to prove the
        // video exists.
        if (livePhotoHash.startsWith("motionphoto")) {
            return true;
        }
        String videoPath;
        IoUtils.MediaRecord media = queryVideoByHash(livePhotoHash);
        if (media == null) {
            Log.i(TAG, String.format("Error. can not find refer liveHash. %s", livePhotoHash));
            return false;
        }
        videoPath = media.path;
        // Only the stored path string is checked: a record with a non-empty path counts as valid
        // even if no file is at that path.
        return !TextUtils.isEmpty(videoPath);
    }

    /**
     * The output path is directory, separator and name with no extension appended, unlike the
     * export methods, which add the JPEG suffix.
     */
    public final LivePhoto2 getLivePhotoFromImage2(String imagePath, String outPutDir, String outPutFileName) {
        Log.d(TAG, "getLivePhotoFromImage() called with: imagePath = [" + imagePath + "], "
                + "outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        long start = System.currentTimeMillis();
        String outputPath = outPutDir + File.separator + outPutFileName;
        LivePhoto2 livePhoto = new LivePhoto2();
        // extractLivePhoto fills the passed object; its boolean is only logged, so the caller
        // receives a LivePhoto2 even when extraction fails.
        boolean retrieveResult = IoUtils.extractLivePhoto(imagePath, outputPath, livePhoto);
        Log.d(TAG, "getLivePhotoFromImage succeed: " + retrieveResult);
        // Both paths are set after extraction in every case, overwriting anything extractLivePhoto
        // may have put in these fields.
        livePhoto.imagePath = imagePath;
        livePhoto.outputPath = outputPath;
        if (IoUtils.isDebug) {
            Log.d(TAG, "getLivePhotoFromImage cost:" + (System.currentTimeMillis() - start));
        }
        return livePhoto;
    }

    @Override
    public final boolean isLivePhoto(String imagePath) {
        // The tag is read from the file's own extend info under the camera live-photo key; a null
        // or empty tag means not a live photo.
        String livePhotoHash = (String) MediaExtendInfoUtil.getExtendInfo(imagePath, "com.android.camera.livephoto");
        Log.d(TAG, "isLivePhoto() called with: imagePath = [" + imagePath + "]");
        if (TextUtils.isEmpty(livePhotoHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return false;
        }
        return isVideoPathValid2(livePhotoHash);
    }


    @Override
    public final boolean isLivePhoto(Uri imageUri) {
        String livePhotoHash;
        Log.d(TAG, "isLivePhoto() called with: imageUri = [" + imageUri + "]");
        // The Uri variant takes the tag from the media-store record instead of the file's extend
        // info.
        IoUtils.MediaRecord media = IoUtils.queryMedia(mContext, imageUri);
        // The assignment inside the condition runs only when media is non-null, because ||
        // short-circuits on the null check.
        if (media == null || TextUtils.isEmpty(livePhotoHash = media.livePhotoHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return false;
        }
        return isVideoPathValid2(livePhotoHash);
    }

    @Override
    public final VideoPlayerInfo getVideoPlayerInfo(String imagePath) {
        Log.d(TAG, "getVideoPlayerInfo() called with: imagePath = [" + imagePath + "]");
        String livePhotoHash = (String) MediaExtendInfoUtil.getExtendInfo(imagePath, "com.android.camera.livephoto");
        if (TextUtils.isEmpty(livePhotoHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return null;
        }
        // For an embedded motion photo the player reads a byte range inside the image file itself,
        // so the path stays the image path.
        if (livePhotoHash.startsWith("motionphoto")) {
            MotionPhotoMetadata motionPhotoMetadata = MotionPhotoParser.parseMetadata(imagePath);
            Log.d(TAG, "getVideoMetaData motionPhotoPath:" + imagePath + " motionPhotoMetadata:" + motionPhotoMetadata);
            // Both a positive size and a non-negative offset are required; for example, metadata
            // with videoSize 0 falls through to the null return below.
            if (motionPhotoMetadata != null && motionPhotoMetadata.videoSize > 0 && motionPhotoMetadata.videoOffset >= 0) {
                VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
                videoPlayerInfo.path = imagePath;
                videoPlayerInfo.offset = motionPhotoMetadata.videoOffset;
                videoPlayerInfo.size = motionPhotoMetadata.videoSize;
                return videoPlayerInfo;
            }
            AppLog.logDebug(TAG, "getVideoMetaData motion photo xmp is empty, motionPhotoPath:" + imagePath);
            return null;
        }
        // For a separate video, the hash is resolved to its media record through the parent's
        // queryVideoByHash.
        IoUtils.MediaRecord media = queryVideoByHash(livePhotoHash);
        if (media == null) {
            AppLog.logDebug(TAG, String.format("Error. can not find refer video. %s", imagePath));
            return null;
        }
        VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
        videoPlayerInfo.path = media.path;
        // Size is the whole file length and offset keeps its default, because the video occupies
        // the entire file; File.length gives 0 when the file is absent.
        videoPlayerInfo.size = new File(media.path).length();
        return videoPlayerInfo;
    }

    @Override
    public final String exportImage(Uri imageUri, String outPutDir, String outPutFileName) {
        Log.d(TAG, "exportImage() called with: imageUri = [" + imageUri + "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        // The returned path always ends in the JPEG suffix, but that suffix is only used by the
        // motion-photo branch below.
        String outPutFile = outPutDir + File.separator + outPutFileName + LivePhotoConstants.FileType.JPEG.value();
        String livePhotoHash;
        String imagePath;
        IoUtils.MediaRecord media = IoUtils.queryMedia(mContext, imageUri);
        if (media == null || TextUtils.isEmpty(livePhotoHash = media.livePhotoHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return null;
        }
        imagePath = media.path;
        // Motion photos have their still image extracted into outPutFile and scanned; the
        // boolean-free extractImage call means outPutFile is returned whether or not extraction
        // wrote anything.
        if (livePhotoHash.startsWith("motionphoto")) {
            IoUtils.extractImage(imagePath,outPutFile);
            MediaScanner.scan(outPutFile);
        } else {
            // super.exportImage with a String path calls the parent's version directly, not this
            // class's String override, so the tag is not read again.
            return super.exportImage(imagePath, outPutDir, outPutFileName);
        }
        return outPutFile;
    }

    @Override
    public final LivePhoto2 decode(Uri imageUri, String outPutDir, String outPutFileName) {
        IoUtils.MediaRecord media = IoUtils.queryMedia(mContext, imageUri);
        String livePhoto;
        if (media == null || TextUtils.isEmpty(livePhoto = media.livePhotoHash)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imageUri));
            return null;
        }
        Log.d(TAG, "decode() called with: imageMedia.live_photo = ["
                + livePhoto + " ], imageUri = [" + imageUri +
                "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        // Only motion photos are decoded here, from the record's file path; other tags go to the
        // parent's Uri-based decode.
        if (livePhoto.startsWith("motionphoto")) {
            return getLivePhotoFromImage2(media.path, outPutDir, outPutFileName);
        }
        return super.decode(imageUri, outPutDir, outPutFileName);
    }

    @Override
    public final LivePhoto2 decode(String imagePath, String outPutDir, String outPutFileName) {
        // Same branching as the Uri variant, but the tag comes from the file's extend info rather
        // than a media-store record.
        String livePhoto = (String) MediaExtendInfoUtil.getExtendInfo(imagePath, "com.android.camera.livephoto");
        Log.d(TAG, "decode() called with: livePhoto = [" + livePhoto + "], imagePath = [" + imagePath +
                "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");

        if (TextUtils.isEmpty(livePhoto)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return null;
        }
        if (livePhoto.startsWith("motionphoto")) {
            return getLivePhotoFromImage2(imagePath, outPutDir, outPutFileName);
        }
        return super.decode(imagePath, outPutDir, outPutFileName);
    }

    @Override
    public final String exportImage(String imagePath, String outPutDir, String outPutFileName) {
        // Mirrors the Uri export, reading the tag from the file; in the non-motion branch the
        // caller gets whatever path the parent returns.
        String outPutFile = outPutDir + File.separator + outPutFileName + LivePhotoConstants.FileType.JPEG.value();
        String livePhoto = (String) MediaExtendInfoUtil.getExtendInfo(imagePath, "com.android.camera.livephoto");
        Log.d(TAG, "exportImage() called with: livePhoto = [" + livePhoto + "], imagePath = [" + imagePath +
                "], outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "]");
        if (TextUtils.isEmpty(livePhoto)) {
            Log.i(TAG, String.format("%s is not a livePhoto. it has not a live photo hash string", imagePath));
            return null;
        }
        if (livePhoto.startsWith("motionphoto")) {
            IoUtils.extractImage(imagePath, outPutFile);
            MediaScanner.scan(outPutFile);
        } else {
            return super.exportImage(imagePath, outPutDir, outPutFileName);
        }
        return outPutFile;
    }

    /**
     * Delegates with an offset of 0, so the encodeVersion choice is made in the five-argument
     * overload.
     */
    @Override
    public final int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri) throws Exception {
        return encode(outPutDir, outPutFileName, imageUri, videoUri, 0);
    }

    /**
     * Delegates with an offset of 0 to the five-argument stream overload.
     */
    @Override
    public final int encode(String outPutDir, String outPutFileName, InputStream imageStream, InputStream videoStream) throws Exception {
        return encode(outPutDir, outPutFileName, imageStream, videoStream, 0);
    }


    /**
     * Copies the image stream into name.jpg, appends extend info carrying a fresh hash to it, then
     * does the same for the video into name.mp4. The shared hash is what later links the two
     * files. Returns 0 on success and -1 on any exception; the input streams are left for the
     * caller to close.
     */
    public final int encodeStreams(String outPutDir, String outPutFileName, InputStream imageStream, InputStream videoStream) {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "], imageStream = [" + imageStream + "], videoStream = [" + videoStream + "]");
        long start = System.currentTimeMillis();
        OutputStream imageOut = null;
        OutputStream videoOut = null;
        File imageFile;
        File motionPhotoVideo;
        // This two-slot array is only passed to notifyMediaChange, which is inherited.
        Uri[] outputUris = new Uri[2];
        int result = -1;

        imageFile = new File(outPutDir, outPutFileName + LivePhotoConstants.FileType.JPEG.value());
        motionPhotoVideo = new File(outPutDir, outPutFileName + LivePhotoConstants.FileType.MP4.value());
        // One hash is generated per call and written into both outputs, so image and video carry
        // an identical tag.
        String fileHash = getLivePhotoHashCode();
        Log.d(TAG, String.format("encoding live photo: %s, output dir:%s, file:%s", fileHash, outPutDir, outPutFileName));

        try {
            imageOut = Files.newOutputStream(imageFile.toPath());
            byte[] buffer = new byte[1024];
            int size;
            while ((size = imageStream.read(buffer)) != -1) {
                imageOut.write(buffer, 0, size);
            }
            // Flushing first lets getExtendInfos read the complete image from disk by path while
            // the stream is still open.
            imageOut.flush();
            Map<String, Object> imageExtendInfos = MediaExtendInfoUtil.getExtendInfos(imageFile.getAbsolutePath());

            //encode live_photo info to image
            imageExtendInfos.put("com.android.camera.livephoto", fileHash);
            // The extend info is written through the same open stream, so it lands after the image
            // bytes already copied.
            MediaExtendInfoUtil.appendExtendInfo(imageOut, imageExtendInfos, false);

            videoOut = Files.newOutputStream(motionPhotoVideo.toPath());
            while ((size = videoStream.read(buffer)) != -1) {
                videoOut.write(buffer, 0, size);
            }
            videoOut.flush();

            //encode live_photo info to video
            Map<String, Object> videoExtendInfos = MediaExtendInfoUtil.getExtendInfos(motionPhotoVideo.getAbsolutePath());
            // The video's existing extend info is kept and only the live-photo key is added or
            // replaced with the same hash as the image.
            videoExtendInfos.put("com.android.camera.livephoto", fileHash);
            MediaExtendInfoUtil.appendExtendInfo(videoOut, videoExtendInfos, true);

            Log.d(TAG, "generated live photo hash " + fileHash);
            // Reached only when both files were written without an exception; result becomes 0
            // only after this call returns.
            notifyMediaChange(outputUris, imageFile, fileHash, motionPhotoVideo);
            result = 0;

        } catch (Exception e) {
            // failure is reported through the -1 result
            Log.e(TAG, "encode streams failed, output dir:" + outPutDir + ", file:" + outPutFileName, e);
        } finally {
            IoUtils.closeQuietly(imageOut);
            IoUtils.closeQuietly(videoOut);
        }
        // The timing is logged only on success, since a failed encode leaves result at -1.
        if (result == 0 && IoUtils.isDebug) {
            Log.d(TAG, "encode stream cost:" + (System.currentTimeMillis() - start));
        }
        return result;
    }

    @Override
    public final int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri, long offset) throws Exception {
        // With encodeVersion 1 or higher, both Uris are opened and handed to the stream overload,
        // which produces a single JPEG through LivePhotoEncoder.
        if (IoUtils.encodeVersion >= 1) {
            long start = System.currentTimeMillis();
            int r = encode(
                    outPutDir,
                    outPutFileName,
                    mContext.getContentResolver().openInputStream(imageUri),
                    mContext.getContentResolver().openInputStream(videoUri),
                    offset);

            if (IoUtils.isDebug) {
                Log.d(TAG, "encode uri cost:" + (System.currentTimeMillis() - start));
            }
            // let the media scanner pick up the new image
            File imageFile = new File(outPutDir, outPutFileName + LivePhotoConstants.FileType.JPEG.value());
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(imageFile));
            mContext.sendBroadcast(intent);
            return r;
        } else {
            long start = System.currentTimeMillis();
            int r;
            // In the older path, try-with-resources closes both streams after encodeStreams
            // returns, and the offset is not used.
            try (InputStream imageIn = mContext.getContentResolver().openInputStream(imageUri);
                 InputStream videoIn = mContext.getContentResolver().openInputStream(videoUri)) {
                r = encodeStreams(
                        outPutDir,
                        outPutFileName,
                        imageIn,
                        videoIn);
            }
            if (IoUtils.isDebug) {
                Log.d(TAG, "encode uri cost:" + (System.currentTimeMillis() - start));
            }
            return r;
        }
    }

    @Override
    public final int encode(String outPutDir, String outPutFileName, InputStream imageStream, InputStream videoStream, long offset) throws Exception {
        Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "], imageStream = [" + imageStream + "], videoStream = [" + videoStream + "], timestampUs = [" + offset + "]");
        // The encodeVersion check matches the Uri overload, so both entry points pick the same
        // encoder for a given setting.
        if (IoUtils.encodeVersion >= 1) {
            Log.d(TAG, "encode() called with: outPutDir = [" + outPutDir + "], outPutFileName = [" + outPutFileName + "], imageStream = [" + imageStream + "], videoStream = [" + videoStream + "]");
            long start = System.currentTimeMillis();
            // Both streams must be FileInputStream instances, or the casts throw
            // ClassCastException out of this method; note the encoder takes the video before the
            // image.
            EncodeResult result = LivePhotoEncoder.encode(mContext, (FileInputStream) videoStream, (FileInputStream) imageStream, outPutDir + File.separator + outPutFileName + LivePhotoConstants.FileType.JPEG.value(), offset);
            if (IoUtils.isDebug) {
                Log.d(TAG, "encode stream cost:" + (System.currentTimeMillis() - start));
            }
            // let the media scanner pick up the new image
            File imageFile = new File(outPutDir, outPutFileName + LivePhotoConstants.FileType.JPEG.value());
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(imageFile));
            mContext.sendBroadcast(intent);
            // The returned code is the constant's position in EncodeResult, so reordering that
            // enum changes the numbers callers receive.
            return result.ordinal();
        } else {
            // The offset is ignored here, and the result is 0 or -1 from encodeStreams.
            return encodeStreams(outPutDir, outPutFileName, imageStream, videoStream);
        }
    }
}
