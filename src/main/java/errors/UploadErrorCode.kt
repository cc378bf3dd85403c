package errors

/**
 * The uploader's own failure codes, passed to its listeners as code (as text) and message.
 */
enum class UploadErrorCode(val code: Int, val errorMsg: String) {
    INTERNAL_ERROR(-1000, "internal error"),
    INVALID_ARGUMENT(-1001, "invalid argument"),
    BAD_REQUEST(-1002, "bad request"),
    TIMEOUT(-1003, "upload timeout"),
    USER_CANCELLED(-1004, "upload cancelled by user"),
    MIX_TOKEN_ERROR(-1005, "no usable token for the upload"),
    UNAVAILABLE_TOKEN_ERROR(-1006, "no available token"),
    FILE_ID_ERROR(-1007, "file id error"),
    QINIU_ERROR(-1008, "qiniu upload error"),
    QINIU_TOKEN_EXPIRED(401, "qiniu token expired"),
    TENCENT_TOKEN_EXPIRED(403, "tencent token expired");

    companion object {
        /**
         * A Qiniu failure is reported with its HTTP status as the code, so that an expired Qiniu
         * token (401) matches [QINIU_TOKEN_EXPIRED].
         */
        @JvmStatic
        fun concatQiniuErrorCode(statusCode: Int): Int = statusCode
    }
}
