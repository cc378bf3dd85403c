/*
 * Inflates one image-preview page and binds its cover image, loading indicator and photo view,
 * throwing with the resource name of the first required view that is missing. The binding lives
 * from onCreateView to onDestroyView, and the overrides below hand its views to BaseImageFragment.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.flyjingfish.openimagelib.BaseImageFragment
import com.flyjingfish.openimagelib.photoview.PhotoView
import com.flyjingfish.openimagelib.widget.LoadingView
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentPreviewImageItemBinding

class PreviewImageItemFragment : BaseImageFragment<LoadingView?>() {

    /**
     * Holds a value only between onCreateView and onDestroyView; the accessors use !!, so calling
     * them outside that window throws.
     */
    private var binding: FragmentPreviewImageItemBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_preview_image_item, container, false)
        var missingId: Int

        // Views are checked in this order, so the error names the first missing one.
        val image = ViewBindings.findChildViewById<PhotoView>(view, R.id.iv_cover_fg)
        if (image == null) {
            missingId = R.id.iv_cover_fg
        } else {
            val loadingView = ViewBindings.findChildViewById<LoadingView>(view, R.id.loading_view)
            if (loadingView == null) {
                missingId = R.id.loading_view
            } else {
                val thumbnail = ViewBindings.findChildViewById<PhotoView>(view, R.id.photo_view)
                if (thumbnail == null) {
                    missingId = R.id.photo_view
                } else {
                    binding = FragmentPreviewImageItemBinding(
                        view as FrameLayout,
                        image,
                        loadingView,
                        thumbnail
                    )
                    // The root must be a FrameLayout, otherwise the cast above throws.
                    return view
                }
            }
        }

        val resName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view hierarchy is no longer referenced.
        this.binding = null
    }

    override fun B() = Unit

    /**
     * w and y both return the photo_view PhotoView, while z returns the iv_cover_fg one.
     */
    override fun w(): PhotoView? = this.binding!!.photoView

    override fun x(): LoadingView? {
        return this.binding!!.loadingView
    }

    override fun y(): PhotoView? {
        return this.binding!!.photoView
    }

    override fun z(): PhotoView? {
        return this.binding!!.ivCoverFg
    }
}
