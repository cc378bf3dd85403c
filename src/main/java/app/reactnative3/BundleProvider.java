/*
 * Reports a bundle's type string and whether the bundle is ready.
 */
package app.reactnative3;

public interface BundleProvider {
    String getBundleType();

    boolean isReady();
}
