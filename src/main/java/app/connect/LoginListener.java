/*
 * Login lifecycle states, including the transitional logging-in and logging-out phases, and a
 * listener that receives each new state.
 */
package app.connect;

/**
 * 登录状态监听器
 */
public interface LoginListener {
    enum LoginState {
        LOGIN_IDLE,
        LOGGING_IN,
        LOGGED_IN,
        LOGGING_OUT,
        LOGGED_OUT,
        ;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            public Companion() {
            }
        }
    }

    /**
     * 回调登录状态
     *
     * @param loginState 登录状态
     */
    void onLoginStateChanged(LoginState loginState);
}
