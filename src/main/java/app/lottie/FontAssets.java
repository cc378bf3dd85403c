/*
 * Holds per-drawable font state for Lottie: a typeface cache keyed by a reusable name pair, a
 * second cache keyed by name, a default .ttf extension and a font delegate. The asset manager
 * comes from the context of the callback's View. When the callback is not a View, a warning is
 * logged and assets stays null, so any code reading assets must allow for null.
 */
package app.lottie;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorbevo.sigma.lottie.TypefaceProvider;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.utils.Logger;
import com.airbnb.lottie.model.MutablePair;

public final class FontAssets {
   public final AssetManager assets;
   public final MutablePair<String> lookupKey = new MutablePair<>();
   public final Map<MutablePair<String>, Typeface> typefaceByKey = new HashMap<>();
   public final Map<String, Typeface> typefaceByName = new HashMap<>();
   public String fontExtension = ".ttf";
   public TypefaceProvider fontAssetDelegate;

   public FontAssets(final Drawable.Callback callback, final TypefaceProvider fontAssetDelegate) {
      this.fontAssetDelegate = fontAssetDelegate;
      if (!(callback instanceof View)) {
         Logger.warning("LottieDrawable must be inside of a view for images to work.");
         this.assets = null;
      } else {
         this.assets = ((View)callback).getContext().getAssets();
      }
   }
}
