/*
 * Holds position and color float buffers with their layout counters, a dirty flag and the last
 * width and height.
 */
package app.render;

import java.nio.FloatBuffer;

/**
 * position/color 浮点缓冲及其尺寸状态。
 */
public final class RenderBuffers {

    public FloatBuffer positions;
    public FloatBuffer colors;
    public int stride;
    public int offset;
    public int count;
    public boolean dirty;
    public int capacity;
    public int width;
    public int height;

    // 清空两个缓冲并清除 dirty 标记。
    public final void clear2() {
        // Either buffer may be null; clear resets position and limit but leaves the buffer
        // contents in place.
        if (positions != null) {
            positions.clear();
        }
        if (colors != null) {
            colors.clear();
        }
        dirty = false;
    }

    // 仅在尺寸变化时记录新的宽高。
    public final void setSize(int w, int h) {
        if (w != width || h != height) {
            width = w;
            height = h;
        }
    }
}
