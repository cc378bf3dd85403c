/*
 * Bottom sheet listing why an app's data may not sync, built from AppStatusRepository's sheet
 * config and reason items for the app type passed in its arguments. newInstance stores that type,
 * onCreateView inflates the layout, and onViewCreated fills the title, the confirm button and one
 * numbered UnsyncedReasonItemView per usable reason, then reports an impression. The sheet closes
 * itself when the type has no config or no reason items.
 */
package com.dorbevo.sigma.connect.unsynced

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorbevo.sigma.connect.R
import zenbefen.AppStatusRepository
import app.callbacks.BottomSheetShowListener
import zenbefen.ImportGuideUrls
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class UnsyncedReasonBottomSheet : BottomSheetDialogFragment() {
    /**
     * Read on first access from the arguments set by newInstance; 0 when arguments are missing.
     */
    val appType: Int by lazy { arguments?.getInt(ARG_APP_TYPE) ?: 0 }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
            .apply {
                setOnShowListener(BottomSheetShowListener(this))
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context

        val config = AppStatusRepository.getSheetConfig(appType)
        // With no config there is nothing to show; dismissAllowingStateLoss also works after the
        // fragment's state has been saved.
        if (config == null) {
            dismissAllowingStateLoss()
            return
        }

        // A null title or confirm text from the config falls back to the built-in product strings.
        view.findViewById<TextView>(R.id.tv_unsynced_sheet_title)!!.text = config.sheetTitle ?: PRODUCT_SHEET_TITLE
        view.findViewById<TextView>(R.id.tv_unsynced_sheet_confirm)!!.apply {
            text = config.confirmText ?: PRODUCT_CONFIRM_TEXT
            setOnClickListener { dismissAllowingStateLoss() }
        }

        // Any children the layout declares are removed, so the container holds only reason rows.
        val list = view.findViewById<LinearLayout>(R.id.ll_unsynced_sheet_items)!!.apply { removeAllViews() }
        val items = AppStatusRepository.getReasonItems(appType)

        // No reasons also closes the sheet, before any tracking happens.
        if (items.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }

        // Numbering only counts items that are actually shown
        var number = 1
        // Items with a null or empty title leave through return@forEach before number advances;
        // for example titles A, empty, B give rows numbered 1 and 2.
        items.forEach { item ->
            val title = item.title.orEmpty().ifEmpty { return@forEach }
            // Null or empty paragraph texts are dropped, so an item can end up with no paragraphs.
            val paragraphs = item.paragraphs.orEmpty().mapNotNull { it.text.orEmpty().ifEmpty { null } }
            val actionText = item.action?.text.orEmpty()
            // Falls back to the app's default guide link when the action has no url of its own
            val actionUrl = item.action?.url?.ifEmpty { null }
                ?: item.action?.let { ImportGuideUrls.importGuideUrl(appType, item.code) }

            list.addView(
                UnsyncedReasonItemView(context).apply {
                    indexView.text = number.toString()
                    titleView.text = title
                    paragraphsLayout.removeAllViews()

                    // The first paragraph has no top margin; later ones get 4dp converted to
                    // pixels with the screen density.
                    paragraphs.forEachIndexed { paragraphIndex, paragraphText ->
                        paragraphsLayout.addView(
                            createParagraph(
                                BASE_TEXT_COLOR,
                                if (paragraphIndex == 0) 0 else TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    4f,
                                    resources.displayMetrics
                                ).toInt(),
                                paragraphText
                            )
                        )
                    }

                    // The action line is added only when it has both text and a resolved url; its
                    // top margin is 0 only if no paragraph came before it.
                    if (actionText.isNotEmpty() && !actionUrl.isNullOrEmpty()) {
                        paragraphsLayout.addView(
                            createParagraph(
                                ACTION_TEXT_COLOR,
                                if (paragraphsLayout.childCount == 0) 0 else TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    4f,
                                    resources.displayMetrics
                                ).toInt(),
                                actionText
                            ).apply {
                                setOnClickListener {
                                    // onActionClick is read at click time, so the handler assigned
                                    // further down is the one that runs.
                                    onActionClick?.invoke(actionUrl)
                                }
                            }
                        )
                    }

                    // Hides the paragraph area when neither paragraphs nor an action were added.
                    paragraphsLayout.isVisible = paragraphsLayout.childCount > 0

                    // Opens the url with an ACTION_VIEW intent from the sheet's context.
                    onActionClick = { url ->
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                },
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The first shown row has no top gap; later rows are spaced 24dp, for example
                    // 72px at density 3.0.
                    topMargin = if (number == 1) 0 else (24 * resources.displayMetrics.density).toInt()
                }
            )
            // Advanced only after a row is added, which is what keeps skipped items out of the
            // numbering.
            number++
        }

        // Sent once per view creation, after the rows are built, and only when the sheet was not
        // dismissed above.
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 124213
                pageName = "usercenter_link_health_app_detail"
                eventName = "unsynced_reason_sheet"
                eventType = EventType.IMPRESSION
                addParam(appType, "link_health_app_type")
            }
        )
    }

    override fun getTheme(): Int = R.style.UnsyncedReasonBottomSheetTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_unsynced_reason, container, false)

    companion object {
        private const val ARG_APP_TYPE = "arg_app_type"
        private const val PRODUCT_SHEET_TITLE = "为什么有的数据没被同步？"
        private const val PRODUCT_CONFIRM_TEXT = "确定"
        // ARGB colors for plain paragraph text and for the action line.
        private const val BASE_TEXT_COLOR = 0xFF9D9D9F.toInt()
        private const val ACTION_TEXT_COLOR = 0xFFB3FFC0.toInt()

        // Passes appType through the arguments bundle so it is kept when the fragment is
        // re-created.
        fun newInstance(appType: Int) = UnsyncedReasonBottomSheet().apply {
            arguments = Bundle().apply {
                putInt(ARG_APP_TYPE, appType)
            }
        }
    }
}
