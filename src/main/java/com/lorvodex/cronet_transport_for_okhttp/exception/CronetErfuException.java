package com.lorvodex.cronet_transport_for_okhttp.exception;

import java.io.IOException;

/**
 * A Cronet request that the network stack failed with an ERR_ error code.
 */
public class CronetErfuException extends IOException {
    public CronetErfuException(String message) {
        super(message);
    }
}
