package com.lorvodex.skynet.error;

import java.io.IOException;

/**
 * A response that arrived without a body.
 */
public class NullBodyException extends IOException {
    public NullBodyException(String message) {
        super(message);
    }
}
