/*
 * Binds the user rows of a daily school ranking. The constructor's day type fixes each row's
 * meaning. On match days a row shows the run's end time and distance. On other days it shows the
 * gift win time, the prize name and the prize icon. `addData` appends pages incrementally. Every
 * bind sets each view that differs between rows, so recycled rows carry nothing over.
 */
package com.dorbevo.sigma.run.pk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.config4.TimeZoneUtils
import app.school3.DayType
import app.school3.SchoolUserRankingInfo
import com.bumptech.glide.Glide
import com.ixrara.slytherin.core.widget.TextViewPlus
import com.google.android.material.imageview.ShapeableImageView
import com.dorbevo.sigma.run.R
import devicecompat.ViewAnimUtils
import me.simple.fwtv.FontWeightTextView
import unnamed.NumberFormatUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SchoolDailyRankingUserAdapter(
    private val context: Context,
    private val dayType: DayType
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 数据源
    val items = mutableListOf<SchoolUserRankingInfo>()

    /** Appends one page of rows and announces only the inserted range; an empty page changes nothing. */
    fun addData(list: List<SchoolUserRankingInfo>) {
        if (list.isEmpty()) return
        // The old size is where the page starts. With 15 rows and 5 new ones, positions 15–19 are
        // announced.
        val offset = items.size
        items.addAll(list)
        notifyItemRangeInserted(offset, list.size)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ranking_school_user_info, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ViewHolder
        val itemBean = items[position]
        val schoolUser = itemBean.schoolUser

        Glide.with(context)
            .load(schoolUser?.headPicUrl)
            .centerCrop()
            .placeholder(R.drawable.icon_place_holder)
            .into(holder.avatar)

        holder.nameText.text = schoolUser?.nickName ?: ""
        val prizeIcon = holder.prizeIcon
        val timeText = holder.timeText
        val descText = holder.descText
        if (dayType == DayType.MATCH_DAY){
            val runInfo = itemBean.runInfo
            // A missing run or a non-positive time gives a blank time field.
            val runEndTime = runInfo?.runEndTime ?: 0L
            val text = if (runEndTime > 0){
                try {
                    // The time is read as epoch milliseconds and shown as hours and minutes in the
                    // zone from `TimeZoneUtils`. Any formatting exception leaves the field blank.
                    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                    sdf.timeZone = TimeZoneUtils.getTimeZoneOrDefault(null)
                    sdf.format(Date(runEndTime))
                } catch (_: Exception){
                    ""
                }
            } else {
                ""
            }
            timeText.text = text
            // The distance may be null here; the text is built from the two parts `formatDistance`
            // returns.
            val distance = NumberFormatUtils.formatDistance(runInfo?.distance)
            descText.text = "跑了 ${distance.first} ${distance.second}"
            // Hidden on match days, because a recycled row may still show a prize icon from
            // another day type.
            ViewAnimUtils.hide(prizeIcon)
        } else {
            val gifInfo = itemBean.gifInfo
            val winTime = gifInfo?.winTime ?: 0L
            // Same formatting as the match-day run time, applied to the win time.
            val text = if (winTime > 0){
                try {
                    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                    sdf.timeZone = TimeZoneUtils.getTimeZoneOrDefault(null)
                    sdf.format(Date(winTime))
                } catch (_: Exception){
                    ""
                }
            } else {
                ""
            }
            timeText.text = text
            // A missing prize name leaves only the prefix.
            descText.text = "抽到 ${gifInfo?.itemName ?: ""}"
            Glide.with(context)
                .load(gifInfo?.smallImgUrl)
                .centerCrop()
                .placeholder(R.drawable.icon_place_holder)
                .into(prizeIcon)
            // Shown after the load starts, undoing any hide left by an earlier bind of this view.
            ViewAnimUtils.show(prizeIcon)
        }
        // A null self flag is treated as not the user's own row.
        if (itemBean.self == true){
            ViewAnimUtils.show(holder.mineText)
        } else {
            ViewAnimUtils.hide(holder.mineText)
        }
    }
    // 内部 ViewHolder
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ShapeableImageView =
            itemView.findViewById(R.id.item_user_avatar_iv)
        val nameText: FontWeightTextView =
            itemView.findViewById(R.id.item_user_name_tv)
        val timeText: FontWeightTextView =
            itemView.findViewById(R.id.item_user_time_tv)
        val descText: FontWeightTextView =
            itemView.findViewById(R.id.item_prize_desc_tv)
        val prizeIcon: ImageView =
            itemView.findViewById(R.id.item_prize_icon_iv)
        val mineText: TextViewPlus =
            itemView.findViewById(R.id.item_user_mine_tv)
    }
}
