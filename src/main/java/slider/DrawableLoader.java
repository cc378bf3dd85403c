/*
 * Loads a slider image as a Drawable off the UI thread. A source with an http, https, file, asset
 * or data prefix is opened as a URL stream and decoded; any other string is treated as the name of
 * a drawable resource in the app's package. Any exception is printed and yields null instead of
 * propagating, so callers must handle a null result.
 */
package slider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.reactnativecommunity.slider.ReactSlider;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

public final class DrawableLoader implements Callable {
  public final ReactSlider slider;
  public final String source;

  public DrawableLoader(ReactSlider currentSlider, String currentSource) {
    slider = currentSlider;
    source = currentSource;
  }

  @Override
  public final Object call() throws Exception {
    try {
      if (!source.startsWith("http://")
          && !source.startsWith("https://")
          && !source.startsWith("file://")
          && !source.startsWith("asset://")
          && !source.startsWith("data:")) {
        // Example: the source "thumb" resolves the drawable resource named thumb in the slider
        // context's package.
        int backgroundImageId =
            slider
                .getResources()
                .getIdentifier(
                    source, "drawable", slider.getContext().getPackageName());
        Bitmap bitmap =
            BitmapFactory.decodeResource(
                slider.getResources(),
                backgroundImageId); // Do NOT call on UI Thread
        Drawable drawable = new BitmapDrawable(slider.getResources(), bitmap);
        return drawable;
      } else {
        // try-with-resources closes the stream after decoding, on success or failure.
        try (InputStream stream = new URL(source).openStream()) {
          Bitmap bitmap = BitmapFactory.decodeStream(stream); // Do NOT call on UI Thread
          Drawable drawable = new BitmapDrawable(slider.getResources(), bitmap);
          return drawable;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
