/*
 * A Range over Double; the constructor arguments are autoboxed to Double.
 */
package app.netconfig;

public final class DoubleRange extends Range<Double> {
  public DoubleRange(double min, double max) {
    super(min, max);
  }
}
