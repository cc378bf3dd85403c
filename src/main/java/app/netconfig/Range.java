/*
 * A mutable pair of bounds for any Comparable type; its contains test includes min and excludes
 * max.
 */
package app.netconfig;

public class Range<T extends Comparable<? super T>> {
  private T min;
  private T max;

  public Range(T min, T max) {
    this.min = min;
    this.max = max;
  }

  /**
   * Example with min 1 and max 5: 1 and 4 are inside, while 5 and 0 are not. Both bounds must be
   * non-null. If min is not below max, no value is contained.
   */
  public final boolean contains(T value) {
    return min.compareTo(value) <= 0 && max.compareTo(value) > 0;
  }

  public final T getMax() {
    return max;
  }

  public final T getMin() {
    return min;
  }

  public final void setMax(T max) {
    this.max = max;
  }

  public final void setMin(T min) {
    this.min = min;
  }
}
