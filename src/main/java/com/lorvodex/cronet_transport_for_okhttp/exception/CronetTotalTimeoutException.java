package com.lorvodex.cronet_transport_for_okhttp.exception;

import java.io.IOException;

/**
 * A Cronet request that ran past its whole-call timeout.
 */
public class CronetTotalTimeoutException extends IOException {
    public CronetTotalTimeoutException(String message) {
        super(message);
    }
}
