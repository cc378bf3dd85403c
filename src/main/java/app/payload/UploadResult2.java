/*
 * Immutable outcome of an upload run, built through Builder, whose fields default to status OK
 * with an empty tag and message.
 */
package app.payload;

public final class UploadResult2 {
    public final String message;
    public final Throwable error;
    public final String tag;


    public static final class Builder {

        public int retryCount;
        public ResultStatus status;
        public int errorCode;
        public Throwable error;
        public String tag;
        public String message;


        public Builder() {
            Builder.this.status = ResultStatus.OK;

            Builder.this.tag = "";
            Builder.this.message = "";

        }

        public final UploadResult2 build() {
            return new UploadResult2( this.tag, this.status, this.message, this.error, this.retryCount, this.errorCode);
        }

    }

    /**
     * Only tag, message and error are stored; status, retryCount and code are accepted but kept in
     * no field, so a result shows failure only through a non-null error.
     */
    public UploadResult2(String tag, ResultStatus status, String message, Throwable error, int retryCount, int code) {

        this.tag = tag;
        this.message = message;
        this.error = error;
    }

    public enum ResultStatus {
        OK,
        BAD;

        private ResultStatus() {
        }
    }
}
