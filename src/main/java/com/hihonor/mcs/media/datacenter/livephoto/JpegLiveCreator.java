/*
 * Builds a motion (live) photo file from a cover JPEG stream and a video stream. The constructor
 * hands the cover stream and the output file to a JpegLiveWriter, which parses the cover into
 * sections and opens the output. writeJpegData rewrites the XMP to mark the image as a motion
 * photo with the video's length and timing, shifts the MPF primary image size by the XMP size
 * change, and writes the JPEG sections. writeVideoData then copies the video into the same output
 * after them, and release closes the writer's streams and the video stream.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Pair;

import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Create Jpeg LivePhoto
 */
class JpegLiveCreator {
    private static final String TAG = "MDC_JpegLiveCreate";

    /**
     * Owns the output stream and the parsed cover sections. release sets it to null, after which
     * the write methods would throw NullPointerException.
     */
    private JpegLiveWriter jpegLiveWriter = null;
    private InputStream videoStream;
    /**
     * Video byte count taken in writeJpegXmp and written into the XMP as the motion photo video
     * length.
     */
    private int vidLength = 0;

    /**
     * Create constructor
     *
     * @param inputStream    covert stream
     * @param inputDataVideo video stream
     * @param outFile        output path
     * @throws IOException io exception
     */
    public JpegLiveCreator(InputStream inputStream, InputStream inputDataVideo, File outFile)
            throws IOException {
        // All three arguments are required: the message names only inputStream, but the check
        // covers all three.
        if (inputStream == null || inputDataVideo == null || outFile == null) {
            throw new NullPointerException("inputStream is null");
        }

        videoStream = inputDataVideo;
        jpegLiveWriter = new JpegLiveWriter(inputStream, outFile);
    }

    /**
     * Release all resources
     */
    public void release() {
        if (jpegLiveWriter != null) {
            jpegLiveWriter.release();
            jpegLiveWriter = null;
        }

        // The video stream is closed here too, so writeVideoData must run before release.
        Utils.closeSilently(videoStream);
    }

