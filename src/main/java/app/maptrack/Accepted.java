/*
 * Immutable value holding a count. Equality, hashing and the string form use only that count, so
 * two instances with the same count behave the same as map keys.
 */
package app.maptrack;

public final class Accepted {
   public final int count;

   public Accepted(int count) {
      this.count = count;
   }

   @Override
   public final String toString() {
      return "Accepted(count=" + this.count + ')';
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.count);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Accepted)) {
         return false;
      } else {
         return this.count == ((Accepted)other).count;
      }
   }
}
