package com.hihonor.mcs.media.datacenter.livephoto;

/**
 * The TIFF byte-order marks that open the MPF header: "II*\0" (little endian) and "MM\0*" (big
 * endian).
 */
final class Constants {
    static final byte[] LITTLE_ENDIAN_BYTE_ARRAY = {0x49, 0x49, 0x2A, 0x00};
    static final byte[] BIG_ENDIAN_BYTE_ARRAY = {0x4D, 0x4D, 0x00, 0x2A};

    private Constants() {
    }
}
