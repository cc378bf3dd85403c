/*
 * Carries the listeners and userData that IjkPreLoad passes to native code as extra data and gets
 * back in its static callbacks. Depending on the constructor, a weak or a strong event listener is
 * set, and onEvent prefers the strong one.
 */
package com.lorvodex.media.preload;

import java.lang.ref.WeakReference;

class PreloadObject {
    /**
     * If this WeakReference is cleared, events are dropped; dataListener stays null unless a
     * constructor sets it.
     */
    public WeakReference<IjkPreLoad.DownloadEventListener> listener;
    public IjkPreLoad.DownloadDataListener  dataListener = null;
    public IjkPreLoad.DownloadEventListener eventListener = null;
    public Object userData;

    public PreloadObject(WeakReference<IjkPreLoad.DownloadEventListener> theListener, Object theUserData) {
        listener = theListener;
        userData = theUserData;
    }

    public PreloadObject(WeakReference<IjkPreLoad.DownloadEventListener> theListener, Object theUserData, IjkPreLoad.DownloadDataListener theDataListener) {
        listener = theListener;
        userData = theUserData;
        dataListener = theDataListener;
    }

    public PreloadObject(IjkPreLoad.DownloadEventListener theListener, Object theUserData, IjkPreLoad.DownloadDataListener theDataListener) {
        eventListener = theListener;
        userData = theUserData;
        dataListener = theDataListener;
    }
}
