package image.fresco;

import android.graphics.Bitmap;
import android.view.View;

import app.callback.DispatchRunnable;
import app.tasks3.DispatchTask;
import bubble.BubbleTextTask;

import decodedimage.DecodedBitmapImage;
import decodedimage.DecodedImage;

import imagefetch.FetchResult;
import imagefetch.FetchSubscriber;

import references.ReleasableReference;

/**
 * Both callbacks cast this to BubbleTextTask and post to its view, so any other subclass fails
 * with ClassCastException.
 */
public abstract class ImageSetConsumer extends FetchSubscriber<ReleasableReference<DecodedImage>> {
    public final boolean recycleCopy;

    @Override
    public final void onFailureImpl(FetchResult<ReleasableReference<DecodedImage>> eVar) {
        eVar.getFailureCause();
        BubbleTextTask task = (BubbleTextTask) this;
        View view = task.view;
        // The cause is read but not used, and every failure posts the same runnable to the view's
        // thread.
        view.post(new DispatchRunnable(22, task.text, view));
    }

    @Override
    public final void onNewResultImpl(FetchResult<ReleasableReference<DecodedImage>> eVar) {
        Bitmap bitmap;
        if (!eVar.isFinished()) {
            return;
        }
        ReleasableReference<DecodedImage> result = eVar.getResult();
        // Only bitmap-backed images are shown. Other image types and null results take the failure
        // path.
        if (result != null && (result.get() instanceof DecodedBitmapImage)) {
            bitmap = ((DecodedBitmapImage) result.get()).getBitmap();
        } else {
            bitmap = null;
        }
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                // recycleCopy is always true from the constructor, so createBitmap is used. The
                // posted task runs only after the finally block has closed the reference.
                Bitmap createBitmap = this.recycleCopy ? Bitmap.createBitmap(bitmap) : bitmap;
                if (!createBitmap.isRecycled()) {
                    BubbleTextTask task = (BubbleTextTask) this;
                    View view = task.view;
                    view.post(new DispatchTask(7, task.text, view, createBitmap));
                }
            } else {
                onFailureImpl(eVar);
            }
        } catch (Throwable th) {
            // Any failure while delivering the bitmap falls back to the failure runnable
            BubbleTextTask task = (BubbleTextTask) this;
            View view = task.view;
            view.post(new DispatchRunnable(22, task.text, view));
        } finally {
            // The reference is closed on every finished path, including failure and exceptions.
            ReleasableReference.closeSafely(result);
        }
    }

    public ImageSetConsumer() {
        this.recycleCopy = true;
    }
}
