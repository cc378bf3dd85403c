/*
 * Holds a byte payload with its label, MIME type and timestamp. The constructor takes timestamp
 * first and bytes last, storing the caller's array itself.
 */
package data.blob;

public final class StoredBlob {
    public final String label;
    public final byte[] bytes;
    public final String mimeType;
    public final long timestamp;

    public StoredBlob(long timestamp, String label, String mimeType, byte[] bytes) {
        this.timestamp = timestamp;
        this.label = label;
        this.bytes = bytes;
        this.mimeType = mimeType;
    }
}
