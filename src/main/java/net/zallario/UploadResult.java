/*
 * Carries the outcome of one upload: a success flag and either an HTTP status or a negative stage
 * code. For failures caused by an exception, it also holds the exception's message, its simple
 * class name and the throwable itself.
 */
package net.zallario;

public final class UploadResult {
    /**
     * Negative codes name the stage that failed, so they cannot collide with HTTP status codes.
     */
    public static final int HTTP_UNKNOWN_ERROR = -1;
    public static final int HTTP_SERIALIZE_ERROR = -2;
    public static final int HTTP_CREATE_ERROR = -3;
    public static final int HTTP_BUILD_ERROR = -4;

    public boolean success;
    public int code;
    public String errorMessage;
    public String errorName;
    public Throwable throwable;

    public static UploadResult failure(int code, Throwable th) {
        UploadResult uploadResult = new UploadResult();
        // For the negative stage codes success comes out false. For example, failure(-2, e) gives
        // code -2, with errorName taken from e's class.
        if (code >= 200 && code < 300) {
            uploadResult.success = true;
        } else {
            uploadResult.success = false;
        }
        uploadResult.code = code;
        String message = th.getMessage();
        uploadResult.errorMessage = message;
        uploadResult.errorName = th.getClass().getSimpleName();
        uploadResult.throwable = th;
        return uploadResult;
    }

    public static UploadResult create(int code, Throwable th) {
        return failure(code, th);
    }

    /** A finished request: 2xx is success, anything else carries the server's message. */
    public static UploadResult create(int code, String message) {
        UploadResult uploadResult = new UploadResult();
        uploadResult.success = code >= 200 && code < 300;
        uploadResult.code = code;
        uploadResult.errorMessage = message;
        return uploadResult;
    }

    @Override
    public final String toString() {
        return "UploadResult{success=" + this.success + ", code=" + this.code + ", errorMessage='" + this.errorMessage + "', errorName='" + this.errorName + "', throwable=" + this.throwable + '}';
    }
}
