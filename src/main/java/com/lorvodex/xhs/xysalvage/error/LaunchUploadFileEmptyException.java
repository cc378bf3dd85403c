package com.lorvodex.xhs.xysalvage.error;

/**
 * A launch-time upload that found no files to send.
 */
public class LaunchUploadFileEmptyException extends XYSalvageException {

    public LaunchUploadFileEmptyException(String message) {
        super(message);
    }
}
