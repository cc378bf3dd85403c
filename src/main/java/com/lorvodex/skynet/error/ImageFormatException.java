package com.lorvodex.skynet.error;

import java.io.IOException;

/**
 * An image response whose bytes are not in a format it claims.
 */
public class ImageFormatException extends IOException {
    public ImageFormatException(String message) {
        super(message);
    }
}
