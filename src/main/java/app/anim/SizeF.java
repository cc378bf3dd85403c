/*
 * Mutable float width and height pair, 1 by 1 when built without arguments, printed as width x
 * height, for example 1.0x1.0.
 */
package app.anim;

public final class SizeF {
   public float width;
   public float height;

   @Override
   public final String toString() {
      return this.width + "x" + this.height;
   }

   public SizeF() {
      this(1.0F, 1.0F);
   }

   public SizeF(float width, float height) {
      this.width = width;
      this.height = height;
   }
}
