/*
 * Binds one media entry of the album picker and applies the selection rules when it is tapped.
 * bind stores the listeners, shared selection state and style; bindItem and bindPayload then use
 * them to set the index badge and the enabled and clickable flags. onSelectViewClicked adds or
 * removes the item in the shared ItemListState and reports to itemCallback and selectionListener,
 * refusing with a toast on missing files, rejected formats, invalid sizes, short or oversized
 * videos or a full selection.
 */
package com.dorbevo.sigma.album.select.ui.viewholder

import app.dispatch3.MaterialItemClickFunction
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ub.SelectItemListener
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.select.ui.item.MaterialItem
import com.dorbevo.sigma.album.select.ui.recyclerview.BaseViewHolder
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout
import com.dorbevo.sigma.camvault.R
import app.album.holder.ActionCallback
import app.album.holder.DispatchCallback
import app.album.holder.ItemSelectAction
import app.album.holder.MaterialItemClickTask
import ui.listing.ItemListener
import ui.listing.ItemStyle
import ui.listing.TypeProvider
import app.dispatch5.SwitchedAction
import app.log.AppLog
import app.task3.ItemListState
import theme.skin.SkinManager
import theme.skin.SkinThemeState
import host.AdapterHost
import toast.ToastMode
import toast.ToastUtils
import devicecompat.MediaTypeUtils
import util.dispatch

class MaterialItemHolder(itemView: View) : BaseViewHolder(itemView) {

    var selectState: ItemListState? = null
    var selectionListener: ItemListener? = null
    var itemCallback: SelectItemListener? = null
    var tabType: String = "all"
    val itemLayout: MaterialSelectItemLayout? = itemView.findViewById(R.id.materialSelectItem)
    /**
     * Caps the longer side of a video, not its pixel count: 4096 * 2 = 8192, so a 4000 x 8193
     * video is refused while 8192 x 8192 passes.
     */
    var maxVideoPixels: Long = 4096 * 2L
    /**
     * Set only by a bind with a non-null style; bindItem, bindPayload and the click paths read it
     * and throw UninitializedPropertyAccessException if no such bind came first.
     */
    lateinit var viewConfig: ItemStyle

    override fun bind(
        controller: AdapterHost?,
        selectionListener: ItemListener?,
        callback: SelectItemListener?,
        selectedState: ItemListState?,
        viewConfig: ItemStyle?,
        tabType: String?,
        setup: SwitchedAction?
    ) {
        itemLayout?.apply {
            // The setup action is wrapped so the layout can call it when its thumbnail finishes
            // loading; a null setup leaves any earlier callback in place.
            setup?.let { action -> this.thumbnailLoadFinishCallback = { action() } }
            thumbnailCache = controller
            viewConfig?.let { setViewConfig(it) }
        }
        this.itemCallback = callback
        this.selectState = selectedState
        // A null style keeps the previous one rather than clearing it; the same holds for tabType,
        // which stays "all" until a non-null value arrives.
        viewConfig?.let { this.viewConfig = it }
        this.selectionListener = selectionListener
        tabType?.let { this.tabType = it }
    }

    override fun bindItem(item: TypeProvider) {
        val materialItem = item as MaterialItem
        itemLayout?.tabType = tabType
        // 关键：在绑定前设置 mediaType
        materialItem.mediaType = bindingAdapterPosition
        itemLayout?.bindItem(materialItem)
        if (itemLayout != null) {
            val selectableView = itemLayout.findViewById<FrameLayout>(R.id.selectableView_fl)
            val selectableLayout = itemLayout.findViewById<FrameLayout>(R.id.selectableLayout)
            val selectedIndexView = selectableLayout.findViewById<TextView>(R.id.selectedIndexView)
            val thumbnailIv = itemLayout.findViewById<View>(R.id.thumbnailIv)
            val previewIv = itemLayout.findViewById<View>(R.id.previewIv)
            // Each bind attaches fresh dispatch actions built from this holder, the item and the
            // layout to the selectable area, thumbnail and preview, so a recycled holder acts on
            // the item it now shows.
            selectableLayout.dispatch(ActionCallback(this, materialItem, itemLayout, selectableLayout, 0))
            thumbnailIv?.dispatch(MaterialItemClickFunction(itemLayout, this, materialItem))
            previewIv?.dispatch(DispatchCallback(0, this, itemLayout, materialItem))
            updateSelectState(materialItem, itemLayout, viewConfig)
            updateSelectionVisual(materialItem, itemLayout)
        }
    }

