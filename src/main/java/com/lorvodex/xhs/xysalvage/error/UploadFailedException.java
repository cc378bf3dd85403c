package com.lorvodex.xhs.xysalvage.error;

/**
 * An upload of salvaged files that did not complete: some file failed to upload.
 */
public class UploadFailedException extends XYSalvageException {

    public UploadFailedException(String message) {
        super(message);
    }
}
