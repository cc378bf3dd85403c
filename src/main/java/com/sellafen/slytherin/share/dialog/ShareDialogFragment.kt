/*
 * Shows a share sheet: onViewCreated fills in the title and description, shapes the preview, loads
 * the image through Glide into ImageLoadTarget, and fills the channel list from ShareManager's
 * channels. Builder copies its settings into a new fragment and picks which texts become the title
 * and subtitle. Showing and dismissing go through safeShow and safeDismiss, which check the
 * activity and fragment state before committing.
 */
package com.sellafen.slytherin.share.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.tasks2.TaskRunnable
import app.ui.dispatch.ImageLoadTarget
import app.ui.dispatch.MultiCaseLambda
import androidx.camera.core.ModePairCallbacks
import app.share.ShareManager
import com.bumptech.glide.Glide
import com.ixrara.slytherin.data.bean.share.ShareChannel
import com.sellafen.slytherin.biz_common.databinding.FragmentShareBottomSheetBinding
import com.sellafen.slytherin.share.viewmodel.ShareViewModel

/**
 * Bottom share sheet for a ready image: a preview of the image, its title and description, and a
 * row of share channels. Built through [Builder].
 */
class ShareDialogFragment : DialogFragment() {

    enum class AnimationType { NONE, SCALE, FADE, SCALE_AND_FADE, SLIDE_UP }

    @JvmField var binding: FragmentShareBottomSheetBinding? = null
    @JvmField var viewModel: ShareViewModel? = null
    @JvmField var imageUrl: String? = null
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var description: String? = null
    @JvmField var tag: String? = null
    @JvmField var cornerRadius: Float = 0f
    @JvmField var shareType: String? = null
    @JvmField var extraParams: Map<String, String>? = null
    @JvmField var showBorder = false
    @JvmField var animationType = AnimationType.SLIDE_UP
    /**
     * Called with the channel the user picks.
     */
    @JvmField var onChannelSelected: ((ShareChannel) -> Unit)? = null

    // file:// uri of the image once it is loaded and saved to the cache; channels wait for it.
    @JvmField var loadedImagePath: String? = null

    class Builder {
        var imageUrl: String? = null
        var title: String? = null
        var subtitle: String? = null
        var description: String? = null
        var content: String? = null
        var tag: String? = null
        var iconSize: Float = 0f
        var cornerRadius: Float = 0f
        var pointShareType: String? = null
        var shareTitle: String? = null
        var shareDesc: String? = null
        var showBorder = false
        var showLogo = true
        var cancelable = true
        var listener: ((ShareChannel) -> Unit)? = null

        fun build(): ShareDialogFragment = ShareDialogFragment().also {
            it.imageUrl = imageUrl
            // The share's own title and text win over the sheet's title and subtitle.
            it.title = shareTitle ?: title
            // The subtitle falls back from shareDesc to subtitle to content, so a builder with
            // only content set uses content.
            it.subtitle = shareDesc ?: subtitle ?: content
            it.description = description
            it.tag = tag
            it.cornerRadius = cornerRadius
            it.shareType = pointShareType
            it.showBorder = showBorder
            // This goes to DialogFragment's own cancelable flag, which decides whether back and
            // outside taps close the sheet.
            it.isCancelable = cancelable
            it.onChannelSelected = listener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentShareBottomSheetBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding there is no view to fill, so nothing is set up.
        val b = binding ?: return
        // The view model is scoped to this fragment, so it lives only as long as the sheet.
        viewModel = ViewModelProvider(this)[ShareViewModel::class.java]
        b.tvTitle.text = title.orEmpty()
        // Empty texts hide their views instead of leaving blank space.
        b.tvTitle.isVisible = !title.isNullOrEmpty()
        b.tvDescription.text = description.orEmpty()
        b.tvDescription.isVisible = !description.isNullOrEmpty()
        // The corner size is in pixels; with showBorder the stroke is one dp wide.
        b.previewImage.shapeAppearanceModel = b.previewImage.shapeAppearanceModel.withCornerSize(cornerRadius)
        if (showBorder) b.previewImage.strokeWidth = resources.displayMetrics.density
        val url = imageUrl
        // A null or empty url loads nothing and leaves the preview as it was inflated.
        if (!url.isNullOrEmpty()) {
            Glide.with(this).asBitmap().load(url).into(ImageLoadTarget(b.previewImage, this, url))
        }
        val channels = ShareManager.Utils.getShareChannels(requireContext())
        b.rcvShareChannel.withModels { MultiCaseLambda(0, channels, this@ShareDialogFragment).invoke(this) }
        b.ivClose.setOnClickListener { safeDismiss() }
        // Posted to the root view's queue, so it runs after this method returns and the view is
        // attached.
        b.rootView.post(TaskRunnable(7, this, b.rootView))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding holds the views, so it is dropped along with them while the fragment itself
        // may live on.
        binding = null
    }

    fun shareToPlatform(channels: List<ShareChannel>, position: Int) {
        ModePairCallbacks(3, channels, this).onClick(null, null, null, position)
    }

    // Closes the sheet once a channel has taken the share over.
    fun tryDismiss() {
        safeDismiss()
    }

    fun safeDismiss() {
        // A sheet that is not added, or is already being removed, is not dismissed again; state
        // loss is allowed, so a dismiss after state has been saved does not throw.
        if (isAdded && !isRemoving) dismissAllowingStateLoss()
    }

    fun safeShow(activity: FragmentActivity) {
        val manager = activity.supportFragmentManager
        // Showing is skipped when the activity is finishing or its state is saved, since show
        // commits a fragment transaction.
        if (activity.isFinishing || manager.isStateSaved) return
        show(manager, "ShareDialogFragment")
    }

    companion object {
        @JvmField
        val initialFlag = 0
    }
}
