/*
 * An image loader callback that runs a completion action once an image loads, holding the context,
 * view and action only through weak references. onSuccess ignores the image itself and invokes the
 * action only if all three are still reachable and the view is attached to a window. onCancel does
 * nothing.
 */
package album.thumbnail;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

import image.LoadedImage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import loader.BitmapLoader;

public final class ViewAttachCallback implements BitmapLoader.ImageCallback {
    public final WeakReference<Function0<Unit>> callbackRef;
    public final WeakReference<SimpleDraweeView> viewRef;
    public final WeakReference<Context> contextRef;

    /**
     * Arguments are taken in context, view, action order.
     */
    public ViewAttachCallback(WeakReference weakreference, WeakReference weakreference1, WeakReference weakreference2) {
        contextRef = weakreference;
        viewRef = weakreference1;
        callbackRef = weakreference2;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess(LoadedImage image) {
        if (contextRef.get() == null) {
            return;
        }
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        Function0<Unit> callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        if (view.isAttachedToWindow()) {
            callback.invoke();
        }
    }
}
