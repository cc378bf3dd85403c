package com.lorvodex.skynet.error;

import java.io.IOException;

/**
 * A response body whose CRC32 checksum does not match the one the server sent.
 */
public class Crc32Exception extends IOException {
    public Crc32Exception(String message) {
        super(message);
    }
}
