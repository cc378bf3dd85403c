/*
 * Image-load callback for photo markers that renders the marker view whether or not the photo
 * loaded. On success, it puts the bitmap into the image view before rendering, so the photo shows
 * up in the marker. On failure, it logs the error and renders the view as it is. Both paths use 12
 * dp padding and pass the result to the stored render and error callbacks.
 */
package app.camera;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import kotlin.Unit;

import app.format2.TextUtils2;

import kotlin.jvm.functions.Function1;

import app.signing.ImageLoader;

public final class PhotoMarkerCallback implements ImageLoader.LoadCallback {
    public final ImageView $imageView;
    public final View $markerView;
    public final Function1<Bitmap, Unit> $onRendered;
    public final Function1<Throwable, Unit> $onError;

    public PhotoMarkerCallback(ImageView imageView, View view, MarkerAddAction markerAddAction,
                    Function1<Throwable, Unit> onError) {
        this.$imageView = imageView;
        this.$markerView = view;
        // The MarkerAddAction is the render callback, so a rendered bitmap goes straight to adding
        // the map marker.
        this.$onRendered = markerAddAction;
        this.$onError = onError;
    }

    @Override // app.signing.ImageLoader.LoadCallback
    public void onFailure(Throwable th) {
        TextUtils2.logConcat("loadPhoto fail: ", th.getMessage(), "LordeVioViewManager");
        Function1<Throwable, Unit> value = this.$onError;
        // A failed photo still produces a marker; onError runs only when rendering itself fails.
        MarkerViews.renderInto(this.$markerView, this.$onRendered, value, 12);
    }

    @Override // app.signing.ImageLoader.LoadCallback
    public void onSuccess(Object obj) {
        // Assumes the loader delivers a Bitmap; any other type makes this cast throw.
        Bitmap bitmap = (Bitmap) obj;
        this.$imageView.setImageBitmap(bitmap);
        View markerView = this.$markerView;
        MarkerViews.renderInto(markerView, this.$onRendered, this.$onError, 12);
    }
}
