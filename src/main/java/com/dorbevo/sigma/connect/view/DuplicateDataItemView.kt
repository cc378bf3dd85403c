/*
 * Fills a duplicate-record row from a SelsaRixInfo. The route-map image comes from
 * routeMapImageUrl, the text from sportsData, and the source name and icon from an AppMetaRegistry
 * entry looked up by source. Missing values fall back to fixed text or a default icon. The two
 * listener methods only forward to the root view's own click and long-click listeners.
 */
package com.dorbevo.sigma.connect.view

import app.log.AppLog

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemDuplicateDataItemBinding
import dimension.dpToPixels
import app.meta.AppMetaRegistry
import selsarix.SelsaRixVo.SelsaRixInfo
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

@SuppressLint("SetTextI18n")
class DuplicateDataItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 编辑模式下立即绑定，运行时延迟绑定
    private val binding: RecycleItemDuplicateDataItemBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, RecycleItemDuplicateDataItemBinding>(RecycleItemDuplicateDataItemBinding.bind(this))
    } else {
        LazyViewBindingProperty<ViewGroup, RecycleItemDuplicateDataItemBinding> { viewGroup: ViewGroup -> RecycleItemDuplicateDataItemBinding.bind(viewGroup) }
    }

    init {
        inflate(context, R.layout.recycle_item_duplicate_data_item, this)
    }

    fun setDuplicateSportData(sportsInfo: SelsaRixInfo) {
        // A source with no registry entry yields null, which selects the fallback source label and
        // the default sport-data icon below.
        val appMetaI: AppMetaRegistry.AppMeta? =
            AppMetaRegistry.APP_METAS[sportsInfo.source]

        val imagePath = sportsInfo.routeMapImageUrl
        // 加载路线图线图
        try {
            // Null or blank paths clear the image. The null Uri cast picks the Uri overload of
            // setImageURI.
            if (imagePath.isNullOrBlank()) {
                binding.routeMap.setImageURI(null as Uri?)
            } else {
                binding.routeMap.setImageURI(Uri.parse(imagePath))
            }
        } catch (e: Exception) {
            AppLog.logError("DuplicateDataItemView", "Failed to load route map image: " + e.message)
            binding.routeMap.setImageURI(null as Uri?)
        }

        // 运动数据
        binding.sportsData.text = sportsInfo.sportsData ?: "运动记录"

        // 来源
        binding.address.text = if (appMetaI != null) appMetaI.getDisplayName() else "未知来源"

        // 来源图标
        val icon = ContextCompat.getDrawable(
            context,
            appMetaI?.icon ?: R.drawable.connect_icon_sport_data
        )
        // setCompoundDrawables draws the drawable at its current bounds, so a 12dp square is set
        // first. A null drawable leaves the label without an icon.
        icon?.setBounds(0, 0, 12.dpToPixels(this), 12.dpToPixels(this))
        binding.address.setCompoundDrawables(icon, null, null, null)
    }

    // 设置点击事件
    fun setOnItemClickListener(listener: OnClickListener) {
        setOnClickListener(listener)
    }

    // 设置长按事件
    fun setOnItemLongClickListener(listener: OnLongClickListener) {
        setOnLongClickListener(listener)
    }
}
