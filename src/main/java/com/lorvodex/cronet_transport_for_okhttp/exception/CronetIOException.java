package com.lorvodex.cronet_transport_for_okhttp.exception;

import java.io.IOException;

/**
 * A Cronet request that failed reading or writing its streams.
 */
public class CronetIOException extends IOException {
    public CronetIOException(String message) {
        super(message);
    }
}
