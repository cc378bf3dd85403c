package com.lorvodex.cronet_transport_for_okhttp.exception;

import java.io.IOException;

/**
 * A Cronet request that timed out waiting for the response's first byte.
 */
public class CronetTTFBTimeoutException extends IOException {
    public CronetTTFBTimeoutException(String message) {
        super(message);
    }
}
