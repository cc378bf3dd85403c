/*
 * Single-method callback for a network recovery; NetRecoverProviderImpl implements it and forwards
 * the call to its delegate.
 */
package app.network3;

public interface NetRecoverListener {
    void onRecover();
}
