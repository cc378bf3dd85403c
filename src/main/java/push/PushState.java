/*
 * Static push state shared across the app: registration flag, last token and provider contract.
 */
package push;

public final class PushState {
    public static boolean registered;

    public static String token = "";

    public interface AccountProvider {
        boolean isLogin();
        String getUserId();
    }
}
