/*
 * Mutable holder of animation settings with unchecked public fields; repeatMode starts at 1, the
 * numbers at zero.
 */
package app.animation2;

import android.view.animation.Interpolator;

public final class AnimationParams {

  public long delayMs;

  public long durationMs;

  public int repeatCount;

  public int repeatMode = 1;

  public Interpolator interpolator;

  public float target;

  public String name = "";

}
