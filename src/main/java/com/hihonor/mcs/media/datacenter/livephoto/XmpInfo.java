/*
 * Holds the motion-photo values that XmpGenerator writes into XMP: flag, version, presentation
 * timestamp, trim start and end in microseconds, video length and an ordered list of container
 * items. createMotionPhotoXmpInfo builds a ready instance with a JPEG primary item followed by the
 * video item, and setters can change any field later. The item list is kept as the reference
 * passed in, and nothing is synchronized.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class XmpInfo {
    /**
     * Null until set; getMotionPhotoPadding treats null as zero padding.
     */
    private List<ContainerItem> itemList;
    private int motionPhoto;
    private int motionPhotoVersion;
    private int motionPhotoVideoLength;
    /**
     * -1 means no presentation timestamp; createMotionPhotoXmpInfo stores it for any negative
     * input.
     */
    private long motionPhotoPresentationTimestampUs = -1;
    /**
     * Until a setter or createMotionPhotoXmpInfo replaces them, these defaults describe a trim
     * window from 0 to 1000000 µs.
     */
    private long videoStartUs = 0;
    private long videoEndUs = 1000000;

    public XmpInfo() {
    }

    /**
     * One directory entry: MIME type, semantic role, byte length and padding, written by
     * XmpGenerator as Item:Mime, Item:Semantic, Item:Length and Item:Padding.
     */
    public static final class ContainerItem {
        private int length;
        private int padding;
        private String mimeType;
        private String semantic;

        public ContainerItem(String str, String str2, int i, int i2) {
            this.mimeType = str;
            this.semantic = str2;
            this.length = i;
            this.padding = i2;
        }

        public int getLength() {
            return this.length;
        }

        public String getMimeType() {
            return this.mimeType;
        }

        public int getPadding() {
            return this.padding;
        }

        public String getSemantic() {
            return this.semantic;
        }

        public void setLength(int i) {
            this.length = i;
        }

        public void setMimeType(String str) {
            this.mimeType = str;
        }

        public void setPadding(int i) {
            this.padding = i;
        }

        public void setSemantic(String str) {
            this.semantic = str;
        }

        /**
         * Leaves mimeType and semantic null, with length and padding at zero.
         */
        public ContainerItem() {
            this.length = 0;
            this.padding = 0;
        }
    }

    // Times are given in milliseconds and stored in microseconds.
    public static XmpInfo createMotionPhotoXmpInfo(int i, int i2, int i3, String str, int i4) {
        XmpInfo xmpInfo = new XmpInfo();
        xmpInfo.setMotionPhoto(1);
        xmpInfo.setMotionPhotoVersion(1);
        if (i3 < 0) {
            xmpInfo.setMotionPhotoPresentationTimestampUs(-1L);
        } else {
            xmpInfo.setMotionPhotoPresentationTimestampUs(i3 * 1000L);
        }
        xmpInfo.setMotionPhotoVideoLength(i4);
        xmpInfo.setVideoStartUs(i * 1000L);
        xmpInfo.setVideoEndUs((i + i2) * 1000L);
        ArrayList<ContainerItem> arrayList = new ArrayList<>();
        // The primary entry comes first with length 0; the video entry follows with length i4, and
        // both have padding 0.
        arrayList.add(new ContainerItem("image/jpeg", "Primary", 0, 0));
        arrayList.add(new ContainerItem(str, "MotionPhoto", i4, 0));
        xmpInfo.setItemList(arrayList);
        return xmpInfo;
    }

    /**
     * Returns the padding of the first item whose semantic is MotionPhoto, or 0 when the list is
     * null or has no such item. For instances built by createMotionPhotoXmpInfo the result is 0.
     */
    public int getMotionPhotoPadding() {
        List<ContainerItem> list = this.itemList;
        if (list == null) {
            return 0;
        }
        Iterator<ContainerItem> it = list.iterator();
        while (it.hasNext()) {
            ContainerItem next = it.next();
            if ("MotionPhoto".equals(next.getSemantic())) {
                return next.getPadding();
            }
        }
        return 0;
    }

    public List<ContainerItem> getItemList() {
        return this.itemList;
    }

    public int getMotionPhoto() {
        return this.motionPhoto;
    }

    public long getMotionPhotoPresentationTimestampUs() {
        return this.motionPhotoPresentationTimestampUs;
    }

    public int getMotionPhotoVersion() {
        return this.motionPhotoVersion;
    }

    public int getMotionPhotoVideoLength() {
        return this.motionPhotoVideoLength;
    }

    public long getVideoEndUs() {
        return this.videoEndUs;
    }

    public long getVideoStartUs() {
        return this.videoStartUs;
    }

    public void setItemList(List<ContainerItem> list) {
        this.itemList = list;
    }

    public void setMotionPhoto(int i) {
        this.motionPhoto = i;
    }

    public void setMotionPhotoPresentationTimestampUs(long j2) {
        this.motionPhotoPresentationTimestampUs = j2;
    }

    public void setMotionPhotoVersion(int i) {
        this.motionPhotoVersion = i;
    }

    public void setMotionPhotoVideoLength(int i) {
        this.motionPhotoVideoLength = i;
    }

    public void setVideoEndUs(long j2) {
        this.videoEndUs = j2;
    }

    public void setVideoStartUs(long j2) {
        this.videoStartUs = j2;
    }
}
