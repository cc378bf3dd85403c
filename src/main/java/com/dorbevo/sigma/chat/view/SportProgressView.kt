/*
 * Inflates the sport progress layout, adds it as this frame's only child and builds a binding from
 * its five required children. Construction fails if any of those children is missing. Both shorter
 * constructors pass null attributes and style 0 to the full one.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.SportProgressViewBinding
import me.simple.fwtv.FontWeightTextView

class SportProgressView: FrameLayout {
    val binding: SportProgressViewBinding

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // The layout is inflated without attaching it, then added explicitly, so it sits as a
        // child inside this FrameLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.sport_progress_view, this, false)
        addView(view)
        // Id of the child looked up last; named in the error when a view is missing.
        var id = R.id.background_view
        binding = run {
            // Lookups run in a fixed order: background, foreground, percent, title, then value.
            // The first null ends the chain.
            val backgroundView: View? = ViewBindings.findChildViewById(view, id)
            if (backgroundView != null) {
                // The layout's root must be a CardView; any other root type fails here with a
                // ClassCastException before the remaining lookups.
                view as CardView
                id = R.id.foreground_view
                val foregroundView: CardView? = ViewBindings.findChildViewById(view, id)
                if (foregroundView != null) {
                    id = R.id.percent
                    val percent: FontWeightTextView? = ViewBindings.findChildViewById(view, id)
                    if (percent != null) {
                        id = R.id.title
                        val title: FontWeightTextView? = ViewBindings.findChildViewById(view, id)
                        if (title != null) {
                            id = R.id.value
                            val value: FontWeightTextView? = ViewBindings.findChildViewById(view, id)
                            if (value != null) {
                                return@run SportProgressViewBinding(backgroundView, foregroundView, percent, title, value)
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null, and id then names that view. For example,
            // if only title is missing, the message names R.id.title.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
