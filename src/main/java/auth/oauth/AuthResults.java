/*
 * Holds one authorization outcome: either a token or an error, along with the Bundle it came from.
 * Each constructor sets one of successResult and errorResult and leaves the other null, so a null
 * check on errorResult tells failure from success, as AuthResultTask does. The single-argument
 * error constructor always leaves bundle null; AuthResultTask uses it when decryption or JSON
 * reading fails. All fields are final and set only in the constructors.
 */
package auth.oauth;

import android.os.Bundle;

/**
 * 认证结果对象
 *
 */
public final class AuthResults {
    public final AccessToken successResult;
    public final ErrorResult errorResult;
    /**
     * 原始数据
     */
    public final Bundle bundle;

    /**
     * 成功构造方法
     *
     * @param bundle 原始数据 {@link Bundle}
     * @param token  令牌对象 {@link AccessToken}
     */
    public AuthResults(Bundle bundle, AccessToken token) {
        this.bundle = bundle;
        this.successResult = token;
        this.errorResult = null;
    }

    /**
     * 错误构造方法
     *
     * @param error 错误对象 {@link ErrorResult}
     */
    public AuthResults(ErrorResult error) {
        this.bundle = null;
        this.successResult = null;
        this.errorResult = error;
    }

    /**
     * 带原始数据的错误构造方法
     *
     * @param bundle 原始数据 {@link Bundle}
     * @param error  错误对象 {@link ErrorResult}
     */
    public AuthResults(Bundle bundle, ErrorResult error) {
        this.bundle = bundle;
        this.successResult = null;
        this.errorResult = error;
    }

    @Override
    public String toString() {
        return "AuthResults{" +
                "successResult=" + successResult +
                ", errorResult=" + errorResult +
                ", bundle=" + bundle +
                '}';
    }

    /**
     * The token fields as read from the callback. payload keeps the raw text they were taken from:
     * either the callback URI string or the decrypted JSON.
     */
    public static final class AccessToken {
        public final String accessToken;
        public final int expiresIn;
        public final String refreshToken;
        public final String tokenType;
        public final String payload;

        public AccessToken(String payload, String accessToken, int expiresIn, String refreshToken, String tokenType) {
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.refreshToken = refreshToken;
            this.tokenType = tokenType;
            this.payload = payload;
        }

        /**
         * Prints a region entry that is always the literal text null, since the class has no
         * region field, and leaves payload out.
         */
        @Override
        public String toString() {
            return "accessToken=" + accessToken +
                    ",expiresIn=" + expiresIn +
                    ",refreshToken=" + refreshToken +
                    ",tokenType=" + tokenType + " " +
                    ",region=" + "null";
        }
    }

    /**
     * 错误结果
     */
    public static final class ErrorResult {
        /**
         * errorCode comes from the bundle's error_code, from the URI's code parameter or from an
         * ErrorCode constant. errorMsg is null when the source carried no message.
         */
        public final int errorCode;
        public final String errorMsg;

        public ErrorResult(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "errorCode=" + errorCode +
                    ", errorMsg='" + errorMsg + '\'' +
                    '}';
        }


    }
}
