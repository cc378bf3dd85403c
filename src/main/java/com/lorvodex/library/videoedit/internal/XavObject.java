package com.lorvodex.library.videoedit.internal;

/**
 * Base of the edit SDK's wrappers around a native object: holds the native handle, which native
 * code fills in when it creates the wrapper and which destroy() sets back to 0.
 */
public class XavObject {
    protected long m_internalObject = 0;

    public long getInternalObject() {
        return m_internalObject;
    }

    /**
     * True when no native object stands behind this wrapper (never created, or already released).
     */
    public boolean invalidObject() {
        return m_internalObject == 0;
    }
}
