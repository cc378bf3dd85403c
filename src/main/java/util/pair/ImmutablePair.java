/*
 * Pair whose two elements are fixed at construction; setValue always throws
 * UnsupportedOperationException.
 */
package util.pair;

public final class ImmutablePair<L, R> extends AbstractPair<L, R> {
  /**
   * Elements may be null, since equals and hashCode in AbstractPair handle null.
   */
  public final L left;
  public final R right;

  static {
    new ImmutablePair<>(null, null);
  }

  public ImmutablePair(L left, R right) {
    this.left = left;
    this.right = right;
  }

  @Override
  public final L getLeft() {
    return this.left;
  }

  @Override
  public final R getRight() {
    return this.right;
  }

  @Override
  public final R setValue(R value) {
    throw new UnsupportedOperationException();
  }
}
