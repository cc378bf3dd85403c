package com.lorvodex.xhs.xysalvage.error;

/**
 * A salvage request that was not uploaded on purpose; it is reported by its own message only.
 */
public class NotUploadException extends XYSalvageException {

    public NotUploadException(String message) {
        super(message);
    }
}
