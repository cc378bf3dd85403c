/*
 * Edits a parsed JPEG and writes it, plus optional trailing video, to a file. The constructor
 * opens the output file and parses the whole input through JpegLiveReader. XMP and MPF updates
 * then work on the shared section list, writeJpegFile emits that list to the output, and
 * writeVideoData appends raw bytes to the same stream. Section edits must be finished before
 * writeJpegFile, and writeJpegFile must run before writeVideoData, because the output is written
 * strictly in order.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Log;
import android.util.Pair;

import com.adobe.xmp.XMPMeta;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Write the jpeg LivePhoto data
 */
class JpegLiveWriter {
    private static final String TAG = "MDC_JpegLiveWriter";

    private OutputStream out;
    private InputStream in;

    private List<JpegSection> sectionList;
    private JpegLiveReader reader = null;

    /**
     * Byte-size change of the XMP section from the last successful writeXmpMetaData. It stays 0
     * until then and is read for the MPF primary image size.
     */
    private int xmpSectionLengthChanged = 0;

    public JpegLiveWriter(InputStream inputStream, File fileName) throws IOException {
        if (inputStream == null || fileName == null) {
            throw new NullPointerException("fileName is empty");
        }

        in = inputStream;
        // Opening the file creates or truncates it at once, before the input is known to parse.
        out = new FileOutputStream(fileName);

        try {
            reader = new JpegLiveReader(in, false);
            sectionList = reader.getJpegSections();
        } catch (IOException e) {
            // Closes the file just opened when parsing throws, since the caller gets no object to
            // release.
            Utils.closeSilently(out);
            throw e;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        // Closes both streams when the object is collected, in case release was never called.
        release();
    }

    /**
     * Release all resources
     */
    public void release() {
        Utils.closeSilently(in);
        Utils.closeSilently(out);
    }

    /**
     * Success is judged only by whether updateSectionMpf returned a list; a null mpfInfo is a
     * failure.
     */
    public boolean writeMpfInfo(MpfInfo mpfInfo) {
        if (mpfInfo == null) {
            return false;
        }

        List<JpegSection> list = JpegUtils.updateSectionMpf(sectionList, mpfInfo);
        boolean result = list != null;

        Log.i(TAG, "updateSectionMpf result: " + result);
        return result;
    }

    /**
     * Write the video data at the end
     *
     * @param vidStream vidStream
     * @return true or false
     * @throws IOException io exception
     */
    public boolean writeVideoData(InputStream vidStream) throws IOException {
        if (vidStream == null) {
            ComparisonHelper.e(TAG, "vidStream is null");
            return false;
        }

        if (out == null) {
            ComparisonHelper.e(TAG, "outputStream is null");
            return false;
        }

        int vid_len = 0;
        // Copies in 32 KiB chunks until read returns -1; the running total is only logged.
        byte[] buffer = new byte[32768];
        while (true) {
            int bytesRead = vidStream.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            vid_len += bytesRead;
            out.write(buffer, 0, bytesRead);
        }
        Log.i(TAG, "vid length " + vid_len);

        return true;
    }

    /**
     * Update the meta data
     *
     * @param xmpMeta meta
     * @return true or false
     */
    public boolean writeXmpMetaData(XMPMeta xmpMeta) {
        Log.d(TAG, "writeXmpMetaData");
        if (xmpMeta == null) {
            return false;
        }

        // On success the new section list replaces the old one and the returned size change is
        // kept for the MPF step; on failure both stay as they were.
        Pair<List<JpegSection>, Integer> objs = JpegUtils.updateSectionXmp(sectionList, xmpMeta);
        List<JpegSection> list = objs.first;
        boolean result = list != null;

        Log.i(TAG, "updateSectionXmp result: " + result);
        if (list != null) {
            sectionList = list;
            xmpSectionLengthChanged = objs.second;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both getters delegate to the reader, which caches each result after its first call.
     */
    public MpfInfo getMpfInfo() {
        return reader.getMpfInfo();
    }

    public Pair<XMPMeta, XmpInfo> getXmpPairInfo() {
        return reader.getXmpPairInfo();
    }

    public int getXmpSectionLengthChanged() {
        return xmpSectionLengthChanged;
    }

    public boolean writeJpegFile() {
        return JpegUtils.writeJpegFile(out, sectionList);
    }

}
