/*
 * Callback receiving a code, a result value and a reason string.
 */
package callbacks;

public interface ResultCallback {
    void onResult(int code ,int resule ,String reason);
}
