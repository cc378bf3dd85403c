package app.task3

import com.dorbevo.sigma.album.api.data.Item

/**
 * The album's selection: the picked items in the order they were picked, the most that may be
 * picked ([dCount]), and the media type the first pick fixes when pictures and videos are not
 * mixed (true pictures, false videos, null while nothing is picked).
 */
class ItemListState(@JvmField var dCount: Int, @JvmField val isSingleScehem: Boolean) {
    @JvmField
    val dSelectedItems: MutableList<Item> = ArrayList()

    private var selectedType: Boolean? = null

    val items: MutableList<Item>
        get() = dSelectedItems

    /** The fewest items the page asks for before it goes on. */
    var limitCount: Int = 0

    /** True while the selection holds as many items as may be picked. */
    val isAllSelected: Boolean
        get() = dIsFull()

    /** Appends [item] to the selection; the first pick fixes the type. */
    fun addItem(item: Item) {
        dSelectedItems.add(item)
        dSelectType(item)
    }

    fun dIsFull(): Boolean = dSelectedItems.size >= dCount

    fun dHasType(): Boolean? = selectedType

    /** The first pick fixes the type. */
    fun dSelectType(item: Item) {
        if (selectedType == null) selectedType = item.isImage
    }

    /** With the last pick removed, any type may be picked again. */
    fun dRemoveType(item: Item) {
        if (dSelectedItems.isEmpty()) selectedType = null
    }

    /** Empties the selection; any type may then be picked again. */
    fun clear() {
        dSelectedItems.clear()
        selectedType = null
    }

    /** The item's place in the selection from 1, or 0 when it is not picked. */
    fun dIndex(item: Item): Int = dSelectedItems.indexOf(item) + 1
}
