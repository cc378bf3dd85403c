/*
 * Shows one note media item. It inflates the note media layout into this FrameLayout, then offers
 * setters that load an image URI with Glide, set the label text, change the alpha and attach a
 * debounced click listener to the image. Every setter goes through the view binding, which looks
 * up the inflated children.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.RecycleItemRunNoteMediaBinding
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding

class NoteMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Binds eagerly in the layout editor, otherwise on first access
    private val viewBinding: RecycleItemRunNoteMediaBinding by if (isInEditMode) {
        EagerViewBinding<ViewGroup, RecycleItemRunNoteMediaBinding>(RecycleItemRunNoteMediaBinding.bind(this))
    } else {
        LazyViewBinding<ViewGroup, RecycleItemRunNoteMediaBinding> { viewGroup: ViewGroup -> RecycleItemRunNoteMediaBinding.bind(viewGroup) }
    }

    init {
        // Inflating in init puts the layout's children in place before any setter makes the lazy
        // binding look them up.
        inflate(context, R.layout.recycle_item_run_note_media, this)
    }

    fun setMediaAlpha(alpha: Float) {
        viewBinding.root.setAlpha(alpha)
    }


    fun setOnItemClickListener(listener: OnClickListener?) {
        if (listener != null) {
            // Clicks within 500 ms of the previous handled click are ignored, so a fast double tap
            // acts once.
            ClickUtils.applySingleDebouncing(viewBinding.noteImage, 500, listener)
        } else {
            // Passing null clears the image's click listener.
            viewBinding.noteImage.setOnClickListener(null)
        }
    }

    fun setUri(uri: String?) {
        Glide.with(context)
            .load(uri)
            .into(viewBinding.noteImage)
    }

    fun setLabel(labelText: String?) {
        viewBinding.labelText.setText(labelText)
    }
}
