/*
 * Pairs each send outcome with a numeric code and a message; SUCCESS is 0 and the errors run from
 * 60 upward.
 */
package app.longlink.send;

/**
 * Result code.
 */
public enum ResultCode {
    SUCCESS(0, "success."),
    E_TIMEOUT(60, "timeout."),
    E_SIZE_LIMIT(61, "binder transaction size limit, max size is 1M."),
    E_NOT_START(62, "please start client first."),
    E_SERVICE_KILL(63, "service has been killed."),
    E_BIZ_IS_EMPTY(64, "biz is empty."),
    E_LOGIN_INFO_ERROR(65, "login info error"),
    E_NO_SERVICE_ID(67, "no service id"),
    E_PARAMS_ERROR(68, "params error."),
    E_PROCESS_CHANCE(69, "change to subprocess."),
    E_SERVICE_IS_NULL(70, "service is null"),
    E_AIDL_TIMEOUT_ERROR(71, "aidl timeout error."),
    E_AIDL_SEND_ERROR(72, "aidl send error."),
    E_AIDL_TASK_FAILURE_LIMIT(73, "aidl task count limit."),
    E_SUBPROCESS_INIT_ERROR(74, "subprocess init error"),
    E_TAGS_IS_EMPTY(125, "tags is empty."),
    ;
    /**
     * Codes are not tied to ordinals: E_TIMEOUT has ordinal 1 but code 60, 66 is unused and the
     * last jumps to 125, so compare with getCode(), never ordinal().
     */
    private final int code;
    private final String msg;

    ResultCode(final int code, final String msg) {
        this.code = code;
        this.msg = msg;
    }

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }
}
