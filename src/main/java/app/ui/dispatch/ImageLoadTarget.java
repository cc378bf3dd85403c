/*
 * Receives a Glide-loaded bitmap and shows it in the given image view at once. It then launches
 * GlideImageLoadCoroutine with the same fragment, text and bitmap on the fragment's view lifecycle
 * scope. Because the launch is tied to that scope, the work is cancelled when the fragment's view
 * is destroyed.
 */
package app.ui.dispatch;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.sellafen.slytherin.share.dialog.ShareDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoadTarget extends CustomTarget<Bitmap> {
    public final ShapeableImageView imageView;
    public final ShareDialogFragment fragment;
    public final String text;

    public ImageLoadTarget(ShapeableImageView imageView, ShareDialogFragment fragment, String text) {
        this.imageView = imageView;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        imageView.setImageBitmap(bitmap);

        ShareDialogFragment fragment = this.fragment;
        // getViewLifecycleOwner throws when the fragment has no view, so this callback must arrive
        // while the fragment's view exists.
        LifecycleCoroutineScope coroutineScope = LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner());
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> new GlideImageLoadCoroutine(fragment, text, bitmap).execute(continuation));
    }

    /**
     * The bitmap may be recycled or reused once cleared, so the image view shows the placeholder instead.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
