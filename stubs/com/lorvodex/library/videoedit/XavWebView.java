package com.lorvodex.library.videoedit;

import com.lorvodex.library.videoedit.internal.XavObject;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the video engine's web-view display window (XavWebView of the engine SDK, not served):
 * the native window handle, and the lock that keeps it from being swapped or released while a
 * capture detaches from it. Without the engine the handle stays 0.
 */
public class XavWebView extends XavObject {
    private final ReentrantLock internalObjectLock = new ReentrantLock();

    public void lockInternalObject() {
        internalObjectLock.lock();
    }

    public void unlockInternalObject() {
        internalObjectLock.unlock();
    }
}
