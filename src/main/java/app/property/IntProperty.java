/*
 * Routes Property2's boxed set to setInt, passing the unboxed value first and the target second; a
 * null Integer throws while unboxing.
 */
package app.property;

abstract public class IntProperty <T> extends Property2<T, Integer> {
   public IntProperty(String name) {
      super(name);
   }

   @Override
   public final void set(T target, Integer value) {
      this.setInt(value, target);
   }

   public abstract void setInt(int value, Object target);
}
