/*
 * Header for a timeline list, with a filter dropdown and an empty-data message. dropdownItems
 * holds the menu entries; setDropdownItems replaces the list, and setCurSelectedSource rebuilds it
 * with the flag set on entries of one type. A debounced tap on the dropdown layout calls
 * showDropdownMenu, which builds a PopupWindow listing the current entries. Picking an entry goes
 * through onDropdownItemSelected, which closes the popup, shows the entry's title and passes the
 * item to the listener from setOnDataSourceSelected.
 */
package com.dorbevo.sigma.connect.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemImportTitleLayoutBinding
import app.resources.LanguageManager
import util.DisplayUtils
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding

class TimeLineTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Binds right away in the layout editor, lazily at runtime
    private val binding: RecycleItemImportTitleLayoutBinding by if (isInEditMode) {
        EagerViewBinding<ViewGroup, RecycleItemImportTitleLayoutBinding>(RecycleItemImportTitleLayoutBinding.bind(this))
    } else {
        LazyViewBinding<ViewGroup, RecycleItemImportTitleLayoutBinding> { viewGroup: ViewGroup -> RecycleItemImportTitleLayoutBinding.bind(viewGroup) }
    }
    /**
     * The default is a single entry of type -1, titled with common_all and flagged true.
     */
    private var dropdownItems = listOf(
        DropdownMenuAdapter.DropdownMenuItem(
            -1,
            LanguageManager.getLocalizedString(R.string.common_all),
            true
        )
    )
    /**
     * Null until setOnDataSourceSelected is called; selections made before that only update the
     * label.
     */
    private var dataSourceListener: ((DropdownMenuAdapter.DropdownMenuItem) -> Unit)? = null

    init {
        // RecyclerView params with a 24dp top margin and a 16dp bottom margin, so the header is
        // spaced when it is placed as a list item.
        layoutParams = RecyclerView.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                0,
                context.resources.getDimensionPixelSize(R.dimen.basic_24dp),
                0,
                context.resources.getDimensionPixelSize(R.dimen.basic_16dp)
            )
        }
        LayoutInflater.from(context).inflate(R.layout.recycle_item_import_title_layout, this, true)
        // Taps within 300 ms of the last one are ignored, so one tap opens one popup.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.dropdownLayout, 300L, View.OnClickListener { showDropdownMenu(this) })
        // The label starts as the dataSync_filter text, not the flagged entry's title, until an
        // item is picked.
        binding.dropdownText.text = LanguageManager.getLocalizedString(R.string.dataSync_filter)
    }

    fun setDropdownItems(menuItems: List<DropdownMenuAdapter.DropdownMenuItem>) {
        // Stores the list as given. An empty list is swapped back for the default "all" entry the
        // next time the menu opens.
        dropdownItems = menuItems
    }

    fun setOnDataSourceSelected(listener: (DropdownMenuAdapter.DropdownMenuItem) -> Unit) {
        dataSourceListener = listener
    }

    fun onDropdownItemSelected(
        window: PopupWindow, item: DropdownMenuAdapter.DropdownMenuItem
    ) {
        // Dismisses first, then updates the label and the listener. The flags in dropdownItems are
        // not changed here; they change only through setDropdownItems or setCurSelectedSource.
        window.dismiss()
        binding.dropdownText.text = item.title
        dataSourceListener?.invoke(item)
    }

    fun setCurSelectedSource(type: Int?) {
        // Each entry is copied with its flag set only when its type equals the given type. With
        // types -1, 2 and 5 and type 2, only the type-2 entry is flagged; null or an unknown type
        // leaves no entry flagged.
        dropdownItems = dropdownItems.map {
            DropdownMenuAdapter.DropdownMenuItem(
                it.type,
                it.title,
                type != null && it.type == type
            )
        }
    }

    companion object {
        /**
         * Runs with the view as receiver, so it can read and reset dropdownItems and use the
         * binding.
         */
        fun showDropdownMenu(view: TimeLineTitleView) = with(view) {
            if (dropdownItems.isEmpty()) {
                dropdownItems = listOf(
                    DropdownMenuAdapter.DropdownMenuItem(
                        -1,
                        LanguageManager.getLocalizedString(R.string.common_all),
                        true
                    )
                )
            }
            // Inflated with no parent, because the popup window supplies the container.
            val menuView = LayoutInflater.from(context).inflate(R.layout.popup_dropdown_menu, null)
            val recyclerView = menuView.findViewById<RecyclerView>(R.id.rv_dropdown_items)
            recyclerView.layoutManager = LinearLayoutManager(context)

            // A focusable popup that closes when the user touches outside it.
            val popupWindow = PopupWindow(
                menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Anchored under the dropdown layout and shifted 16dp left and 6dp down.
            popupWindow.showAsDropDown(
                binding.dropdownLayout,
                -DisplayUtils.dpToPx(context, 16f),
                DisplayUtils.dpToPx(context, 6f)
            )
            // The adapter is attached after the popup is shown and gets the list as it stands now.
            // Because the setters assign a new list, later changes show up only when the menu next
            // opens.
            recyclerView.adapter = DropdownMenuAdapter(dropdownItems) { item ->
                onDropdownItemSelected(popupWindow, item)
            }
        }
    }

    public fun setShowEmptySpace(show: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden message takes no space.
        binding.emptyDataText.visibility = if (show) View.VISIBLE else View.GONE
    }
}
