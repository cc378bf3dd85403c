package com.hihonor.mcs.media.datacenter.livephoto;

/**
 * One marker segment of a jpeg file: its marker, where it starts, its length field and its data
 * (of which dataAvlLength bytes are valid).
 */
class JpegSection {
    private int marker;
    private int offset;
    private int markerLength;
    private byte[] data;
    private int dataAvlLength;

    public int getMarker() {
        return marker;
    }

    public void setMarker(int marker) {
        this.marker = marker;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMarkerLength() {
        return markerLength;
    }

    public void setMarkerLength(int markerLength) {
        this.markerLength = markerLength;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getDataAvlLength() {
        return dataAvlLength;
    }

    public void setDataAvlLength(int dataAvlLength) {
        this.dataAvlLength = dataAvlLength;
    }
}