    /**
     * Partial refresh: only Int payloads equal to 1 redo the selection state and look; other
     * payloads are ignored and the dispatch actions from bindItem stay as they were.
     */
    override fun bindPayload(item: TypeProvider, payloads: MutableList<Any>) {
        val materialItem = item as MaterialItem
        itemLayout?.tabType = tabType
        materialItem.mediaType = bindingAdapterPosition
        if (itemLayout != null) {
            val selectableView = itemLayout.findViewById<FrameLayout>(R.id.selectableView_fl)
            val selectableLayout = itemLayout.findViewById<FrameLayout>(R.id.selectableLayout)
            val selectedIndexView = selectableLayout.findViewById<TextView>(R.id.selectedIndexView)
            val thumbnailIv = itemLayout.findViewById<View>(R.id.thumbnailIv)
            payloads.forEach { payload ->
                val int = payload as? Int
                when (int) {
                    // payload 1 refreshes the selection state
                    1 -> {
                        updateSelectState(materialItem, itemLayout, viewConfig)
                        updateSelectionVisual(materialItem, itemLayout)
                    }
                }
            }
        }
    }

    /**
     * Clears the thumbnail's controller and the load-finish callback set in bind, so the recycled
     * layout keeps neither.
     */
    override fun unbind() {
        AppLog.logInfo("MaterialItemHolder", "releaseDepend called")
        itemLayout?.thumbnail?.controller = null
        itemLayout?.thumbnailLoadFinishCallback = null
    }

    /**
     * Handles a tap without changing the selection: videos must pass the format check and the side
     * cap, then go to MaterialItemClickTask posted on the layout in single mode or to
     * itemCallback.onItemClick otherwise; images must pass the format check and go to
     * itemCallback.bindItemLayout.
     */
    fun handleClick(layout: MaterialSelectItemLayout?, item: MaterialItem?,position:Int) {
        if (item == null || selectState == null) return
        if (item.isVideo) {
            if (!isVideoSupported(item)) return
            val videoResolution = Math.max(item.width, item.height)
            if (videoResolution > maxVideoPixels) {
                ToastUtils.showStringRes(R.string.capa_import_too_large_video)
                return
            }
            if (selectState?.isSingleScehem ?: true) {
                layout?.post(MaterialItemClickTask(this, item,layout,position))
            } else {
                itemCallback?.onItemClick(layout, item)
            }
        } else {
            if (!isImageSupported(item)) return
            itemCallback?.bindItemLayout(layout, item)
        }
    }


    fun isImageSupported(item: MaterialItem): Boolean {
        if (!item.fileCompat.exists()) {
            ToastUtils.showStringRes(R.string.capa_media_slection_error_tip)
            return false
        }
        // Acceptance rests entirely on itemCallback.isSameName; with no callback the comparison is
        // false, so the image is refused with a toast.
        return if (itemCallback?.isSameName(item.fileCompat.path, item.fileCompat.contentUri) == true) {
            true
        } else {
            AppLog.logDebug("MaterialItemHolder", "isImageSupported: path = ${item.fileCompat}")
            ToastUtils.showStringRes(R.string.capa_image_format_not_supported)
            false
        }
    }

    /**
     * Same steps as isImageSupported, but the verdict comes from itemCallback.isSameValue and the
     * toast names the video format.
     */
    fun isVideoSupported(item: MaterialItem): Boolean {
        if (!item.fileCompat.exists()) {
            ToastUtils.showStringRes(R.string.capa_media_slection_error_tip)
            return false
        }
        return if (itemCallback?.isSameValue(item.fileCompat.path, item.fileCompat.contentUri) == true) {
            true
        } else {
            AppLog.logDebug("MaterialItemHolder", "isImageSupported: path = ${item.fileCompat}")
            ToastUtils.showStringRes(R.string.capa_video_format_not_supported)
            false
        }
    }

