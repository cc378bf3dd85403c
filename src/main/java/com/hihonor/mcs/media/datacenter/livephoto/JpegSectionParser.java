/*
 * Splits a JPEG byte stream into marker sections, each with its marker byte, declared length,
 * offset and payload. It checks the SOI bytes, then walks the markers one by one and reads each
 * length-prefixed payload until the start-of-scan marker, whose section takes all remaining bytes.
 * With ignoreMpfAllMarks it looks only for an XMP APP1 section and returns it alone. Invalid or
 * truncated input and IO errors give null rather than an exception.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Jpeg para file
 */
class JpegSectionParser {
    private static final String TAG = "MDC_JpegSectionParser";

    /**
     * Only static methods are offered, so no instance is created.
     */
    private JpegSectionParser() {

    }

    /**
     * Read the jpeg non-video data
     *
     * @param inputStream       stream
     * @param ignoreMpfAllMarks only xmp
     * @return list
     */
    public static final List<JpegSection> parseStream(
            InputStream inputStream, boolean ignoreMpfAllMarks) {
        if (inputStream == null) {
            return null;
        }

        return parse(inputStream, ignoreMpfAllMarks);
    }

    private static List<JpegSection> parse(
            InputStream inputStream, boolean ignoreMpfAllMarks) {
        JpegSection section;
        // Counts the bytes consumed so far, so each section's offset points back at its 0xFF
        // marker byte.
        int startOffset = 0;

        try {
            int marker = inputStream.read();
            if (marker != 0xff) {
                ComparisonHelper.e(TAG, "parse not valid jpeg file");
                return null;
            } else {
                startOffset++;
            }

            marker = inputStream.read();
            if (marker != 0xd8) {
                ComparisonHelper.e(TAG, "parse not valid jpeg file, no SOI");
                return null;
            } else {
                startOffset++;
            }

            int b1, b2;
            List<JpegSection> list = new ArrayList<JpegSection>();
            // Each pass reads one marker. If the stream ends before a scan marker, the loop exits
            // and the collected list is returned.
            while ((marker = inputStream.read()) != -1) {
                if (marker != 0xff) {
                    ComparisonHelper.e(TAG, "parse no marker");
                    return null;
                } else {
                    marker = inputStream.read();
                    startOffset += 2; // 0xFF and marker byte
                }

                // Extra 0xFF fill bytes before a marker code are skipped and still counted in the
                // offset.
                while (marker == 0xff) {
                    marker = inputStream.read();
                    startOffset++;
                }

                // 0xDA is start of scan. The entropy-coded data after it has no length field, so
                // all bytes still reported by available() become one section with marker length
                // -1.
                if (marker == 0xda) {
                    // In XMP-only mode, reaching the scan means no accepted XMP APP1 came before
                    // it, so null is returned.
                    if (ignoreMpfAllMarks) {
                        return null;
                    }

                    section = new JpegSection();
                    section.setMarker(marker);
                    section.setOffset(startOffset - 2);
                    int len = inputStream.available();
                    section.setData(new byte[len]);
                    if (inputStream.read(
                            section.getData(), 0, section.getData().length) !=
                            section.getData().length) {
                        return null;
                    } else {
                        section.setMarkerLength(-1);
                        section.setDataAvlLength(len);
                        list.add(section);
                        return list;
                    }
                } else {
                    b1 = inputStream.read();
                    b2 = inputStream.read();
                    startOffset += 2; // length bytes
                    int markerLength;
                    if (b1 == -1 || b2 == -1) {
                        return null;
                    } else {
                        // The length is big-endian and counts its own two bytes: 0x01 0x20 gives
                        // 288, so 286 payload bytes follow.
                        markerLength = (b1 << 8) | b2;
                    }

                    // A value below 2 would give a negative payload size.
                    if (markerLength < 2) {
                        ComparisonHelper.e(TAG, "parse invalid marker length");
                        return null;
                    }

                    // 0xE1 is APP1, the segment type that carries XMP as well as Exif.
                    if (marker == 0xe1) {
                        section = new JpegSection();
                        section.setMarker(marker);
                        section.setMarkerLength(markerLength);
                        // Subtracting 4 steps back over the two length bytes and the two marker
                        // bytes.
                        section.setOffset(startOffset - 4);
                        section.setDataAvlLength(markerLength - 2);
                        section.setData(new byte[markerLength - 2]);
                        // A short read is treated as truncated input and gives null.
                        if (inputStream.read(
                                section.getData(), 0, section.getData().length) !=
                                section.getData().length) {
                            return null;
                        } else {
                            startOffset += section.getData().length;
                        }

                        if (ignoreMpfAllMarks) {
                            // In XMP-only mode the first APP1 that XmpParser accepts is returned
                            // alone; other APP1 sections, Exif for example, are read past and
                            // dropped.
                            if (XmpParser.
                                    isXmpSection(section.getData())) {
                                List<JpegSection> list1 = new ArrayList<JpegSection>();
                                list1.add(section);
                                return list1;
                            }

                            continue;
                        }

                        list.add(section);
                        continue;
                    }

                    section = new JpegSection();
                    section.setMarker(marker);
                    section.setMarkerLength(markerLength);
                    section.setOffset(startOffset - 4);
                    section.setData(new byte[markerLength - 2]);
                    section.setDataAvlLength(markerLength - 2);
                    if (inputStream.read(
                            section.getData(), 0, section.getData().length) !=
                            section.getData().length) {
                        return null;
                    } else {
                        startOffset += section.getData().length;
                    }

                    // Other sections are still read in full so the stream stays aligned on the
                    // next marker, but they are kept only in full mode.
                    if (ignoreMpfAllMarks) {
                        continue;
                    }

                    list.add(section);
                }
            }

            // Ending without a scan marker is logged, yet the list, possibly empty, is still
            // returned.
            ComparisonHelper.e(TAG, "parse no byte for the file");
            return list;
        } catch (IOException e) {
            ComparisonHelper.e(TAG, "parse io fail:" + e.getMessage());
            return null;
        }
    }
}
