package com.lorvodex.robuster.exception;

/**
 * An upload that failed on the client side (bad arguments, no network, a local I/O error), with
 * the uploader's error code.
 */
public class RobusterClientException extends Exception {
    public final int errorCode;

    public RobusterClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
