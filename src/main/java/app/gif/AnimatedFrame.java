package app.gif;

import android.graphics.Bitmap;

/**
 * A single frame of an animated image.
 */
public interface AnimatedFrame {

  /**
   * Draws this frame into the given bitmap.
   */
  void drawFrame(int offsetX, int offsetY, Bitmap canvasBitmap);

  /**
   * Return the width of this frame.
   */
  int getWidth();

  /**
   * Return the height of this frame.
   */
  int getHeight();

  /**
   * Get the x-offset for this frame.
   */
  int getXOffset();

  /**
   * Get the y-offset for this frame.
   */
  int getYOffset();

  /**
   * Disposes this frame.
   */
  void dispose();

}
