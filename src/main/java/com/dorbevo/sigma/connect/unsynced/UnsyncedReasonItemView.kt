/*
 * Row view for one unsynced reason: it inflates a layout with an index label, a title and a
 * paragraph container and exposes them for the caller to fill. createParagraph builds the
 * paragraph TextViews the caller adds, and onActionClick is a callback slot the caller sets and
 * this class only stores.
 */
package com.dorbevo.sigma.connect.unsynced

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbevo.sigma.connect.R

class UnsyncedReasonItemView(context: Context) : LinearLayout(context) {
    val indexView: TextView
    val titleView: TextView
    val paragraphsLayout: LinearLayout
    var onActionClick: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL

        LayoutInflater.from(context).inflate(R.layout.view_unsynced_reason_item, this, true)
        // Each lookup uses !!, so a layout missing any of these ids fails during construction.
        indexView = findViewById<TextView>(R.id.tv_unsynced_item_index)!!
        titleView = findViewById<TextView>(R.id.tv_unsynced_item_title)!!
        paragraphsLayout = findViewById<LinearLayout>(R.id.ll_unsynced_item_paragraphs)!!

        indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        indexView.setTextColor(Color.WHITE)
        // If creating the medium typeface throws, the index keeps its current typeface.
        try {
            indexView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        } catch (e: Exception) {
        }
    }

    /**
     * topMargin is in pixels, already converted by the caller; the TextView is returned unattached
     * so the caller decides where it goes.
     */
    fun createParagraph(color: Int, topMargin: Int, text: String): TextView {
        return TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(color)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                this.topMargin = topMargin
            }
        }
    }
}
