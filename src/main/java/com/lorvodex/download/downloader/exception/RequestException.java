package com.lorvodex.download.downloader.exception;

/**
 * A download step that failed, with the status the task finishes with (1004 paused, 1007 cancelled,
 * 10xx download errors, or the HTTP code).
 */
public class RequestException extends Exception {
    private final int finalStatus;

    public RequestException(int finalStatus, String message) {
        super(message);
        this.finalStatus = finalStatus;
    }

    public RequestException(int finalStatus, Throwable cause) {
        super(cause);
        this.finalStatus = finalStatus;
    }

    public int getFinalStatus() {
        return finalStatus;
    }
}
