package net.zallario;

public final class UploadResult {
    public boolean success;
    public int code;
    public String errorMessage;
    public String errorName;
    public Throwable throwable;

    /**
     * Shown callers pass negative codes, so success is false; errorMessage may be null when the
     * throwable has no message.
     */
    public static UploadResult failure(int code, Throwable th) {
        UploadResult uploadResult = new UploadResult();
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

    @Override
    public final String toString() {
        return "UploadResult{success=" + this.success + ", code=" + this.code + ", errorMessage='" + this.errorMessage + "', errorName='" + this.errorName + "', throwable=" + this.throwable + '}';
    }
}
