/*
 * Mutable integer layout box whose measured sizes start at Integer.MIN_VALUE; toString reports
 * only the four edges.
 */
package app.canvas2;

public final class DslFrame {

  public int left;

  public int top;

  public int right;

  public int bottom;

  public int marginLeft;

  public int marginTop;

  public int measuredWidth = Integer.MIN_VALUE;

  public int measuredHeight = Integer.MIN_VALUE;

  @Override
  public String toString() {
    return "DslFrame: {left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
  }
}
