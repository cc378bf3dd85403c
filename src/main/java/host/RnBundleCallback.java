package host;

/**
 * Declares no methods. Passed to ViewContainerFactory beside the launch options; callers may pass null.
 */
public interface RnBundleCallback {
}
