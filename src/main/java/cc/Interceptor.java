package cc;

/**
 * Runs before the picker opens its preview page.
 */
public interface Interceptor {

    /** @return true when it handled the preview itself, so the picker opens nothing */
    boolean intercept();
}
