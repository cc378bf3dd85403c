/*
 * Reads motion-photo metadata out of XMP packets and can write an XMP string back into an image
 * file. There are two read paths: getXmpInfo pulls the Exif "Xmp" attribute from a stream, and
 * parseFromSection cuts the packet out of a raw JPEG section. Both paths end in
 * parseMotionPhotoXmpData, which reads the camera properties with defaults and walks the container
 * directory through parserContainerItem to fill an XmpInfo. A static initializer registers the
 * namespace prefixes that the prefixed property paths rely on. Every failure is logged and
 * reported as null, or ignored on write, and nothing is thrown to callers.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import logging.Logger;

import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Pair;

import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPSchemaRegistry;


import com.adobe.xmp.XMPException;

import com.adobe.xmp.properties.XMPProperty;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;


class XmpParser {
    private static final String TAG = "MDC_XmpParser";
    /**
     * This is the process-wide registry shared with the XMP library, so the prefixes registered
     * below are visible to every parse.
     */
    private static XMPSchemaRegistry registry = XMPMetaFactory.getSchemaRegistry();

    static {
        // These registrations let paths such as "Container:Directory" and "Item:Mime" resolve. If
        // registration fails, the error is only logged, and later lookups that use those prefixes
        // may then fail.
        try {
            registry.registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera");
            registry.registerNamespace("http://ns.google.com/photos/1.0/container/", "Container");
            registry.registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item");
        } catch (XMPException e) {
            StringBuilder builder = new StringBuilder("exception   --->   ");
            builder.append(e.getMessage());
            Logger.d(TAG, builder.toString());
        }
    }

    public XmpParser() {}

    /**
     * Index just past the last '>' that does not close a "?>" processing instruction.
     */
    private static int getXMPContentEnd(byte[] data) {
        // The scan runs backward and stops at index 1, so data[length - 1] stays in range. For a
        // packet ending in "</x:xmpmeta>" followed by a newline and "<?xpacket end='w'?>", the
        // final '>' is skipped because a '?' precedes it. The scan then returns the index just
        // past the '>' of "</x:xmpmeta>", which drops the trailer.
        for (int length = data.length - 1; 1 <= length; length--) {
            if (data[length] == 62 && data[length - 1] != 63) {
                return length + 1;
            }
        }
        // If no such '>' exists, including for arrays shorter than two bytes, the whole array is
        // kept.
        return data.length;
    }

    public static XmpInfo getXmpInfo(InputStream inputStream) {
        XmpInfo xmpInfo = null;
        if (inputStream == null) {
            return null;
        }
        try {
            // ExifInterface reads the stream to find the attribute, so the stream is consumed and
            // is not reset here.
            String xmp = new ExifInterface(inputStream).getAttribute("Xmp");
            if (TextUtils.isEmpty(xmp)) {
                return null;
            }
            byte[] bytes = xmp.getBytes(StandardCharsets.UTF_8);
            XMPMeta parse = XMPMetaFactory.parseFromBuffer(bytes);
            XMPSchemaRegistry schemaRegistry = XMPMetaFactory.getSchemaRegistry();
            // Only the XmpInfo half of the pair is returned. A null pair, meaning a parse or
            // number error, yields null.
            Pair<XMPMeta, XmpInfo> parseMotionPhotoXmpData = parseMotionPhotoXmpData(parse);
            if (parseMotionPhotoXmpData != null) {
                xmpInfo = parseMotionPhotoXmpData.second;
            }
            return xmpInfo;
        } catch (IOException | XMPException e) {
            StringBuilder builder = new StringBuilder("getXmpInfo error:");
            builder.append(e.getMessage());
            Logger.d(TAG, builder.toString());
            return null;
        }
    }

    private static XMPMeta getXmpMeta(JpegSection jpegSection) {
        // This guard guarantees at least 29 bytes before the header is skipped.
        if (!isXmpSection(jpegSection.getData())) {
            return null;
        }
        try {
            // skip the 29-byte XMP namespace header
            int contentLength = getXMPContentEnd(jpegSection.getData()) - 29;
            // The header checked by isXmpSection contains no '>' byte, so the end index is at
            // least 29 and the length is never negative.
            byte[] content = new byte[contentLength];
            System.arraycopy(jpegSection.getData(), 29, content, 0, contentLength);
            return XMPMetaFactory.parseFromBuffer(content);
        } catch (XMPException e) {
            StringBuilder builder = new StringBuilder("getXmpMeta exception:");
            builder.append(e.getMessage());
            Logger.warn(TAG, builder.toString());
            return null;
        }
    }

    public static final boolean isXmpSection(byte[] data) {
        // Data shorter than the 29-byte header, or longer than 65502 bytes, is rejected before any
        // copy. This avoids an out-of-range arraycopy.
        if (data.length >= 29 && data.length <= 65502) {
            byte[] header = new byte[29];
            System.arraycopy(data, 0, header, 0, 29);
            // The header is decoded as UTF-8 and compared ignoring case, including the trailing
            // NUL character.
            return "http://ns.adobe.com/xap/1.0/\0".equalsIgnoreCase(new String(header, Charset.forName("UTF-8")));
        }
        return false;
    }

    /**
     * This returns null when the section is not XMP or its packet fails to parse. Otherwise it
     * returns the parsed meta together with its extracted info.
     */
    public static Pair<XMPMeta, XmpInfo> parseFromSection(JpegSection jpegSection) {
        XMPMeta xmpMeta = getXmpMeta(jpegSection);
        if (xmpMeta == null) {
            return null;
        }
        return parseMotionPhotoXmpData(xmpMeta);
    }

    private static Pair<XMPMeta, XmpInfo> parseMotionPhotoXmpData(XMPMeta meta) {
        try {
            XmpInfo xmpInfo = new XmpInfo();
            String value;
            XMPProperty property = meta.getProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto");
            // Absent properties, or properties with null values, fall back to defaults: 0 for the
            // two flags, -1 for the presentation timestamp, 0 for trim start and 1000000 for trim
            // end. A non-numeric value throws NumberFormatException, which the catch below turns
            // into null for the whole result.
            int motionPhoto = (property == null || (value = property.getValue()) == null) ? 0 : Integer.parseInt(value);
            XMPProperty property2 = meta.getProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion");
            int motionPhotoVersion = (property2 == null || (value = property2.getValue()) == null) ? 0 : Integer.parseInt(value);
            XMPProperty property3 = meta.getProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoPresentationTimestampUs");
            long presentationTimestampUs = (property3 == null || (value = property3.getValue()) == null) ? -1L : Long.parseLong(value);
            XMPProperty property4 = meta.getProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVideoTrimStartUs");
            long videoStartUs = (property4 == null || (value = property4.getValue()) == null) ? 0L : Long.parseLong(value);
            XMPProperty property5 = meta.getProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVideoTrimEndUs");
            long videoEndUs = (property5 == null || (value = property5.getValue()) == null) ? 1000000L : Long.parseLong(value);
            xmpInfo.setMotionPhoto(motionPhoto);
            xmpInfo.setMotionPhotoVersion(motionPhotoVersion);
            xmpInfo.setMotionPhotoPresentationTimestampUs(presentationTimestampUs);
            xmpInfo.setVideoStartUs(videoStartUs);
            xmpInfo.setVideoEndUs(videoEndUs);
            // The item list is set only when the directory has entries, so with no directory the
            // list stays at whatever XmpInfo holds by default.
            int countArrayItems = meta.countArrayItems("http://ns.google.com/photos/1.0/container/", "Container:Directory");
            if (countArrayItems > 0) {
                ArrayList<XmpInfo.ContainerItem> arrayList = new ArrayList<>();
                for (int i = 0; i < countArrayItems; i++) {
                    XmpInfo.ContainerItem parserContainerItem = parserContainerItem(meta, i);
                    if (parserContainerItem == null) {
                        // A single unreadable item discards the whole result, not just that entry.
                        return null;
                    }
                    // An item without a mime type gets an empty string in parserContainerItem, so
                    // it never counts as video. When several video items exist, the last one's
                    // length wins.
                    if (parserContainerItem.getMimeType().startsWith("video")) {
                        xmpInfo.setMotionPhotoVideoLength(parserContainerItem.getLength());
                    }
                    arrayList.add(parserContainerItem);
                }
                xmpInfo.setItemList(arrayList);
            }
            return new Pair<>(meta, xmpInfo);
        } catch (XMPException | NumberFormatException e) {
            StringBuilder builder = new StringBuilder("parseMotionPhotoXmpData exception: ");
            builder.append(e.getMessage());
            Logger.d(TAG, builder.toString());
            return null;
        }
    }

    private static XmpInfo.ContainerItem parserContainerItem(XMPMeta meta, int i) {
        String value;
        XmpInfo.ContainerItem containerItem = new XmpInfo.ContainerItem();
        try {
            // XMP array indices are 1-based, so i = 0 builds
            // "Container:Directory[1]/Container:Item".
            String itemPath = "Container:Directory[" + (i + 1) + "]/Container:Item";
            XMPProperty structField = meta.getStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Item:Mime");
            String str = "";
            // A missing mime or semantic field becomes an empty string rather than null.
            if (structField != null && (value = structField.getValue()) != null) {
                str = value;
            }
            containerItem.setMimeType(str);
            XMPProperty structField2 = meta.getStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Item:Semantic");
            String semantic = "";
            if (structField2 != null && (value = structField2.getValue()) != null) {
                semantic = value;
            }
            containerItem.setSemantic(semantic);
            XMPProperty structField3 = meta.getStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Item:Length");
            int length = 0;
            if (structField3 != null && (value = structField3.getValue()) != null) {
                // NumberFormatException is not caught here. It propagates to
                // parseMotionPhotoXmpData, which then returns null.
                length = Integer.parseInt(value);
            }
            containerItem.setLength(length);
            XMPProperty structField4 = meta.getStructField("http://ns.google.com/photos/1.0/container/", itemPath, "http://ns.google.com/photos/1.0/container/item/", "Item:Padding");
            int padding = 0;
            if (structField4 != null && (value = structField4.getValue()) != null) {
                padding = Integer.parseInt(value);
            }
            containerItem.setPadding(padding);
        } catch (XMPException e) {
            StringBuilder builder = new StringBuilder("parserContainerItem fail: ");
            builder.append(e.getMessage());
            Logger.warn(TAG, builder.toString());
            return null;
        }
        return containerItem;
    }

    /**
     * This overwrites the file's Exif "Xmp" attribute and saves in place. A null file is a no-op,
     * and an IOException is logged and swallowed, so callers cannot tell whether the write
     * happened.
     */
    public static void setXmpStr(File file, String str) {
        if (file == null) {
            return;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(file);
            exifInterface.setAttribute("Xmp", str);
            exifInterface.saveAttributes();
        } catch (IOException e) {
            StringBuilder builder = new StringBuilder("setXmpInfo error:");
            builder.append(e.getMessage());
            Logger.warn(TAG, builder.toString());
        }
    }
}
