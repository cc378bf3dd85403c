/*
 * Read and replace access to one shared clipboard config.
 */
package app.sharekey;

public interface ShareKeyStore {
    ShareClipboardConfig getState();

    void setState(ShareClipboardConfig config);
}
