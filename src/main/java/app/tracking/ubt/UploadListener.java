package app.tracking.ubt;

/**
 * Listener notified after a PROD tracker event has been handed to upload.
 */
public interface UploadListener {

    void onUploaded();

}
