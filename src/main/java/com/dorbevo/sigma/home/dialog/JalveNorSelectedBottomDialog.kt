package com.dorbevo.sigma.home.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sellafen.slytherin.biz_common.fragment.collection.ResultSummary

/**
 * Bottom sheet for the road book the home page has selected; HomeFragment opens it with the
 * book's id under "arg_road_book_id". Its close button tells a parent fragment that implements
 * [OnCloseListener] and dismisses the sheet.
 */
class JalveNorSelectedBottomDialog : BottomSheetDialogFragment() {

    /** Told when the sheet is closed from its close button. */
    interface OnCloseListener {
        fun onDialogClosed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val close = ImageView(inflater.context)
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        close.setOnClickListener(ResultSummary(this, 15))
        root.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END))
        return root
    }

    companion object {
        const val defaultIndex = 0
    }
}
