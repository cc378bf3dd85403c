/*
 * Builds the fragment's view binding from its existing view. It looks up nine views by id in a
 * fixed order and returns a MarathonCameraFragmentBinding holding five of them. The first id that
 * cannot be found aborts the build with a NullPointerException naming that id's resource, so later
 * ids are never checked. MarathonCameraFragment hands an instance to its viewBinding delegate,
 * which calls it with that fragment.
 */
package com.dorbevo.sigma.run.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.MarathonCameraFragmentBinding
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer
import com.ruffian.library.widget.RConstraintLayout

/**
 * A plain (Fragment) -> binding function object, so it can be passed where the viewBinding
 * delegate takes a factory lambda.
 */
class MarathonCameraFragmentBindingFactory : (Fragment) -> MarathonCameraFragmentBinding {

    override operator fun invoke(fragment: Fragment): MarathonCameraFragmentBinding {
        // requireView throws IllegalStateException when the fragment has no view, so the binding
        // can only be built between onCreateView and onDestroyView.
        val view = fragment.requireView()

        // Each lookup nests inside the previous one's null check, so the checks run in a fixed
        // order, from bottom_controls first to tv_title last.
        val bottomControls = ViewBindings.findChildViewById<CameraBottomControlBar>(view, R.id.bottom_controls)
        if (bottomControls != null) {
            val btnOpenCamera = ViewBindings.findChildViewById<TextView>(view, R.id.btn_open_camera)
            if (btnOpenCamera != null) {
                val cameraPreviewContainer =
                    ViewBindings.findChildViewById<CameraPreviewContainer>(view, R.id.camera_preview_container)
                if (cameraPreviewContainer != null) {
                    val gradientBottom = ViewBindings.findChildViewById<View>(view, R.id.gradient_bottom)
                    if (gradientBottom != null) {
                        val gradientTop = ViewBindings.findChildViewById<View>(view, R.id.gradient_top)
                        if (gradientTop != null) {
                            val ivClose = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_close)
                            if (ivClose != null) {
                                val llPermission = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_permission)
                                if (llPermission != null) {
                                    val topBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.top_bar)
                                    if (topBar != null) {
                                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                                        if (tvTitle != null) {
                                            // The cast throws ClassCastException when the layout
                                            // root is not an RConstraintLayout, even if every
                                            // child was found.
                                            view as RConstraintLayout
                                            // The arguments are positional, so their order must
                                            // match the binding's constructor: open-camera button,
                                            // bottom gradient, top gradient, permission layout,
                                            // title.
                                            return MarathonCameraFragmentBinding(
                                                btnOpenCamera,
                                                gradientBottom,
                                                gradientTop,
                                                llPermission,
                                                tvTitle
                                            )
                                        } else {
                                            // The message is the literal prefix followed by the
                                            // full resource name that getResourceName returns for
                                            // the missing id. Every else branch below repeats this
                                            // pattern for its own id.
                                            val i = R.id.tv_title
                                            throw NullPointerException(
                                                "Missing required view with ID: ".plus(
                                                    view.getResources().getResourceName(i)
                                                )
                                            )
                                        }
                                    } else {
                                        val i = R.id.top_bar
                                        throw NullPointerException(
                                            "Missing required view with ID: ".plus(
                                                view.getResources().getResourceName(i)
                                            )
                                        )
                                    }
                                } else {
                                    val i = R.id.ll_permission
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                            view.getResources().getResourceName(i)
                                        )
                                    )
                                }
                            } else {
                                val i = R.id.iv_close
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        view.getResources().getResourceName(i)
                                    )
                                )
                            }
                        } else {
                            val i = R.id.gradient_top
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    view.getResources().getResourceName(i)
                                )
                            )
                        }
                    } else {
                        val i = R.id.gradient_bottom
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                view.getResources().getResourceName(i)
                            )
                        )
                    }
                } else {
                    val i = R.id.camera_preview_container
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.getResources().getResourceName(i)
                        )
                    )
                }
            } else {
                val i = R.id.btn_open_camera
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.getResources().getResourceName(i)
                    )
                )
            }
        } else {
            // Reached when bottom_controls is missing, before any other view is looked up.
            val i = R.id.bottom_controls
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.getResources().getResourceName(i)
                )
            )
        }
    }
}
