package com.lorvodex.library.videoedit;

import android.graphics.Rect;
import android.view.Surface;

/**
 * Stand-in for the video engine's output-window bridge (XavWindowProcess of the engine SDK, which no
 * registry serves). Only the members the engine's views call are here. Without the engine no output
 * window can be made: createOutputWindow gives 0 (the views' "no window"), the calls on a window do
 * nothing, and the drawing area stays empty.
 */
public class XavWindowProcess {
    public long createOutputWindow(int fillMode) {
        return 0;
    }

    public void closeOutputWindow(long window) {
    }

    public void setWindowFillMode(long window, int fillMode) {
    }

    public void setColorSpaceWindowMode(long window, int mode) {
    }

    public void setBackgroundColor(long window, float r, float g, float b) {
    }

    public void setBackgroundAlpha(long window, float alpha) {
    }

    public void clearVideoFrame(long window) {
    }

    /** Leaves rect as given (empty), as there is no window to measure. */
    public void getActualDrawingArea(long window, Rect rect) {
    }

    public void notifySurfaceChanged(long window, Surface surface, int width, int height) {
    }

    public void notifySurfaceChanged(long window, Surface surface, int width, int height, int windowConfig) {
    }

    public void notifySurfaceDestroyed(long window, Surface surface) {
    }

    public void notifyWindowSizeChanged(long window, int width, int height) {
    }
}
