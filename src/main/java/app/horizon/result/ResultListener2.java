/*
 * Callback that receives the NativeResult of an asynchronous native handler.
 */
package app.horizon.result;

public interface ResultListener2 {
    void onResult(NativeResult result);
}
