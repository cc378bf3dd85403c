package com.hihonor.mcs.media.datacenter.livephoto;

/**
 * The payload of a JPEG's MPF (Multi-Picture Format) APP2 segment: the "MPF\0" identifier, then
 * the TIFF-style header and index IFD.
 */
public class MpfInfo {
    private byte[] data;

    public MpfInfo(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
