/*
 * Feeds a decoded image to a BubbleTextTask's view. Every callback casts this to BubbleTextTask
 * and posts onto the view's queue either a DispatchTask carrying the bitmap or, when there is no
 * usable bitmap, a DispatchRunnable.
 */
package image.fresco;

import android.graphics.Bitmap;
import android.view.View;

import app.callback.DispatchRunnable;
import app.tasks3.DispatchTask;
import bubble.BubbleTextTask;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

public abstract class ImageSetConsumer extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    /**
     * The constructor sets this to true, so the posted bitmap is always obtained through
     * Bitmap.createBitmap.
     */
    public final boolean recycleCopy;

    @Override
    public final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> eVar) {
        eVar.getFailureCause();
        BubbleTextTask task = (BubbleTextTask) this;
        View view = task.view;
        view.post(new DispatchRunnable(22, task.text, view));
    }

    @Override
    public final void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> eVar) {
        Bitmap bitmap;
        if (!eVar.isFinished()) {
            return;
        }
        CloseableReference<CloseableImage> result = eVar.getResult();
        // Only a CloseableBitmap yields a bitmap; other image types and a missing result take the
        // failure path.
        if (result != null && (result.get() instanceof CloseableBitmap)) {
            bitmap = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
        } else {
            bitmap = null;
        }
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                // The copy is requested because the source bitmap belongs to result, which the
                // finally block closes, possibly before the posted task runs.
                Bitmap createBitmap = this.recycleCopy ? Bitmap.createBitmap(bitmap) : bitmap;
                // If the copy is recycled, nothing is posted, neither success nor failure.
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
            CloseableReference.closeSafely(result);
        }
    }

    public ImageSetConsumer() {
        this.recycleCopy = true;
    }
}
