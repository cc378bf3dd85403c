/*
 * Mutable per-node transform state: scales and alpha start at 1, pivots at 0.5, the other numbers
 * at zero, and animation at null.
 */
package app.animation2;

public final class NodeTransform {

  public float translationX;

  public float translationY;

  public float rotation;

  public float scaleX = 1.0f;

  public float scaleY = 1.0f;

  public float alpha = 1.0f;

  public float width;

  public float height;

  public float pivotX = 0.5f;

  public float pivotY = 0.5f;

  public float elevation;

  public AnimationParams animation;

}
