/*
 * Edits a JPEG held as a list of JpegSection objects, one per marker segment, and writes that list
 * back out. getXmpPair returns the first section XmpParser can read. updateSectionXmp and
 * updateSectionMpf build a new XMP APP1 or MPF APP2 section. Each either replaces the existing
 * section of that kind in place or splices the new one in after the last application segment
 * chosen by the find helpers. updateMpfPrimaryImageSize adds a byte count to a size field inside
 * raw MPF bytes. writeJpegFile serialises the sections after a start-of-image marker.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import android.util.Pair;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.options.SerializeOptions;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class JpegUtils {
    private static final String TAG = "MDC_JpegSectionUtils";

    /**
     * Scans from the end so the last matching section wins, and returns -1 when the marker is
     * absent. The callers below add one, so an absent marker becomes insert position 0.
     */
    private static int findLastMarkerIndex(List<JpegSection> sectionList, int marker) {
        int size = sectionList.size();
        for (int index = size - 1; index >= 0; index--) {
            if (sectionList.get(index).getMarker() == marker) {
                return index;
            }
        }
        return -1;
    }

    // Insert position after the last APP2, else APP1, else APP0 section
    private static int findMpfMarkerIndex(List<JpegSection> sectionList) {
        // Example: sections [APP0, APP1, DQT, SOF] contain no APP2, and the last APP1 is at 1, so
        // the MPF section goes at 2. A list with none of the three markers yields 0, the front.
        int lastIndex = findLastMarkerIndex(sectionList, 226);
        if (lastIndex == -1) {
            lastIndex = findLastMarkerIndex(sectionList, 225);
        }
        if (lastIndex == -1) {
            lastIndex = findLastMarkerIndex(sectionList, 224);
        }
        return lastIndex + 1;
    }

    // Insert position after the last APP1, else APP0 section
    private static int findXmpMarkerIndex(List<JpegSection> sectionList) {
        // Uses the same fallback as findMpfMarkerIndex without the APP2 step, so the XMP section
        // lands directly after the last APP1, or after the last APP0 when there is no APP1.
        int lastIndex = findLastMarkerIndex(sectionList, 225);
        if (lastIndex == -1) {
            lastIndex = findLastMarkerIndex(sectionList, 224);
        }
        return lastIndex + 1;
    }

    /**
     * Returns the first section, in list order, that XmpParser turns into a pair. Returns null for
     * a null list or when no section parses.
     */
    public static final Pair<XMPMeta, XmpInfo> getXmpPair(List<JpegSection> sectionList) {
        if (sectionList == null) {
            ComparisonHelper.warn(TAG, "getXmpPair list is null");
            return null;
        }
        for (JpegSection section : sectionList) {
            Pair<XMPMeta, XmpInfo> xmpPair = XmpParser.parseFromSection(section);
            if (xmpPair != null) {
                return xmpPair;
            }
        }
        return null;
    }

    /**
     * Reads the byte-order tag at bytes 4..7, the 4-byte offset after it and the 2-byte count that
     * follows. It then adds updateSize to the 4-byte value at 2 + offset + 8 + count * 12 + 4 and
     * writes the sum back in the buffer's order. Example: offset 8 and count 3 give 10, then 18,
     * then 58 as the patched position. A zero updateSize or empty data returns at once. Any
     * exception, such as a position beyond the data, is logged and setData is not called.
     */
    public static void updateMpfPrimaryImageSize(MpfInfo mpfInfo, int updateSize) {
        boolean isBig;
        if (mpfInfo == null || updateSize == 0) {
            return;
        }
        byte[] mpfData = mpfInfo.getData();
        if (mpfData == null || mpfData.length == 0) {
            ComparisonHelper.warn(TAG, "mpf data is null");
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(mpfData);
            buffer.position(4);
            byte[] endianBytes = new byte[4];
            buffer.get(endianBytes, 0, 4);
            if (Arrays.equals(endianBytes, Constants.LITTLE_ENDIAN_BYTE_ARRAY)) {
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                isBig = false;
            } else if (Arrays.equals(endianBytes, Constants.BIG_ENDIAN_BYTE_ARRAY)) {
                buffer.order(ByteOrder.BIG_ENDIAN);
                isBig = true;
            } else {
                // For an unrecognised tag, byteArrayToInt decodes as little-endian while the
                // buffer keeps its default big-endian order for getShort and the write-back.
                isBig = false;
            }
            byte[] offsetBytes = new byte[4];
            buffer.get(offsetBytes, 0, 4);
            int offset = NumberExt.byteArrayToInt(offsetBytes, isBig);
            int startIndex = 2 + offset;
            int startIndex2 = startIndex + 4 + 4;
            short indexCount = buffer.getShort();
            int startIndex3 = startIndex2 + (indexCount * 12) + 4;
            byte[] sizeBytes = new byte[4];
            buffer.position(startIndex3);
            buffer.get(sizeBytes, 0, 4);
            int updatedSize = updateSize + NumberExt.byteArrayToInt(sizeBytes, isBig);
            byte[] updateByte = NumberExt.toByteArray(updatedSize, buffer.order());
            buffer.position(startIndex3);
            buffer.put(updateByte);
            mpfInfo.setData(buffer.array());
        } catch (Exception e) {
            ComparisonHelper.error(TAG, "updateMpfPrimaryImgSize failed: " + e.getMessage());
        }
    }

    /**
     * Returns null for a null list, a list of one section or fewer, a null MPF or empty MPF data.
     * Otherwise it replaces the first APP2 that MpfParser recognises and returns that same list,
     * or returns a new list with the section spliced in at findMpfMarkerIndex.
     */
    public static List<JpegSection> updateSectionMpf(List<JpegSection> sectionList, MpfInfo mPF) {
        if (sectionList == null || sectionList.size() <= 1 || mPF == null) {
            return null;
        }
        byte[] mpfData = mPF.getData();
        if (mpfData == null || mpfData.length <= 0) {
            ComparisonHelper.warn(TAG, "mpf data is null");
            return null;
        }
        JpegSection mpfSection = new JpegSection();
        mpfSection.setMarker(226);
        // The JPEG length field counts its own two bytes, so the stored length is the data length
        // plus 2.
        mpfSection.setMarkerLength(mpfData.length + 2);
        mpfSection.setData(mpfData);
        mpfSection.setDataAvlLength(mpfData.length);
        int sectionCount = sectionList.size();
        for (int index = 0; index < sectionCount; index++) {
            JpegSection section = sectionList.get(index);
            if (section.getMarker() == 226 && MpfParser.isMpfSection(sectionList.get(index).getData())) {
                // Replacement mutates the caller's list, so that list must support set. The
                // insertion path below leaves the input list untouched and copies it into a new
                // one.
                sectionList.set(index, mpfSection);
                return sectionList;
            }
        }
        List<JpegSection> newSectionList = new ArrayList<>();
        int insertIndex = findMpfMarkerIndex(sectionList);
        newSectionList.addAll(sectionList.subList(0, insertIndex));
        newSectionList.add(mpfSection);
        newSectionList.addAll(sectionList.subList(insertIndex, sectionList.size()));
        return newSectionList;
    }

    /**
     * The Integer is the change in total file size. On replacement it is the new length minus the
     * old one; on insertion it is the new marker length plus the two marker bytes. Every failure
     * returns (null, 0).
     */
    public static Pair<List<JpegSection>, Integer> updateSectionXmp(List<JpegSection> sectionList, XMPMeta xmp) {
        if (sectionList == null || sectionList.size() <= 1) {
            return new Pair<>(null, 0);
        }
        try {
            // Compact serialisation without the packet wrapper keeps the APP1 payload small. Any
            // XMPException is caught below and reported as (null, 0).
            byte[] xmpData = XMPMetaFactory.serializeToBuffer(xmp, new SerializeOptions().setOmitPacketWrapper(true).setUseCompactFormat(true));
            if (xmpData == null) {
                ComparisonHelper.warn(TAG, "serializeToBuffer null");
                return new Pair<>(null, 0);
            }
            // The XMP namespace identifier and its terminating NUL, 29 bytes in all, prefix the
            // packet so readers recognise the APP1 payload as XMP. Example: a 1000-byte packet
            // gives 1029 data bytes and a length field of 1031. On insertion that is a size change
            // of 1033.
            byte[] headerBytes = "http://ns.adobe.com/xap/1.0/\0".getBytes(StandardCharsets.UTF_8);
            byte[] xmpData2 = new byte[headerBytes.length + xmpData.length];
            System.arraycopy(headerBytes, 0, xmpData2, 0, headerBytes.length);
            System.arraycopy(xmpData, 0, xmpData2, headerBytes.length, xmpData.length);
            JpegSection xmpSection = new JpegSection();
            xmpSection.setMarker(225);
            xmpSection.setMarkerLength(xmpData2.length + 2);
            xmpSection.setData(xmpData2);
            xmpSection.setDataAvlLength(xmpData2.length);
            int sectionCount = sectionList.size();
            for (int index = 0; index < sectionCount; index++) {
                if (sectionList.get(index).getMarker() == 225 && XmpParser.isXmpSection(sectionList.get(index).getData())) {
                    // Example: an old length field of 900 replaced by the new 1031 reports a
                    // change of 131.
                    int oldLen = sectionList.get(index).getMarkerLength();
                    sectionList.set(index, xmpSection);
                    return new Pair<>(sectionList, Integer.valueOf(xmpSection.getMarkerLength() - oldLen));
                }
            }
            List<JpegSection> newSectionList = new ArrayList<>();
            int insertIndex = findXmpMarkerIndex(sectionList);
            newSectionList.addAll(sectionList.subList(0, insertIndex));
            newSectionList.add(xmpSection);
            newSectionList.addAll(sectionList.subList(insertIndex, sectionList.size()));
            return new Pair<>(newSectionList, Integer.valueOf(xmpSection.getMarkerLength() + 2));
        } catch (XMPException e) {
            return new Pair<>(null, 0);
        }
    }

    /**
     * Writes the two start-of-image bytes, then each section as 0xFF and its marker. A big-endian
     * two-byte length follows only when markerLength is positive, then the first dataAvlLength
     * bytes of its data. Returns false on null input or any write exception; the stream may then
     * hold a partial image. The stream is not closed here.
     */
    public static boolean writeJpegFile(OutputStream output, List<JpegSection> sectionList) {
        if (output == null || sectionList == null) {
            return false;
        }
        try {
            output.write(255);
            output.write(216);
            for (JpegSection section : sectionList) {
                output.write(255);
                output.write(section.getMarker());
                int markerLen = section.getMarkerLength();
                if (markerLen > 0) {
                    output.write(markerLen >> 8);
                    output.write(markerLen & 255);
                }
                output.write(section.getData(), 0, section.getDataAvlLength());
            }
            return true;
        } catch (Exception e) {
            ComparisonHelper.error(TAG, "writeJpegFile error:" + e.getMessage());
            return false;
        }
    }
}
