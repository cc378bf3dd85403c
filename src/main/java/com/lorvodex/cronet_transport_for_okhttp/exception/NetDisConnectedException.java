package com.lorvodex.cronet_transport_for_okhttp.exception;

import java.io.IOException;

/**
 * A request that failed because the device has no network connection.
 */
public class NetDisConnectedException extends IOException {
    public NetDisConnectedException(String message) {
        super(message);
    }
}
