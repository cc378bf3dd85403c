package com.lorvodex.cronet_transport_for_okhttp.exception;

import java.io.IOException;

/**
 * A Cronet request that timed out while connecting.
 */
public class CronetConnTimeoutException extends IOException {
    public CronetConnTimeoutException(String message) {
        super(message);
    }
}
