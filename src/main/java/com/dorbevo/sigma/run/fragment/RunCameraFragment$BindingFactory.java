/*
 * Builds the view binding for the simplified run-camera layout from a fragment's already-created
 * view. It looks up each required child in a fixed order, and the shared variable i always holds
 * the id of the lookup in progress, so the first absent view is the one named in the thrown
 * exception. The binding is created only after all eight lookups succeed, and it is built from the
 * open-camera button, the permission layout and the title text.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.RunCameraFragmentSimplifiedBinding;
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar;
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;
import com.dorbevo.sigma.run.widget.camera.ZoomControlView;
import com.ruffian.library.widget.RConstraintLayout;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class RunCameraFragment$BindingFactory extends Lambda implements Function1 {

    public RunCameraFragment$BindingFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is the fragment itself; requireView throws IllegalStateException if its
        // view has not been created yet or has already been destroyed.
        View requireView = ((Fragment) obj).requireView();

        int i = R.id.bottom_controls;
        // findChildViewById searches the root's descendants and returns null when the id is
        // absent, which skips every nested block and reaches the throw below.
        CameraBottomControlBar cameraBottomControlBar = (CameraBottomControlBar) ViewBindings.findChildViewById(requireView, i);
        if (cameraBottomControlBar != null) {
            i = R.id.btn_open_camera;
            AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(requireView, i);
            if (appCompatButton != null) {
                i = R.id.camera_preview_container;
                CameraPreviewContainer cameraPreviewContainer = (CameraPreviewContainer) ViewBindings.findChildViewById(requireView, i);
                if (cameraPreviewContainer != null) {
                    i = R.id.iv_close;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(requireView, i);
                    if (imageView != null) {
                        i = R.id.ll_permission;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(requireView, i);
                        if (linearLayout != null) {
                            i = R.id.top_bar;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(requireView, i);
                            if (linearLayout2 != null) {
                                i = R.id.tv_title;
                                TextView textView = (TextView) ViewBindings.findChildViewById(requireView, i);
                                if (textView != null) {
                                    i = R.id.zoom_controls;
                                    ZoomControlView zoomControlView = (ZoomControlView) ViewBindings.findChildViewById(requireView, i);
                                    if (zoomControlView != null) {
                                        RConstraintLayout rootLayout = (RConstraintLayout) requireView;
                                        return new RunCameraFragmentSimplifiedBinding(appCompatButton, linearLayout, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so i is that view's id; for example, if only
        // zoom_controls is absent, the message ends with its full package:type/entry resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(requireView.getResources().getResourceName(i)));
    }
}
