package app.tracking.ubt;

/**
 * Listener notified before a tracker event is queued.
 */
public interface BeforeSendListener {

    /**
     * On before send.
     */
    void onBeforeSend();

}
