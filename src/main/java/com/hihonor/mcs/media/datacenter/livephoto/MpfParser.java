package com.hihonor.mcs.media.datacenter.livephoto;

/**
 * Recognises a JPEG APP2 segment payload as MPF by its "MPF\0" identifier.
 */
final class MpfParser {
    private static final byte[] MPF_IDENTIFIER = {'M', 'P', 'F', 0};

    private MpfParser() {
    }

    static boolean isMpfSection(byte[] data) {
        if (data == null || data.length < MPF_IDENTIFIER.length) {
            return false;
        }
        for (int i = 0; i < MPF_IDENTIFIER.length; i++) {
            if (data[i] != MPF_IDENTIFIER[i]) {
                return false;
            }
        }
        return true;
    }

    /** The segment's MPF info, or null when the payload is not MPF. */
    static MpfInfo parseFromBuffer(byte[] data) {
        return isMpfSection(data) ? new MpfInfo(data) : null;
    }
}
