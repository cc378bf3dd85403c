/*
 * Result of a native call: an integer code, optional data and a message. Factory builds every
 * instance, mapping known codes to fixed messages and falling back to "native error <code>"; the
 * outer static methods delegate to Factory, and failure and error behave the same.
 */
package app.horizon.result;

public final class NativeResult {
    public static final Factory EMPTY_FACTORY = new Factory();
    public final int code;
    public final Object data;
    public final String message;

    public static final class Factory {
        /**
         * Unlisted codes get a generated message; for example code 7 yields "native error 7".
         */
        public static String errorMessage(int code) {
            switch (code) {
                case -15000:
                    return "native error unknown";
                case 0:
                    return "Success";
                case -1:
                    return "Failed";
                case -12002:
                    return "native wrong args";
                case -12001:
                    return "native lack of args";
                case -10000:
                    return "native method not support";
                case -11000:
                    return "native execution wrong";
                case -14998:
                    return "MethodWithoutExecutionAuthority";
                default:
                    return "native error " + code;
            }
        }

        public static NativeResult success(Object any) {
            return new NativeResult(0, any, errorMessage(0));
        }

        /**
         * A null message is replaced by the standard text for the code, and a failure result
         * always carries null data.
         */
        public static NativeResult failure(int code, String message) {
            if (message == null) {
                message = errorMessage(code);
            }
            // Flag 2 lacks bit 4, so the three-argument constructor below keeps the message as
            // given.
            return new NativeResult(code, message, 2);
        }
    }

    public static NativeResult success(Object any) {
        return Factory.success(any);
    }

    public static NativeResult failure(int code, String message) {
        return Factory.failure(code, message);
    }

    public static NativeResult error(int code, String message) {
        return Factory.failure(code, message);
    }

    /**
     * Unlike failure, this always uses the standard message for the code and carries no data.
     */
    public static NativeResult fromCode(int code) {
        return new NativeResult(code, null, Factory.errorMessage(code));
    }

    public static String errorMessage(int code) {
        return Factory.errorMessage(code);
    }

    public NativeResult(int i, Object obj, String str) {
        this.code = i;
        this.data = obj;
        this.message = str;
    }

    /**
     * When bit 4 of the flag is set the message becomes an empty string; data is always null on
     * this path.
     */
    public NativeResult(int i, String str, int i2) {
        this(i, null, (i2 & 4) != 0 ? "" : str);
    }
}
