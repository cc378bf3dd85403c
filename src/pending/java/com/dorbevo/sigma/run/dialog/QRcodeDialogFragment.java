/*
 * Shows a full-screen dialog with a QR image, a logo, group and validity text, a save button and a
 * close button. The layout id from the constructor is inflated by the base DialogFragment, and the
 * views are bound later through a lifecycle-scoped property fed by ViewBindingFactory.
 * onViewCreated attaches debounced click handlers and posts a runnable to the view. fetchQrImage
 * wraps an image-pipeline request in a suspend-style call that returns once the subscriber resumes
 * it.
 */
package com.dorbevo.sigma.run.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import presenter.Presenter;

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;

import com.blankj.utilcode.util.ClickUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.DialogFragmentQrCodeBinding;

import dy.k;

import h00.d0_2;
import h00.j_2;

import binding.BindingStrategies;

import java.io.File;
import java.util.Objects;

import subscriber.FetchSubscriber;

import click.ClickHandler;
import click.SaveClickHandler;

import wx.a_2;
import wx.l_2;

import xp.i_2;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

// Left out: no caller; click.ClickHandler/SaveClickHandler, subscriber.FetchSubscriber and the minified androidx.activity.c_2 runnable have no target.
public final class QRcodeDialogFragment
extends DialogFragment {
    /**
     * Holds one Kotlin property reference for viewBinding; getViewBinding passes entry 0 to the
     * binding property as its key.
     */
    public static final k<Object>[] viewBindingProperties = new k[]{Reflection.property1(new PropertyReference1Impl(QRcodeDialogFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/run/databinding/DialogFragmentQrCodeBinding;", 0))};
    public a_2<kotlin.Unit> onCancel;
    public l_2<? super File, kotlin.Unit> onFileSaved;
    public Presenter presenter;
    public final LifecycleViewBindingProperty viewBindingProperty;

    public QRcodeDialogFragment() {
        super(R.layout.dialog_fragment_qr_code);
        // ViewBindingFactory calls requireView, so the binding can be read only after the dialog's
        // view exists.
        this.viewBindingProperty = (LifecycleViewBindingProperty) d0_2.t0(this, new ViewBindingFactory(), BindingStrategies.DEFAULT);
    }

    // Suspends until Fresco has delivered the image at the given address.
    public static final Object fetchQrImage(QRcodeDialogFragment fragment, Context context, String string, ox.d continuation) {
        // A null fragment throws NullPointerException before any request is made.
        Objects.requireNonNull(fragment);
        j_2 cancellable = new j_2<>(i_2.d0(continuation), 1);
        cancellable.u();
        FetchSubscriber subscriber = new FetchSubscriber(cancellable);
        // The request is built from the parsed address string, and the subscriber holds the same
        // object whose result is returned below.
        Fresco.getImagePipeline().d(ImageRequestBuilder.c(Uri.parse(string)).a(), context).e(subscriber, s5.f.c());
        Object result = cancellable.s();
        px.a_2 suspended = px.a_2.COROUTINE_SUSPENDED;
        return result;
    }

    public final DialogFragmentQrCodeBinding getViewBinding() {
        // Reading this before onCreateView returns a view fails in ViewBindingFactory's
        // requireView.
        return (DialogFragmentQrCodeBinding)this.viewBindingProperty.a(this, viewBindingProperties[0]);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Dialog dialog;
        // getDialog can be null, so each call is checked before it is used.
        if ((dialog = this.getDialog()) != null) {
            dialog.setCancelable(true);
        }
        if ((dialog = this.getDialog()) != null) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // The base class inflates the layout id passed in the constructor.
        return super.onCreateView(inflater, viewGroup, bundle);
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window;
            if ((window = dialog.getWindow()) != null) {
                // -1 is MATCH_PARENT for both dimensions, so the dialog window fills the screen.
                window.setLayout(-1, -1);
                window.setBackgroundDrawableResource(17170445);
                this.setCancelable(false);
            }
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Both buttons are debounced for 500 ms, so taps repeated within that span run the handler
        // once.
        ClickUtils.applySingleDebouncing(this.getViewBinding().llSaveButton, 500L, new ClickHandler(this, 15));
        ClickUtils.applySingleDebouncing(this.getViewBinding().ivClose, 500L, new SaveClickHandler(this, 12));
        // Posting queues the runnable to run after onViewCreated returns, on the view's thread.
        view.post(new androidx.activity.c_2(this, 15));
    }
}
