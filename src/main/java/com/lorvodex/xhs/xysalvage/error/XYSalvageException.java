package com.lorvodex.xhs.xysalvage.error;

/**
 * Base of the errors of the log and file salvage upload; the message says which step failed.
 */
public class XYSalvageException extends Exception {

    public XYSalvageException(String message) {
        super(message);
    }

    public XYSalvageException(String message, Throwable cause) {
        super(message, cause);
    }
}