    /**
     * Marks the image as motion photo version 1 and overwrites the timing fields of existing XMP.
     * Each time input is multiplied by 1000 into its Us field, with a long cast so the product
     * cannot overflow int.
     */
    private void updateMotionPhotoXmp(XmpInfo xmpInfo, int videoStart, int videoEnd,
            int presentationTimestampUs, String vidMime, int vidSize) {
        xmpInfo.setMotionPhoto(1);
        xmpInfo.setMotionPhotoVersion(1);
        // A negative timestamp is stored as -1 instead of being scaled: 1500 becomes 1,500,000,
        // while -5 becomes -1.
        if (presentationTimestampUs < 0) {
            xmpInfo.setMotionPhotoPresentationTimestampUs(-1);
        } else {
            xmpInfo.setMotionPhotoPresentationTimestampUs((long) presentationTimestampUs * 1000);
        }
        xmpInfo.setMotionPhotoVideoLength(vidSize);
        xmpInfo.setVideoStartUs((long) videoStart * 1000);
        // The end is stored as start plus videoEnd, so videoEnd is treated as an offset from the
        // start: start 200 and end 3000 give 200,000 and 3,200,000.
        xmpInfo.setVideoEndUs((long) (videoEnd + videoStart) * 1000);
        final List<XmpInfo.ContainerItem> itemList = xmpInfo.getItemList();
        // Without a container directory a new one is built: a Primary JPEG item first, then a
        // MotionPhoto item carrying the video mime type and size.
        if (itemList == null) {
            List<XmpInfo.ContainerItem> list = new ArrayList<>();
            //primary
            XmpInfo.ContainerItem itemP = new XmpInfo.ContainerItem(
                    "image/jpeg", "Primary",
                    0, 0
            );
            list.add(itemP);

            //motionphoto
            XmpInfo.ContainerItem itemM = new XmpInfo.ContainerItem(
                    vidMime, "MotionPhoto",
                    vidSize, 0
            );
            list.add(itemM);

            xmpInfo.setItemList(list);
        } else {
            boolean bMotion = false;
            boolean bPrimary = false;
            // Existing MotionPhoto items get the new mime type and length, and Primary items are
            // left as they are. Missing items are appended at the end, so if both are missing
            // MotionPhoto lands before Primary, the reverse of the new-list order.
            Iterator<XmpInfo.ContainerItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                XmpInfo.ContainerItem containerItem = iterator.next();
                if ("MotionPhoto".equals(containerItem.getSemantic())) {
                    containerItem.setMimeType(vidMime);
                    containerItem.setLength(vidSize);
                    bMotion = true;
                } else if ("Primary".equals(containerItem.getSemantic())) {
                    bPrimary = true;
                }
            }
            if (!bMotion) {
                //motionphoto
                XmpInfo.ContainerItem itemM = new XmpInfo.ContainerItem(
                        vidMime, "MotionPhoto",
                        vidSize, 0
                );
                itemList.add(itemM);
            }

            if (!bPrimary) {
                //primary
                XmpInfo.ContainerItem itemP = new XmpInfo.ContainerItem(
                        "image/jpeg", "Primary",
                        0, 0
                );
                itemList.add(itemP);
            }

            xmpInfo.setItemList(itemList);
        }
    }

    /**
     * Build xmp info
     *
     * @param videoStart             start timestamp
     * @param videoEnd               end timestamp
     * @param presentationTimestampUs pts timestamp
     * @param vidMime                video mime
     * @return boolean
     */
    private boolean writeJpegXmp(int videoStart, int videoEnd, int presentationTimestampUs,
            String vidMime) {
        try {
            // available() is read before any video byte is consumed, so this has to run before
            // writeVideoData.
            vidLength = videoStream.available();
        } catch (IOException e) {
            ComparisonHelper.e(TAG, "error:" + e.getMessage());
            return false;
        }

        Pair<XMPMeta, XmpInfo> mPairXmpInfo = jpegLiveWriter.getXmpPairInfo();
        // XMP already present in the cover is updated in place. Without it, a fresh motion photo
        // XmpInfo is created from the arguments.
        XmpInfo xmpInfo = mPairXmpInfo == null ? null : mPairXmpInfo.second;
        if (xmpInfo == null) {
            xmpInfo = XmpInfo.createMotionPhotoXmpInfo(videoStart, videoEnd,
                    presentationTimestampUs, vidMime, vidLength);
        } else {
            updateMotionPhotoXmp(xmpInfo, videoStart, videoEnd,
                    presentationTimestampUs, vidMime, vidLength);
        }

        XMPMeta xmpMeta = mPairXmpInfo == null ? null : mPairXmpInfo.first;
        // A cover without an XMP packet gets an empty XMPMeta from the XMP library as its base.
        if (xmpMeta == null) {
            xmpMeta = XMPMetaFactory.create();
        }

        xmpMeta = XmpGenerator.updateXmpMeta(xmpMeta, xmpInfo);
        // Only replaces the XMP section in the writer's section list; nothing reaches the file
        // yet.
        return jpegLiveWriter.writeXmpMetaData(xmpMeta);
    }

    /**
     * Build mpf info
     *
     * @return boolean
     */
    private boolean writeJpegMpf() {
        MpfInfo mpfInfo = jpegLiveWriter.getMpfInfo();
        // A cover without MPF data needs no change, so this counts as success.
        if (mpfInfo == null) {
            return true;
        }

        // The XMP rewrite can change the byte size ahead of the primary image. writeXmpMetaData
        // records that delta, and it is applied to the MPF primary image size here, so the XMP
        // step must come first.
        JpegUtils.updateMpfPrimaryImageSize(
                mpfInfo, jpegLiveWriter.getXmpSectionLengthChanged());
        return jpegLiveWriter.writeMpfInfo(mpfInfo);
    }

    /**
     * Write Jpeg data
     *
     * @param videoStart             start time
     * @param videoEnd               end time
     * @param presentationTimestampUs ptsUs
     * @param vidMime                video mime
     * @return true or false
     */
    public boolean writeJpegData(int videoStart, int videoEnd, int presentationTimestampUs,
            String vidMime) {
        boolean result;

        // The steps run in the order XMP, MPF, file write. The first failure returns false, and
        // the sections are then never written to the already opened output.
        result = writeJpegXmp(videoStart, videoEnd, presentationTimestampUs, vidMime);

        if (!result) {
            ComparisonHelper.w(TAG, "writeJpegXmp error");
            return false;
        }

        result = writeJpegMpf();

        if (!result) {
            ComparisonHelper.w(TAG, "writeJpegMpf error");
            return false;
        }

        result = jpegLiveWriter.writeJpegFile();

        return result;
    }

    /**
     * Write video data
     *
     * @return true or false
     */
    public boolean writeVideoData() {
        if (videoStream == null) {
            ComparisonHelper.e(TAG, "videoStream is null");
            return false;
        }
        try {
            // Appends the rest of videoStream after whatever the writer has already written, so
            // writeJpegData has to succeed first for the video to follow the image.
            boolean result = jpegLiveWriter.writeVideoData(videoStream);
            return result;
        } catch (IOException e) {
            ComparisonHelper.w(TAG, "writeVideoData error:" + e.getMessage());
            return false;
        }
    }
}
