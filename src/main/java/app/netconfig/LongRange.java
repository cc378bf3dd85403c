/*
 * A Range over Long; the constructor arguments are autoboxed to Long.
 */
package app.netconfig;

public final class LongRange extends Range<Long> {
  public LongRange(long min, long max) {
    super(min, max);
  }
}