    /**
     * Starts from the app's string; when a skin resource set is loaded and the light theme is not
     * the default, it looks up the same entry name, suffixed with "_" and the skin suffix when
     * that is non-empty, in the skin package, and uses that string if getIdentifier finds it.
     */
    fun showMaxSelectVideoTip() {
        val resId = R.string.capa_album_max_select_video_tip_two

        var str = ""
        var identifier = 0

        try {
            val defaultResources = SkinThemeState.appContext.resources
            str = defaultResources.getString(resId)

            if (SkinManager.getDefault().resources != null && !SkinThemeState.isLightThemeDefault()) {
                val resName = SkinManager.getDefault().resources.getResourceEntryName(resId)
                if (!TextUtils.isEmpty(resName)) {
                    var skinResName = resName
                    if (!TextUtils.isEmpty(SkinManager.getDefault().skinTheme.skin_suffix)) {
                        val suffix: String = SkinManager.getDefault().skinTheme.skin_suffix
                        skinResName += "_" + suffix
                    }
                    val pkgName: String = SkinManager.getDefault().resolveResourceName(skinResName)
                    identifier = SkinManager.getDefault().resources.getIdentifier(skinResName, "string", pkgName)
                    if (identifier != 0) {
                        str = SkinManager.getDefault().resources.getString(identifier)
                    }
                }
            }
        } catch (e: Exception) {
            // keep the string found so far
        }
        val content = String.format(str, selectState?.dCount)
        ToastUtils.show(ToastMode.LIGHT_MODEL, content)
    }

    /**
     * The badge value is dIndex shifted by openIndexOffset, e.g. index 2 with offset 1 shows 3,
     * while 0 stays 0 without the offset.
     */
    fun updateSelectState(item: Item, layout: MaterialSelectItemLayout?, viewConfig: ItemStyle) {
        var selectedIndex = selectState?.dIndex(item) ?: 0
        val isMultiple = viewConfig.isMultiple
        val openIndexOffset = viewConfig.openIndexOffset
        if (isMultiple) {
            if (selectedIndex > 0) {
                selectedIndex += openIndexOffset
            }
            layout?.setSelectedIndex(selectedIndex)
            if (layout != null) {
                // Videos of at least 1000 ms are enabled here; images and shorter videos are
                // enabled only when the path's MIME type starts with image/ and its extension is
                // in supportedImageTypes.
                layout.isEnabled = if (!item.isVideo || item.durationMs < 1000L) {
                    // only images of a supported type stay enabled
                    val path = item.path
                    val mimeType = MediaTypeUtils.getMimeTypeFromPath(path)
                    val extension = if (mimeType?.startsWith("image/") == true) MediaTypeUtils.getExtensionFromPath(path) else null
                    extension != null && MediaTypeUtils.supportedImageTypes.contains(extension)
                } else {
                    true
                }
            }
            layout?.canClickable = item.isVideo || item.isImage
            // Once the selection is full, updateEnabledState sets isEnabled again: only selected
            // items are enabled.
            if (selectState?.dIsFull() == true) {
                updateEnabledState(item, layout)
            }
        } else {
            if (selectedIndex > 0) {
                selectedIndex += openIndexOffset
            }
            layout?.setSelectedIndex(selectedIndex)
            // Items follow only their own type when the state is missing, single-scheme, or
            // dHasType() is null: videos enabled from one second, images enabled, anything else
            // disabled and not clickable.
            if (selectState == null || selectState?.isSingleScehem == true || selectState?.dHasType()==null) {
                if (item.isVideo) {
                    layout?.isEnabled = item.durationMs >= 1000L
                    layout?.canClickable = true
                } else if (item.isImage) {
                    layout?.isEnabled = true
                    layout?.canClickable = true
                } else {
                    layout?.isEnabled = false
                    layout?.canClickable = false
                }
            } else if (item.isVideo) {
                // With dHasType() true videos are disabled and not clickable while images are
                // enabled; with false videos follow the one-second rule and stay clickable while
                // images are disabled and not clickable.
                layout?.isEnabled = if (selectState!!.dHasType()==true) {false} else {item.durationMs >= 1000L}
                layout?.canClickable = selectState!!.dHasType()==false
            } else if (item.isImage) {
                layout?.isEnabled = selectState!!.dHasType()==true
                layout?.canClickable = selectState!!.dHasType()==true
            } else {
                layout?.isEnabled = false
                layout?.canClickable = false
            }
            if (selectState?.dIsFull() == true) {
                updateEnabledState(item, layout)
            }
        }
    }

