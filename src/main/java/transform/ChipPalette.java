/*
 * Glide bitmap transformation that clips an image to a rectangle with its own radius at each
 * corner. The four radii are fixed at construction and also written into id, which feeds
 * updateDiskCacheKey and hashCode. equals compares only the radii, but since id is built from
 * those same radii, equal objects still produce equal hashes. transform does no drawing when every
 * radius is zero. Otherwise it paints the source through a clamped shader onto a same-sized
 * ARGB_8888 bitmap taken from the pool.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class ChipPalette extends BitmapTransformation {
   public static final Charset UTF8 = StandardCharsets.UTF_8;
   public final String id;
   public final float topLeftRadius;
   public final float topRightRadius;
   public final float bottomRightRadius;
   public final float bottomLeftRadius;

   /**
    * All radii are zero, so transform returns the input bitmap unchanged.
    */
   public ChipPalette() {
      this(0.0F, 0.0F, 0.0F, 0.0F);
   }

   // Cache key: the id string followed by the four radii
   @Override
   public final void updateDiskCacheKey(MessageDigest messageDigest) {
      byte[] idBytes = this.id.getBytes(UTF8);
      messageDigest.update(idBytes);
      // 16 bytes hold the four radii as 4-byte floats in a fixed corner order, so different corner
      // sets give different keys.
      ByteBuffer buffer = ByteBuffer.allocate(16);
      buffer.putFloat(this.topLeftRadius);
      buffer.putFloat(this.topRightRadius);
      buffer.putFloat(this.bottomRightRadius);
      buffer.putFloat(this.bottomLeftRadius);
      byte[] radiusData = buffer.array();
      messageDigest.update(radiusData);
   }

   @Override
   protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
      if(this.topLeftRadius == 0.0F && this.topRightRadius == 0.0F && this.bottomRightRadius == 0.0F && this.bottomLeftRadius == 0.0F) {
         return toTransform;
      } else {
         int w = toTransform.getWidth();
         int h = toTransform.getHeight();
         // The output keeps the source size; outWidth and outHeight are not used.
         Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
         // Alpha must be on so the area outside the rounded path stays transparent rather than
         // opaque.
         result.setHasAlpha(true);
         Canvas canvas = new Canvas(result);
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
         float topLeft = this.topLeftRadius;
         float topRight = this.topRightRadius;
         float bottomRight = this.bottomRightRadius;
         float bottomLeft = this.bottomLeftRadius;
         // addRoundRect takes an x and y radius for each corner, in the order top-left, top-right,
         // bottom-right, bottom-left. Both values match, so each corner is circular.
         // ChipPalette(8, 8, 0, 0) rounds only the top two corners.
         float[] radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
         Path path = new Path();
         path.addRoundRect(new RectF(0.0F, 0.0F, (float)w, (float)h), radii, Path.Direction.CW);
         canvas.drawPath(path, paint);
         return result;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof ChipPalette)) {
         return false;
      } else {
         ChipPalette that = (ChipPalette)other;
         return this.topLeftRadius == that.topLeftRadius && this.topRightRadius == that.topRightRadius && this.bottomRightRadius == that.bottomRightRadius && this.bottomLeftRadius == that.bottomLeftRadius;
      }
   }

   @Override
   public final int hashCode() {
      int result = this.id.hashCode();
      result = result * 31 + Float.hashCode(this.topLeftRadius);
      result = result * 31 + Float.hashCode(this.topRightRadius);
      result = result * 31 + Float.hashCode(this.bottomRightRadius);
      return result * 31 + Float.hashCode(this.bottomLeftRadius);
   }

   public ChipPalette(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
      super();
      this.topLeftRadius = topLeftRadius;
      this.topRightRadius = topRightRadius;
      this.bottomRightRadius = bottomRightRadius;
      this.bottomLeftRadius = bottomLeftRadius;
      this.id = "RoundedCornersTransformation(tl=" + this.topLeftRadius + ",tr=" + this.topRightRadius + ",br=" + this.bottomRightRadius + ",bl=" + this.bottomLeftRadius + ")";
   }
}
