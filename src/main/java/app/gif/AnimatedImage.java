package app.gif;

/**
 * Read-only view of an animated image. Frames are fetched one at a time by frame number through
 * getFrameInfo and getFrame.
 */
public interface AnimatedImage {

  boolean isAnimated();

  /** @return the width of this image */
  int getWidth();

  /** @return the height of this image */
  int getHeight();

  /** @return the number of frames in this image */
  int getFrameCount();

  /** @return all available frame durations */
  int[] getFrameDurations();

  /** Returns the size in bytes of the underlying image */
  int getSizeInBytes();

  /** @return number of times to loop this animated image */
  int getLoopCount();

  /** Return frame info. */
  FrameInfo getFrameInfo(int frameNumber);

  /** Returns the frame with the given number. */
  AnimatedFrame getFrame(int frameNumber);
}
