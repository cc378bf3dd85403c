/*
 * Base for two-element pairs that are also Map.Entry values, with left as the key and right as the
 * value. Subclasses supply only getLeft and getRight, and equality, hashing, ordering and text all
 * derive from them.
 */
package util.pair;

import app.util.compare.DeepComparator;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractPair<L, R> implements Map.Entry<L, R>, Comparable, Serializable {

  @Override
  public final int compareTo(Object other) {
    AbstractPair abstractPair = (AbstractPair) other;
    DeepComparator deepComparator = new DeepComparator();
    // Left elements are compared first, then right elements, both fed into one DeepComparator
    // whose result is returned; other must be an AbstractPair or the cast throws.
    deepComparator.compareDeep(getLeft(), abstractPair.getLeft());
    deepComparator.compareDeep(getRight(), abstractPair.getRight());
    return deepComparator.result;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    // Any Map.Entry with an equal key and value counts as equal, not only another pair.
    if (!(other instanceof Map.Entry)) {
      return false;
    }
    Map.Entry entry = (Map.Entry) other;
    return Objects.equals(getLeft(), entry.getKey()) && Objects.equals(getRight(), entry.getValue());
  }

  @Override
  public final L getKey() {
    return getLeft();
  }

  @Override
  public final R getValue() {
    return getRight();
  }

  @Override
  public final int hashCode() {
    // Uses the same formula as Map.Entry.hashCode, so equal entries hash alike. Null counts as 0;
    // for example, a left hash of 5 and a right hash of 3 give 6.
    return (getLeft() == null ? 0 : getLeft().hashCode()) ^ (getRight() == null ? 0 : getRight().hashCode());
  }

  public abstract L getLeft();

  public abstract R getRight();

  @Override
  public final String toString() {
    return "(" + getLeft() + "," + getRight() + ")";
  }
}
