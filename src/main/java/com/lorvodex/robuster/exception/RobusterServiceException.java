package com.lorvodex.robuster.exception;

/**
 * An upload that the storage service refused, with the service's message.
 */
public class RobusterServiceException extends Exception {
    public RobusterServiceException(String message) {
        super(message);
    }
}
