/*
 * Callbacks for fling, scale and scroll gestures, each taking float arguments.
 */
package app.image.preview;

public interface TouchGestureListener {
    void onFling(float f16, float f17);

    void onScale(float f16, float f17, float f18);

    void onScroll(float f16, float f17);
}
