/*
 * Shows a school ranking list where each row has a user's avatar, nickname, run count, total
 * distance and a tag marking the current user. Callers feed pages of SchoolUserRankingInfo through
 * addItems, which only appends to the internal list and reports the inserted range. Nothing here
 * removes or replaces rows. Every row uses the single ViewHolder type, which looks its views up
 * once when created so binding reuses them.
 */
package com.dorbevo.sigma.run.pk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.school3.SchoolUserRankingInfo
import com.bumptech.glide.Glide
import com.ixrara.slytherin.core.widget.TextViewPlus
import com.google.android.material.imageview.ShapeableImageView
import com.dorbevo.sigma.run.R
import devicecompat.hide
import devicecompat.show
import me.simple.fwtv.FontWeightTextView
import unnamed.NumberFormatUtils

class SchoolTotalRankingUserAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<SchoolUserRankingInfo> = mutableListOf()

    /**
     * Returning early on an empty list avoids reporting a zero-length insert. The offset is the
     * size before appending, so 5 existing rows plus 3 new ones report an insert at positions 5 to
     * 7.
     */
    fun addItems(list: List<SchoolUserRankingInfo>) {
        if (list.isEmpty()) {
            return
        }
        val offset = items.size
        items.addAll(list)
        notifyItemRangeInserted(offset, list.size)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ShapeableImageView =
            view.findViewById(R.id.item_user_avatar_iv)
        val nameView: FontWeightTextView =
            view.findViewById(R.id.item_user_name_tv)
        val timeView: FontWeightTextView = view.findViewById(R.id.item_user_time_tv)
        val prizeDescView: FontWeightTextView = view.findViewById(R.id.item_prize_desc_tv)
        val prizeIcon: ImageView = view.findViewById(R.id.item_prize_icon_iv)
        val mineTag: TextViewPlus = view.findViewById(R.id.item_user_mine_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ranking_school_user_info, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        holder as ViewHolder
        // The prize icon is hidden on every bind, and nothing in this adapter shows it again.
        holder.prizeIcon.hide()
        val rankInfo  = items[position]
        val user = rankInfo.schoolUser
        val distanceHeader = rankInfo.runInfo
        val avatarUrl = user?.headPicUrl
        Glide.with(context)
            .load(avatarUrl)
            .centerCrop()
            .placeholder(R.drawable.icon_place_holder)
            .into(holder.avatar)

        val nickname = user?.nickName ?: ""
        holder.nameView.text = nickname

        // A missing runInfo and a missing count both fall back to the fixed text, so the label
        // never prints null.
        val totalRuns = distanceHeader?.totalRuns?: "未知"
        val totalRunsStrRaw = "开跑 $totalRuns 次"

        holder.timeView.text = totalRunsStrRaw


        // The formatter's result has two parts, which are joined with a space to form the shown
        // distance text.
        val distanceResult = NumberFormatUtils.formatDistance(distanceHeader?.distance).let {
            it.first.toString() + " " + it.second
        }
        val totalDistanceRaw = "跑了 $distanceResult"
        holder.prizeDescView.text = totalDistanceRaw

        // A null self flag counts as not the current user. Both branches set visibility because
        // recycled rows keep the previous row's tag state.
        val isSelf = rankInfo.self == true
        if (isSelf) {
            holder.mineTag.show()
        } else {
            holder.mineTag.hide()
        }
    }
}
