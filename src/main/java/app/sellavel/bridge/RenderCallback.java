/*
 * Callback with a single method, onFinished, for the end of a render.
 */
package app.sellavel.bridge;

public interface RenderCallback {
    void onFinished();
}
