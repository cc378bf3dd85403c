/*
 * Receives the old and new network states when onRecover is invoked.
 */
package app.recover;

public interface RecoverCallback {
    public abstract void onRecover(net.telrerix.NetworkState oldState, net.telrerix.NetworkState newState);
}