    /**
     * Chooses the two flags passed to setEnabledWithReason; with add_style a full selection marks
     * every item, selected or not, with (true, true).
     */
    fun updateSelectionVisual(item: Item, layout: MaterialSelectItemLayout?) {
        if (selectState?.dIsFull() == true) {
            // 当最多选中时，其他未选中项应该设置为禁用状态
            if (viewConfig.styleType == "add_style") {
                layout?.setEnabledWithReason(true, true)
            } else {
                // 检查当前项是否被选中
                val isSelected = selectState?.dSelectedItems?.contains(item) == true
                if (!isSelected) {
                    // 未选中的项应该设置为禁用状态
                    layout?.setEnabledWithReason(true, true)
                } else {
                    // 选中的项保持正常状态
                    layout?.setEnabledWithReason(false, false)
                }
            }
        } else {
            // 没有达到最多选中时，所有项都是正常状态
            layout?.setEnabledWithReason(false, false)
        }
    }

    /**
     * Overrides the isEnabled set earlier in updateSelectState: when the selection is full only
     * its members stay enabled.
     */
    fun updateEnabledState(item: Item, layout: MaterialSelectItemLayout?) {
        if (selectState?.dIsFull() == true) {
            // 当最多选中时，检查当前项是否被选中
            layout?.isEnabled = selectState?.dSelectedItems?.contains(item) == true
        } else {
            // 没有达到最多选中时，所有项都是启用状态
            layout?.isEnabled = true
        }

    }

    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun onSelectViewClicked(self: MaterialItemHolder, item: MaterialItem, position: Int) {
            if (self.selectState == null) return
            AppLog.logDebug("MaterialItemHolder", "onSelectViewClicked: isVideo = ${item.isVideo}, path = ${item.path}, width = ${item.width}, height = ${item.height}")
            if (item.width <= 0 || item.height <= 0) {
                ToastUtils.showStringRes(R.string.capa_image_size_invalid)
                return
            }
            if (item.isVideo) {
                val videoResolution = maxOf(item.width, item.height)
                if (videoResolution > self.maxVideoPixels) {
                    ToastUtils.showStringRes(R.string.capa_import_too_large_video)
                    return
                }
            }
            if (item.isImage) {
                if (self.selectState!!.dSelectedItems.contains(item) && self.viewConfig.styleType != "add_style") {
                    // 取消选中项
                    val hasKey = self.selectState!!.dIsFull()

                    self.selectState!!.dSelectedItems.remove(item)
                    self.selectState!!.dRemoveType(item)
                    self.itemCallback?.onItemChanged(item, false, hasKey, 1)
                    if (hasKey) {
                        self.selectionListener?.onDismiss()
                    } else {
                        self.selectionListener?.onItemSelected(item, true, 1)
                    }
                }else{
                    if (!self.isImageSupported(item)) {
                        return
                    }
                    if (self.selectState!!.dIsFull()) {
                        self.showMaxSelectVideoTip()
                    } else {
                        val action = ItemSelectAction(self, item, 1, position)
                        // The add runs through ItemSelectAction; a GIF is skipped without any
                        // toast when the style's disableGif is set.
                        if (!self.viewConfig.disableGif || !item.isGif) {
                            action.invoke()
                        }
                    }
                }
            }
            if (item.isVideo) {
                // Videos under 1000 ms are refused before the deselect check, so such a video that
                // is already selected is not removed here.
                if (item.durationMs < 1000L) {
                    ToastUtils.showStringRes(R.string.capa_video_duration_less_tip)
                    return
                }
                if (self.selectState!!.dSelectedItems.contains(item) && self.viewConfig.styleType != "add_style") {
                    // 取消选中项
                    val state = self.selectState!!.dIsFull()
                    self.selectState!!.dSelectedItems.remove(item)
                    self.selectState!!.dRemoveType(item)
                    self.itemCallback?.onItemChanged(item, false, state, 1)
                    if (state) {
                        self.selectionListener?.onDismiss()
                        return
                    }
                    self.selectionListener?.onItemSelected(item, true, 1)
                    return
                }
                if (!self.isVideoSupported(item)) return
                if (self.selectState!!.dIsFull()) {
                    self.showMaxSelectVideoTip()
                    return
                }
                // The item is added and its type recorded before fullness is read again, so the
                // pick that fills the selection reports true to onItemChanged and ends with
                // onDismiss instead of onItemSelected.
                self.selectState!!.dSelectedItems.add(item)
                self.selectState!!.dSelectType(item)
                val isFull = self.selectState!!.dIsFull()
                self.itemCallback?.onItemChanged(item, true, isFull, 1)
                self.selectionListener?.onPositionChanged(position)
                if (isFull) {
                    self.selectionListener?.onDismiss()
                    return
                }
                self.selectionListener?.onItemSelected(item, false, 1)
            }
        }
    }
}
