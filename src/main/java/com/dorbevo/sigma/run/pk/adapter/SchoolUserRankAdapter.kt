/*
 * Shows a school's user ranking with two row layouts: a highlighted row for the current user and a
 * normal row for everyone else. getItemViewType picks 1 or 0 from each item's isMe flag, and
 * onCreateViewHolder inflates the matching binding. onBindViewHolder then fills rank, avatar,
 * nickname, device label and distance according to the holder type. The shared setDistance helper
 * turns meters into kilometre text for both row types. Tapping the current user's row navigates to
 * a destination that carries the schoolId given at construction.
 */
package com.dorbevo.sigma.run.pk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.resources.LanguageManager
import app.school3.UserRanking
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ItemSchoolUserRankBinding
import com.dorbevo.sigma.run.databinding.ItemSchoolUserRankMeBinding
import com.lorvodex.configcenter.nativeapi.ClipboardImageHelper
import com.lorvodex.widgets.XYImageView
import me.simple.fwtv.FontWeightTextView
import java.text.DecimalFormat
import java.util.Locale

/**
 * 排行榜列表适配器
 */

class SchoolUserRankAdapter(
    val context: Context,
    val schoolId: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val decimalFormat = DecimalFormat("#.#")

    /**
     * 继承自 RecyclerView.ViewHolder，持有 ItemSchoolUserRankMeBinding，用于展示当前用户的排行信息
     */
    inner class MeViewHolder(
        val binding: ItemSchoolUserRankMeBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     *继承自 RecyclerView.ViewHolder，持有 ItemSchoolUserRankBinding，用于展示其他用户的排行信息
     */

    inner class NormalViewHolder(
        val binding: ItemSchoolUserRankBinding
    ) : RecyclerView.ViewHolder(binding.root)

    //总状态数据
    val items: MutableList<UserRanking?> = mutableListOf()


    /**
     * 创建ViewHolder
     * 根据viewType创建不同的ViewHolder
     * viewType == 1时 创建当前用户视图，viewType == 0时创建普通用户视图，其他类型抛出异常
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if ( viewType == 1) {    //当前用户
            val binding = ItemSchoolUserRankMeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return MeViewHolder(binding)
        } else if (viewType == 0) {    //普通用户
            val binding = ItemSchoolUserRankBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return NormalViewHolder(binding)
        } else {
            // getItemViewType only returns 0 or 1, so this branch is reached only if that mapping
            // changes.
            throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * 绑定数据，在onBindViewHolder方法中完成数据的绑定
     * 根据holder的类型区分不同的视图
     * 设置排名数字和图标、头像、昵称、跑步距离或设备类型等信息
     * 对于MeViewHolder，还设置了点击事件
     * 对于NormalViewHolder，设置了排名图标、头像、昵称、跑步距离或设备类型等信息，并隐藏分割线
     * 其他类型的ViewHolder则打印日志
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MeViewHolder) {
            val rankInfo = items[position] //获取用户的ranking item
            val binding = holder.binding //获取binding
            //设置排名序号
            binding.tvRankNumber.visibility = View.VISIBLE //设置视图可视性
            // A null item or null rank becomes 0, and any rank of 0 or below shows a dash. For
            // example, rank 0 shows "-" and rank 7 shows "7".
            val rankNumber = rankInfo?.rankings ?: 0
            binding.tvRankNumber.text = if (rankNumber <= 0) "-" else rankNumber.toString()
            //设置用户头像
            val avatarUrl = rankInfo?.schoolUser?.headPicUrl
            // A null or empty URL loads the local placeholder resource instead.
            if (!avatarUrl.isNullOrEmpty()) {
                ClipboardImageHelper.loadUrlImage(binding.ivUserAvatar, avatarUrl)
            } else {
                ClipboardImageHelper.loadResourceImage(binding.ivUserAvatar, R.drawable.icon_wait_4you)
            }

            //设置姓名
            val nickname = rankInfo?.schoolUser?.nickName ?: ""
            binding.tvUserNickname.text = nickname

            //数据来源为2时显示设备类型
            val dataSource = rankInfo?.source
            // Both branches set visibility so a recycled row does not keep the previous user's
            // label. A null source hides it.
            if (dataSource == 2) {
                binding.tvRunDeviceType.visibility = View.VISIBLE
            } else {
                binding.tvRunDeviceType.visibility = View.GONE
            }

            val totalDistance = rankInfo?.totalDistance
            //设置总距离
            if (totalDistance == 0L) {
                binding.tvDistance.text = LanguageManager.getLocalizedString(R.string.post_notStarted)
            } else {
                setDistance(rankInfo?.totalDistance, binding.tvDistance)
            }

            // 添加点击事件监听器
            binding.consMeContainer.setOnClickListener {
                // findNavController on the clicked view throws if the list is not inside a
                // navigation host's view tree.
                it.findNavController().navigate(
                    R.id.badge_list,
                    bundleOf("schoolId" to schoolId)
                )
            }
        }
        else if (holder is NormalViewHolder) {
            val rankInfo = items[position]
            val binding = holder.binding
            //设置分割线
            binding.viewLine.visibility = View.INVISIBLE
            // 设置排名图标
            binding.ivRankNumber.visibility = View.VISIBLE
            val rankNumber = rankInfo?.rankings ?: 0
            // Ranks 1 to 10 get their own icon. A rank of 0 (from a null item or rank), negative
            // ranks and ranks above 10 all reuse the tenth icon.
            val iconRes = when (rankNumber) {  //根据排名确定不同排名的图标
                1 -> R.drawable.icon_1
                2 -> R.drawable.icon_2
                3 -> R.drawable.icon_3
                4 -> R.drawable.icon_4
                5 -> R.drawable.icon_5
                6 -> R.drawable.icon_6
                7 -> R.drawable.icon_7
                8 -> R.drawable.icon_8
                9 -> R.drawable.icon_9
                10 -> R.drawable.icon_10
                else -> R.drawable.icon_10
            }
            binding.ivRankNumber.setImageResource(iconRes)
            // 设置头像
            val avatarUrl = rankInfo?.schoolUser?.headPicUrl
            if (!avatarUrl.isNullOrEmpty()) {
                ClipboardImageHelper.loadUrlImage(binding.ivUserAvatar, avatarUrl)
            } else {
                ClipboardImageHelper.loadResourceImage(binding.ivUserAvatar, R.drawable.icon_wait_4you)
            }

            //设置跑步设备类型，数据来源为2时显示
            val dataSource = rankInfo?.source
            if (dataSource == 2) {
                binding.tvRunDeviceType.visibility = View.VISIBLE
            } else {
                binding.tvRunDeviceType.visibility = View.GONE
            }

            val nickname = rankInfo?.schoolUser?.nickName ?: ""
            //设置姓名
            binding.tvUserNickname.text = nickname
            //设置总跑步距离
            val dist = rankInfo?.totalDistance ?: 0L
            // A positive distance goes through setDistance, which also makes the view visible
            // again after a recycled row hid it. Zero or null leaves the view invisible, so the
            // row keeps its layout space.
            if (dist > 0) {
                setDistance(rankInfo?.totalDistance, binding.tvDistance)
            }else{
                binding.tvDistance.visibility = View.INVISIBLE
            }
        }
        else  //都不是，打印日志
        {
            Log.d("SchoolUserRankAdapter", "onBindViewHolder else called $position")
        }
    }



    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 创建一个viewType..用于区分是当前用户还是普通用户
     */
    override fun getItemViewType(position: Int): Int {
        val rankInfo = items[position]
        // A null entry or a null isMe flag both yield the normal type 0.
        return if (rankInfo?.isMe == true) {  //当前用户
            1
        } else {  //普通用户
            0
        }

    }

    companion object {

        /**
         * 设置跑步距离
         */

        @JvmStatic
        @SuppressLint("SetTextI18n")
        fun setDistance(distance: Long?, tv: FontWeightTextView) {
            // A null distance returns before touching the view, so its visibility and text stay as
            // they were.
            if (distance == null) {
                return
            }

            tv.setVisibility(View.VISIBLE)
            // Distances are in meters. Below 10,000,000 m the value is divided by 1000, so 12,345
            // m shows "12.3公里". From 10,000,000 m upward it is divided by 10,000,000, so
            // 25,000,000 m shows "2.5万公里". The default locale decides the decimal separator.
            val distanceStr = if (distance < 10000_000L) {
                "${String.format(Locale.getDefault(), "%.1f", distance / 1000.0)}公里" // 单位是米，转换为公里
            } else {
                "${String.format(Locale.getDefault(), "%.1f", distance / 10000_000.0)}万公里" // 单位是米，转换为万公里后保留一位小数
            }

            tv.text = distanceStr
        }
    }

}
