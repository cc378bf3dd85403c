/*
 * Loads the image at a URI on a background thread, sized to the crop view, and hands the bitmap
 * back to that view. The view is held only weakly, so the task does nothing if the view has been
 * collected. A failed load goes to the view's failure callback when one is set; without one the
 * error is rethrown.
 */
package app.clip;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.dorbevo.sigma.album.api.clip.ClipImageView;

import bitmap.loader.XhsBitmapUtils;
import image.ResizeOption;
import kotlin.Unit;

import java.lang.ref.WeakReference;

// AsyncTask subclass for loading image from URI on background thread
public final class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    public final Uri uri;
    /**
     * A weak reference keeps a pending load from holding the view and its screen in memory.
     */
    public final WeakReference<ClipImageView> viewRef;

    public ImageLoadTask(ClipImageView clipImageView, Uri uri) {
        this.uri = uri;
        viewRef = new WeakReference<>(clipImageView);
    }

    @Override
    public final Bitmap doInBackground(Void... voids) {
        ClipImageView view = viewRef.get();
        if (view != null) {
            try {
                // The view's current width and height are the target size, and only the URI's path
                // is passed, so the URI has to name a local file.
                return XhsBitmapUtils.INSTANCE.loadLocalImageSync(
                        uri.getPath(),
                        view.getWidth(),
                        view.getHeight(),
                        ResizeOption.FIT_X_FIRST
                );
            } catch (Exception e) {
                // A failure is swallowed only when a failure callback exists; the method then
                // returns null, which onPostExecute turns into a call to that callback.
                if (view.getOnLoadFailed() == null) {
                    throw e;
                }
            } catch (OutOfMemoryError e) {
                if (view.getOnLoadFailed() == null) {
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        // The view is fetched again because it may have been collected between the background step
        // and this one.
        ClipImageView view = viewRef.get();
        if (view != null) {
            if (bitmap != null) {
                view.onBitmapLoaded(bitmap);
            } else {
                kotlin.jvm.functions.Function0<Unit> callback = view.getOnLoadFailed();
                if (callback != null) {
                    callback.invoke();
                }
            }
        }
    }
}
