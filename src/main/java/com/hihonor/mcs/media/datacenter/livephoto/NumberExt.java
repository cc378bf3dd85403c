/*
 * Converts four-byte integers of the MPF header to and from either byte order through ByteBuffer.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Four-byte integers of the MPF header in either byte order.
 */
final class NumberExt {
    private NumberExt() {
    }

    /**
     * Reads only bytes 0 to 3: {0, 0, 0, 0x2A} gives 42 when isBig, otherwise 0x2A000000.
     */
    static int byteArrayToInt(byte[] bytes, boolean isBig) {
        return ByteBuffer.wrap(bytes, 0, 4).order(isBig ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).getInt();
    }

    static byte[] toByteArray(int value, ByteOrder order) {
        return ByteBuffer.allocate(4).order(order).putInt(value).array();
    }
}
