/*
 * Turns a parsed live photo back into a plain JPEG. It takes the section list from a
 * JpegLiveReader, clears the motion photo flag and the MotionPhoto container items from the XMP,
 * rewrites the XMP section and records its size change, then applies that change to the MPF
 * primary image size. removeVideoData trims trailing video bytes from the last section, and the
 * result goes either to the cover file or to an in-memory stream. updateXmpSection must run before
 * updateMpfSection, because the MPF step reads the XMP size change.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Pair;

import com.adobe.xmp.XMPMeta;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Create Jpeg NormalImage
 */
class JpegNormalCreator {
    private static final String TAG = "MDC_JpegNormalCreator";

    /**
     * Set by updateXmpSection. Until then it is 0, and that is the value updateMpfSection passes
     * on.
     */
    private int xmpSectionLengthChanged = 0;
    private List<JpegSection> sectionList;
    /**
     * Must be non-null, because both constructors read its section list right away.
     */
    private final JpegLiveReader reader;
    private File coverFile;

    /**
     * Build normaljpeg
     *
     * @param reader    JpegLiveReader
     * @param coverFile File
     */
    public JpegNormalCreator(JpegLiveReader reader, File coverFile) {
        if (coverFile == null) {
            throw new NullPointerException("coverFile is null");
        }

        this.coverFile = coverFile;
        this.reader = reader;
        this.sectionList = reader.getJpegSections();
    }

    /**
     * Build normaljpeg
     *
     * @param reader JpegLiveReader
     */
    public JpegNormalCreator(JpegLiveReader reader) {
        // This form leaves coverFile null, so only writeJpegDataStream works here; writeJpegData
        // throws NullPointerException.
        this.reader = reader;
        this.sectionList = reader.getJpegSections();
    }

    /**
     * Update xmp section
     *
     * @param xmpInfo XmpInfo
     */
    private void updateNormalPhotoXmp(XmpInfo xmpInfo) {
        // Clears the motion photo flag and drops every MotionPhoto item; other items, such as
        // Primary, stay.
        xmpInfo.setMotionPhoto(0);
        final List<XmpInfo.ContainerItem> itemList = xmpInfo.getItemList();
        // With no item list there is nothing to remove beyond the flag.
        if (itemList == null || itemList.isEmpty()) {
            return;
        }

        Iterator<XmpInfo.ContainerItem> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            XmpInfo.ContainerItem containerItem = iterator.next();
            if ("MotionPhoto".equals(containerItem.getSemantic())) {
                // Removal goes through the iterator, so the list can change while it is walked
                // without a ConcurrentModificationException.
                iterator.remove();
            }
        }

        xmpInfo.setItemList(itemList);
    }

    /**
     * delete video data
     *
     * @param lengthRemoved Video length
     */
    public void removeVideoData(int lengthRemoved) {
        if (sectionList == null || sectionList.isEmpty()) {
            return;
        }

        // Only the last section shrinks. After a full parse that is the scan section, which holds
        // everything from the scan marker to the end of the stream, trailing video included. For
        // example, 5,000,000 usable bytes minus 3,000,000 leaves 2,000,000; the byte array itself
        // is kept.
        int index = this.sectionList.size() - 1;
        JpegSection jpegSection = this.sectionList.get(index);
        jpegSection.setDataAvlLength(jpegSection.getDataAvlLength() - lengthRemoved);
        this.sectionList.set(index, jpegSection);
    }

    /**
     * update mpf info
     *
     * @return true or false
     */
    public boolean updateMpfSection() {
        if (sectionList == null || sectionList.isEmpty()) {
            ComparisonHelper.e(TAG, "jpeg sections is empty, not valid jpeg data.");
            return false;
        }

        // The MPF data comes from the reader's own parsed sections, not from the list edited here.
        MpfInfo mpfInfo = reader.getMpfInfo();
        if (mpfInfo == null) {
            return true;
        }

        JpegUtils.updateMpfPrimaryImageSize(mpfInfo, xmpSectionLengthChanged);
        List<JpegSection> updatedSections = JpegUtils.updateSectionMpf(sectionList, mpfInfo);
        if (updatedSections == null) {
            ComparisonHelper.e(TAG, "update mpf section failed.");
            return false;
        }
        sectionList = updatedSections;
        return true;
    }

    /**
     * update xmp info
     *
     * @return true or false
     */
    public boolean updateXmpSection() {
        if (sectionList == null || sectionList.isEmpty()) {
            ComparisonHelper.e(TAG, "jpeg sections is empty, not valid jpeg data.");
            return false;
        }

        // Reads the XMP from the current list. Both the meta and the parsed info are needed,
        // otherwise the step fails.
        Pair<XMPMeta, XmpInfo> xmpInfoPair = JpegUtils.getXmpPair(sectionList);
        XmpInfo xmpInfo = xmpInfoPair == null ? null : xmpInfoPair.second;
        XMPMeta xmpMeta = xmpInfoPair == null ? null : xmpInfoPair.first;
        if (xmpInfo == null || xmpMeta == null) {
            return false;
        }

        updateNormalPhotoXmp(xmpInfo);
        // updateNormalPhotoXmp edits xmpInfo in place, and that edited info then guides removal of
        // the motion photo entries from the meta.
        xmpMeta = XmpGenerator.removeMotionPhotoXmpMeta(xmpMeta, xmpInfo);

        Pair<List<JpegSection>, Integer> objs = JpegUtils.updateSectionXmp(sectionList, xmpMeta);
        if (objs.first == null) {
            ComparisonHelper.e(TAG, "update xmp section failed.");
            return false;
        }
        sectionList = objs.first;
        xmpSectionLengthChanged = objs.second;
        return true;
    }

    /**
     * write jpeg data
     *
     * @return true or false
     */
    public boolean writeJpegData() {
        if (coverFile == null) {
            throw new NullPointerException("coverFile is null");
        }

        boolean result = false;

        // try-with-resources closes the file even when writing fails; an IOException while opening
        // or closing it yields false.
        try (FileOutputStream outputStream = new FileOutputStream(coverFile)) {
            result = JpegUtils.writeJpegFile(outputStream, sectionList);
        } catch (IOException e) {
            ComparisonHelper.e(TAG, "write jpeg error:" + e.getMessage());
            result = false;
        }

        return result;
    }

    /**
     * write jpeg data ,return stream
     *
     * @return inputStream
     */
    public InputStream writeJpegDataStream() {
        InputStream result = null;

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // The boolean from writeJpegFile is not read here; null comes back only on
            // IOException.
            JpegUtils.writeJpegFile(outputStream, sectionList);
            result = new ByteArrayInputStream(outputStream.toByteArray());
        } catch (IOException e) {
            ComparisonHelper.e(TAG, "write jpeg error:" + e.getMessage());
            result = null;
        }

        return result;
    }
}
