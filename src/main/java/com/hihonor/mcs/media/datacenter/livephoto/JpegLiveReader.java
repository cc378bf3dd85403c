/*
 * Parses a JPEG stream into its marker sections once, at construction, and answers later queries
 * about its XMP and MPF data from that list. The XMP and MPF lookups scan the sections on first
 * use and cache the result behind their init flags, a null result included. isLivePhoto and
 * getXmpInfo build on the XMP lookup.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Pair;

import com.adobe.xmp.XMPMeta;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Read the jpeg LivePhoto data
 */
class JpegLiveReader {

    private List<JpegSection> list;
    private InputStream in;
    private Pair<XMPMeta, XmpInfo> mPairXmpInfo = null;
    private MpfInfo mMpfInfo;
    private boolean initXmp = false;
    private boolean initMpf = false;

    /**
     * skipWork reaches the parser as ignoreMpfAllMarks. When it is true, the list holds only the
     * first XMP section, or is null when the scan marker comes first.
     */
    public JpegLiveReader(InputStream inputStream, boolean skipWork) throws IOException {
        if (inputStream == null) {
            throw new IOException("inputStream is null");
        }

        in = inputStream;
        init(skipWork);
    }

    /**
     * Get MpfInfo
     *
     * @return MpfInfo
     */
    public MpfInfo getMpfInfo() {
        if (initMpf) {
            return mMpfInfo;
        }

        // The flag is set before scanning, so a missing MPF is remembered and later calls return
        // null without scanning again.
        initMpf = true;

        List<JpegSection> jpegSections = getJpegSections();
        if (jpegSections == null) {
            return null;
        }

        for (JpegSection section : jpegSections) {
            // The first section that MpfParser accepts wins, and later sections are not examined.
            MpfInfo mpfInfo = MpfParser.parseFromBuffer(section.getData());
            if (mpfInfo != null) {
                mMpfInfo = mpfInfo;
                return mMpfInfo;
            }
        }

        return null;
    }

    /**
     * Get XmpInfo
     *
     * @return xmp info
     */
    public XmpInfo getXmpInfo() {
        Pair<XMPMeta, XmpInfo> mPairXmpInfo = getXmpPairInfo();
        if (mPairXmpInfo == null) {
            return null;
        }

        return mPairXmpInfo.second;
    }

    /**
     * Get XmpPairInfo
     *
     * @return Pair
     */
    public Pair<XMPMeta, XmpInfo> getXmpPairInfo() {
        if (initXmp) {
            return mPairXmpInfo;
        }

        initXmp = true;

        List<JpegSection> jpegSections = getJpegSections();
        if (jpegSections == null) {
            return null;
        }

        for (JpegSection section : jpegSections) {
            // Same first-match rule as the MPF lookup; the pair keeps both the raw XMPMeta and its
            // parsed XmpInfo.
            Pair<XMPMeta, XmpInfo> xmpInfo = XmpParser.parseFromSection(section);
            if (xmpInfo != null) {
                mPairXmpInfo = xmpInfo;
                return mPairXmpInfo;
            }
        }

        return null;
    }

    /**
     * Check whether it is livephoto
     *
     * @return true of false
     */
    public boolean isLivePhoto() {
        Pair<XMPMeta, XmpInfo> mPairXmpInfo = getXmpPairInfo();
        // A live photo needs an XMP packet whose MotionPhoto value is exactly 1.
        return mPairXmpInfo != null && mPairXmpInfo.second.getMotionPhoto() == 1;
    }

    private void init(boolean isIgnoreWorkXmp) throws IOException {
        // The parser returns null for invalid data instead of throwing, so list may be null and
        // every getter checks for that.
        list = JpegSectionParser.parseStream(in, isIgnoreWorkXmp);
    }

    /**
     * Get jpeg sections
     *
     * @return list
     */
    public List<JpegSection> getJpegSections() {
        return list;
    }


}
