/*
 * Abstract base that adds only a fixed toString embedding the hash code.
 */
package app.recover;

public abstract class RecoverListener {
    @Override
    public final String toString() {
        int hashCode = hashCode();
        return "INetRecoverListener(bizTag='null', timeoutMs=0 , hashCode:" + hashCode + ")";
    }
}
