package com.lorvodex.skynet.error;

import java.io.IOException;

/**
 * An image response whose content type is not an image type.
 */
public class ImageContentTypeException extends IOException {
    public ImageContentTypeException(String message) {
        super(message);
    }
}
