/*
 * Shows a mixed list of TypeProvider items and picks each row's view holder by the item's type
 * string. The constructor maps each factory's type to its index, and that index becomes the view
 * type. onCreateViewHolder looks the factory up by that index and binds the new holder once to the
 * shared host, listeners, selection state, current type and helper. Holders report selection
 * changes through itemActionListener, which turns them into notifyItemChanged calls with payloads,
 * and onBindViewHolder routes those to bindPayload.
 */
package com.dorbevo.sigma.album.select.ui.recyclerview

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.dorbevo.sigma.album.api.data.Item
import app.task3.ItemListState
import app.dispatch5.SwitchedAction
import host.AdapterHost
import ub.SelectItemListener
import ui.listing.TypeProvider
import ui.listing.ViewHolderFactory
import ui.listing.ItemStyle
import ui.listing.ItemListener
import typetoken.PositionListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

class MaterialSelectBaseAdapter(
    private val factories: List<ViewHolderFactory>,
    selectListener: SelectItemListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var host: AdapterHost? = null

    var selection: ItemListState? = null
    var selectionState: ItemStyle = ItemStyle()

    var itemListener: PositionListener? = null

    var callback: (() -> Unit)? = null

    var flag: Int = 0

    /** How many items the first screen shows (at most 15), as the tab holder sets it with the data. */
    var firstScreenCount: Int = 0

    /** Run by the tab holder when the data it sets is empty. */
    var onEmpty: (() -> Unit)? = null

    val items = ArrayList<TypeProvider>()
    /**
     * Maps a type string to a factory index; filled once in init, where duplicate types are
     * rejected.
     */
    private val viewTypes: MutableMap<String, Int> = mutableMapOf()

    /**
     * Read only when a holder is created, so changing it later does not reach holders that are
     * already bound.
     */
    var currentType: String = "all"

    /**
     * Holds each holder from its creation until onViewRecycled removes it.
     */
    val viewHolders = mutableSetOf<BaseViewHolder>()

    private var helper = SwitchedAction(1, WeakReference(this), this)

    /**
     * The listener is held weakly, so the adapter does not keep it alive; once it is collected,
     * new holders receive null.
     */
    private val hostRef = WeakReference<SelectItemListener>(selectListener)

    /**
     * Shared by every holder: a position change scrolls through itemListener, and a dismiss
     * rebinds all rows.
     */
    private val itemActionListener = object : ItemListener {

        override fun onPositionChanged(position: Int) {
            itemListener?.scrollToItem(position)
        }

        override fun onDismiss() {
            notifyDataSetChanged()
        }

        override fun onItemSelected(item: Item, isUniqueTypeSelected: Boolean, payload: Any?) {
            refreshItem(item, isUniqueTypeSelected, payload)
        }

    }

    /**
     * Finds the item in items by equals and refreshes that row with the payload, skipping the item
     * if it is absent. With isUniqueTypeSelected, every other selected item that is also in the
     * list is refreshed too. For example, selecting A while B and C are selected refreshes the
     * rows of A, B and C.
     */
    fun refreshItem(item: Item, isUniqueTypeSelected: Boolean = false, payload: Any? = null) {
        // The cast lets indexOf accept an Item argument; matching still uses equals.
        val index = (items as List<Any?>).indexOf(item)
        if (index >= 0) notifyItemChanged(index, payload)
        // 同时刷新 selection 中的其它条目
        if (isUniqueTypeSelected) {
            selection?.items?.forEach {
                if (item != it) (items as List<Any?>).indexOf(it).takeIf { i -> i >= 0 }?.let { i -> notifyItemChanged(i, payload) }
            }
        }
    }

    val pendingCount = AtomicInteger(0)

    init {
        // Factories of types "capture" and "material" get view types 0 and 1; a second factory
        // that reports "capture" makes construction throw.
        factories.indices.forEach {
            if (viewTypes[factories[it].getType()] != null) {
                throw RuntimeException("Same type found: ${factories[it].getType()}")
            } else {
                viewTypes[factories[it].getType()] = it
            }
        }
    }

    override fun getItemViewType(position: Int): Int =
        viewTypes[items[position].getType()]!!

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bindItem(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An index outside factories throws, and the error is rethrown as a RuntimeException that
        // names the view type.
        val factory = try {
            factories[viewType]
        } catch (e: Exception) {
            throw RuntimeException("No factory found with type equals $viewType")
        }
        return factory.createViewHolder(parent).apply {
            bind(
                host,
                itemActionListener,
                hostRef.get(),
                selection,
                selectionState,
                this@MaterialSelectBaseAdapter.currentType,
                helper
            )
            viewHolders.add(this)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        viewHolders.remove(holder as BaseViewHolder)
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        (holder as BaseViewHolder).run {
            // Payloads are non-empty only for partial refreshes. notifyItemChanged with a null
            // payload arrives here empty, and the base method then calls the two-argument
            // onBindViewHolder, which runs bindItem.
            if (payloads.isNotEmpty()) {
                bindPayload(items[position], payloads)
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
