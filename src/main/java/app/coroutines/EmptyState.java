/*
 * Coroutine state with no listener list. isActive reports the flag given at construction, and
 * toString prints Empty{Active} or Empty{New}.
 */
package app.coroutines;

public final class EmptyState implements kotlinx.coroutines.Incomplete {
   public final boolean active;

   @Override
   public String toString() {
      String state;
      if (this.active) {
         state = "Active";
      } else {
         state = "New";
      }

      return "Empty{" + state + '}';
   }

   public EmptyState(boolean active) {
      this.active = active;
   }

   @Override
   public kotlinx.coroutines.NodeList getList() {
      return null;
   }

   @Override
   public final boolean isActive() {
      return this.active;
   }
}
