/*
 * Turns Property2's boxed set into a call to setFloat, which subclasses implement with a primitive
 * float; a null Float throws while unboxing.
 */
package app.property;

abstract public class FloatProperty <T> extends app.property.Property2<T, Float> {
   public FloatProperty(String name) {
      super(name);
   }

   @Override
   public final void set(T target, Float value) {
      this.setFloat(target, value.floatValue());
   }

   public abstract void setFloat(T target, float value);
}
