package app.tracking.ubt;

import java.util.ArrayList;

/**
 * Listeners the UBT tracker calls, in list order and under lock, after each PROD upload.
 */
public final class UploadListeners {

    public static final Object lock = new Object();

    public static final ArrayList<UploadListener> listeners = new ArrayList<>();

}
