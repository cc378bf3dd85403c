package com.lorvodex.cronet_transport_for_okhttp.exception;

import java.io.IOException;

/**
 * A Cronet request that failed in the HTTP layer.
 */
public class CronetHttpException extends IOException {
    public CronetHttpException(String message) {
        super(message);
    }
}
