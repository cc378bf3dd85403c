/*
 * Binds school ranking rows whose content depends on `dayType`. Match days show participant counts
 * and the run distance. Any other day type shows the distance, gift drops and winner counts. When
 * the first row qualifies, its user line rotates through dynamic entries: `startFlip` shows entry
 * 0, creates a main-looper `Handler` and posts a `FlipTask`, which shares this adapter's
 * `handler`, `showingFirst`, `animDurationMs` and `flipIntervalMs`. `stopFlip` must run before any
 * restart so only one task is posted. `flipList` remembers the last list so that detaching and
 * reattaching row 0 pauses and resumes the rotation.
 */
package com.dorbevo.sigma.run.pk.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.LanguageManager
import app.school3.DayType
import app.school3.SchoolRankInfo
import app.school3.SchoolUserDynamicInfo
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.widget.CharSplitTextView
import devicecompat.ViewAnimUtils
import invite.GlobalMatchInfo
import kotlin.jvm.internal.Ref
import me.simple.fwtv.FontWeightTextView
import unnamed.NumberFormatUtils

class PkRankingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 数据源
    @JvmField val items = mutableListOf<SchoolRankInfo>()

    // 设置数据
    fun setItems(data: List<SchoolRankInfo>) {
        // Stopping first keeps a pending `FlipTask` from sliding stale entries into a holder that
        // is about to be rebound.
        stopFlip() // 数据刷新时清理任务
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    // Appends the next page after the rows already shown.
    fun appendItems(data: List<SchoolRankInfo>) {
        // The old size is where the new rows begin. With 20 rows and a page of 10, positions 20–29
        // are announced. Appending does not touch a running flip.
        val start = items.size
        items.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    /**
     * Passed to `setSplitText` as the colour for the split distance digits; it stays null until
     * set.
     */
    var highlightColor : String? = null

    /**
     * Picks the binding branch: `MATCH_DAY` shows participants and distance, any other value shows
     * gift results. Changing it does not rebind rows by itself.
     */
    var dayType: DayType = DayType.REST_DAY

    /**
     * Non-null only while a flip is scheduled. `FlipTask` re-posts through it, so `stopFlip`
     * setting it to null ends the loop.
     */
    var handler: Handler? = null
    var flipTask: FlipTask? = null
    // Entries of the flip last started for the first row, kept so it can resume on reattach.
    private var flipList: List<SchoolUserDynamicInfo>? = null
    var onItemClick: ((SchoolRankInfo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ranking_school_run_volume, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ItemViewHolder
        // Row 0 forgets the remembered list on every bind. The only way it gets one again is if
        // this bind calls `startFlip`, so reattaching a row that now shows static text does not
        // resume old entries.
        if (position == 0) flipList = null
        val item = items[position]
        val schoolInfo = item.schoolInfo

        holder.schoolName.text = schoolInfo?.name ?: ""
        Glide.with(holder.itemView.context)
            .load(schoolInfo?.badgeImgUrl)
            .centerCrop()
            .placeholder(R.drawable.icon_place_holder)
            .into(holder.schoolAvatar)

        val numWinUserText = holder.numWinUserText
        val baseLineText = holder.baseLineText
        val userDescText = holder.userDescText
        val numTipText = holder.numTipText
        val numText = holder.numText
        val animLayout = holder.animLayout

        val schoolDynamicInfoList = item.schoolDynamicInfoList
        val isMineSchool = item.isMineSchool
        if (dayType == DayType.MATCH_DAY){
            ViewAnimUtils.hide(numWinUserText)
            val totalRunUsers = item.totalRunUsers
            // A null or zero runner count falls through to the "none" text below.
            if (totalRunUsers != null && totalRunUsers > 0){

                // On match days only the first row, and only when it is the user's own school with
                // dynamic entries, gets the rotating line.
                if (position == 0 && !schoolDynamicInfoList.isNullOrEmpty() && isMineSchool){
                    // 把当前元素 首个轮到放前面
                    val firstUserRankingInfo = SchoolUserDynamicInfo(
                        null,
                        "${totalRunUsers}位\u2002有效开跑校友"
                    )
                    // The summary entry is placed before every dynamic entry. Entries [A, B]
                    // become [S, A, S, B], so the summary shows every other step and the list is
                    // twice the input length.
                    val dynamicInfos = mutableListOf<SchoolUserDynamicInfo>()
                    schoolDynamicInfoList.forEach {
                        dynamicInfos.add(firstUserRankingInfo)
                        dynamicInfos.add(it)
                    }

                    startFlip(holder,dynamicInfos)
                } else {
                    userDescText.text = "${totalRunUsers}位\u2002有效开跑校友"
                    animLayout.visibility = View.GONE
                    userDescText.visibility = View.VISIBLE
                }
            } else {
                userDescText.text = "暂无有效开跑校友"
                animLayout.visibility = View.GONE
                userDescText.visibility = View.VISIBLE
            }
            // The first part of `formatDistance` goes into the split number view and the second
            // into `numTipText`.
            val totalDistance = item.totalDistance
            if (totalDistance != null && totalDistance > 0) {
                val distance = NumberFormatUtils.formatDistance(totalDistance)
                numTipText.text = distance.second
                numText.visibility = View.VISIBLE
                // The own school's total uses 16 sp bold digits in the bundled font with larger
                // cells. Other schools use 12 sp regular digits.
                if (isMineSchool){
                    numText.setSplitText(
                        distance.first, true, highlightColor, 16f,
                        charMargin = 2, minWidth = 19, minHeight = 22,
                        splitLastChar = false, boldText = true,
                        customFontResId = R.font.futura, textStyle = 700, lineHeightDp = 22
                    )
                    baseLineText.textSize = 16f
                    baseLineText.typeface = Typeface.DEFAULT_BOLD

                }else {
                    numText.setSplitText(
                        distance.first, true, highlightColor, 12f,
                        charMargin = 2, minWidth = 12, minHeight = 14,
                        splitLastChar = false, boldText = false,
                        customFontResId = 0, textStyle = 400, lineHeightDp = 20
                    )
                    baseLineText.textSize = 12f
                    baseLineText.typeface = Typeface.DEFAULT
                }
            } else {
                // With no distance, the own school hides the number and shows the run-first
                // prompt, but only when the three-activities mode is in game. Otherwise a plain
                // "0" with the km label is shown.
                if (isMineSchool && GlobalMatchInfo.isThreeActivities() && GlobalMatchInfo.isInGame()) {
                    numText.visibility = View.GONE
                    numTipText.text = LanguageManager.getLocalizedString(R.string.run_runFirst)
                    baseLineText.textSize = 12f
                    baseLineText.typeface = Typeface.DEFAULT

                } else {
                    numText.visibility = View.VISIBLE
                    numTipText.text = LanguageManager.getLocalizedString(R.string.common_km)
                    numText.setSplitText(
                        "0", false, null, 12f,
                        charMargin = 0, minWidth = 0, minHeight = 0,
                        splitLastChar = false, boldText = false,
                        customFontResId = 0, textStyle = 400, lineHeightDp = 20
                    )
                    baseLineText.textSize = 12f
                    baseLineText.typeface = Typeface.DEFAULT
                }
            }
        } else {
            // In this branch `contentTxt` prefixes both gift texts: it holds the distance summary
            // or the no-runners text.
            ViewAnimUtils.hide(numWinUserText)
            val totalGifts = item.totalGifts
            val totalDistance = item.totalDistance
            val contentTxt = if (totalDistance != null && totalDistance > 0) {
                val match = NumberFormatUtils.formatDistance(totalDistance)
                "比赛日\u2002${match.first}${match.second}\u2003"
            } else {
                "暂无有效开跑校友\u2003"
            }
            if (totalGifts != null && totalGifts > 0) {
                numText.visibility = View.GONE
                // Only the own school in the first row gets the winner count in its own large
                // view. Other rows fold it into the tip text.
                if (position == 0 && isMineSchool){
                    ViewAnimUtils.show(numWinUserText)
                    numWinUserText.text = "${item.totalWinUsers}"
                    numTipText.text = "人已抽中"
                    baseLineText.textSize = 18f
                    baseLineText.typeface = Typeface.DEFAULT_BOLD
                } else {
                    numTipText.text = "${item.totalWinUsers}人已抽中"
                    baseLineText.textSize = 12f
                    baseLineText.typeface = Typeface.DEFAULT
                }

                // Unlike the match-day case, this rotation does not require the row to be the
                // user's own school.
                if (position == 0 && !schoolDynamicInfoList.isNullOrEmpty()) {
                    // 把当前元素 首个轮到放前面
                    val firstUserRankingInfo = SchoolUserDynamicInfo(
                        null,
                        "${contentTxt}掉落\u2002${totalGifts}个运动周边"
                    )
                    val dynamicInfos = mutableListOf<SchoolUserDynamicInfo>()
                    schoolDynamicInfoList.forEach {
                        dynamicInfos.add(firstUserRankingInfo)
                        dynamicInfos.add(it)
                    }

                    startFlip(holder, dynamicInfos)
                } else {
                    userDescText.text = "${contentTxt}掉落\u2002${totalGifts}个运动周边"
                    animLayout.visibility = View.GONE
                    userDescText.visibility = View.VISIBLE
                }
            } else {
                // With no gifts the number view is hidden and the static description replaces the
                // rotating line.
                userDescText.text = "${contentTxt}暂无运动周边"
                numTipText.text = "未押中幸运数"
                numText.visibility = View.GONE
                animLayout.visibility = View.GONE
                userDescText.visibility = View.VISIBLE
                baseLineText.textSize = 12f
                baseLineText.typeface = Typeface.DEFAULT
            }
        }

        // The listener is reassigned on each bind, so a recycled view reports the item it
        // currently shows.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    /**
     * Stops posting once the list lets go of the adapter, so the handler no longer runs tasks
     * against its holder.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        stopFlip()
    }

    /**
     * Resumes only for row 0, only when no task is running, and only when a list was remembered.
     * The rotation restarts from entry 0, not from where it paused.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val list = flipList
        if (holder.adapterPosition == 0 && flipTask == null && list != null) {
            startFlip(holder as ItemViewHolder, list)
        }
    }

    /**
     * Pauses the rotation while row 0 is off screen. `flipList` is kept so
     * `onViewAttachedToWindow` can restart it.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.adapterPosition == 0) {
            stopFlip()
        }
    }

    // 内部 ViewHolder
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The `anim` and `next` avatar/description/layout groups form the two pairs that
         * `FlipTask` swaps between. `userDescText` is the static line shown when no rotation runs.
         */
        val schoolAvatar: ShapeableImageView =
            itemView.findViewById(R.id.item_run_volume_school_avatar_iv)
        val schoolName: FontWeightTextView =
            itemView.findViewById(R.id.item_run_volume_school_name_tv)
        val userAvatar: ShapeableImageView =
            itemView.findViewById(R.id.item_run_volume_anim_user_avatar_iv)
        val userDesc: TextView =
            itemView.findViewById(R.id.item_run_volume_anim_user_desc_tv)
        val animLayout: LinearLayout =
            itemView.findViewById(R.id.item_run_volume_anim_ll)
        val nextUserAvatar: ShapeableImageView =
            itemView.findViewById(R.id.item_run_volume_anim_next_user_avatar_iv)
        val nextUserDesc: TextView =
            itemView.findViewById(R.id.item_run_volume_anim_next_user_desc_tv)
        val nextLayout: LinearLayout =
            itemView.findViewById(R.id.item_run_volume_anim_next_ll)
        val userDescText: FontWeightTextView =
            itemView.findViewById(R.id.item_run_volume_user_desc_tv)
        val numText: CharSplitTextView =
            itemView.findViewById(R.id.item_run_volume_num_tv)
        val numTipText: FontWeightTextView =
            itemView.findViewById(R.id.item_run_volume_num_tip_tv)
        val numWinUserText: FontWeightTextView =
            itemView.findViewById(R.id.item_run_volume_num_win_user_tv)
        val baseLineText: FontWeightTextView =
            itemView.findViewById(R.id.item_run_volume_base_line_tv)
    }

    @SuppressLint("SetTextI18n")
    fun startFlip(holder: ItemViewHolder, list: List<SchoolUserDynamicInfo>) {
        stopFlip() // 清理已有任务
        // Remembered before scheduling so that a later reattach of row 0 can restart this same
        // list.
        flipList = list
        val index = Ref.IntRef()

        // 初始显示第一个
        bindUserRow(holder, holder.animLayout, holder.userAvatar, holder.userDesc, list[index.element])
        // Only the first pair stays visible. Resetting `showingFirst` makes the first `FlipTask`
        // run treat `animLayout` as outgoing.
        holder.nextLayout.visibility = View.GONE
        showingFirst = true

        // A fresh handler is needed because `stopFlip` just set the field to null.
        handler = Handler(Looper.getMainLooper())

        flipTask = FlipTask(index, list, this, holder)

        // The first swap happens only after a full interval, so entry 0 stays on screen for 10 s.
        handler?.postDelayed(flipTask!!, flipIntervalMs)
    }

    fun stopFlip() {
        // Only the pending post is removed; an animation already running is left to finish.
        flipTask?.let { handler?.removeCallbacks(it) }
        handler = null
        flipTask = null
    }

    // 刷新间隔
    val flipIntervalMs = 10_000L
    // 刷新动画时常
    val animDurationMs = 300L
    // 标记当前显示的是第一个布局
    @JvmField var showingFirst = true

    /**
     * Kept in the companion so `FlipTask` can bind either pair through the adapter class.
     */
    companion object {

    /**
     * Shows the given pair and hides the static line, then writes the entry's content. When a
     * nickname is present it is put in front. The avatar is loaded when user info exists and
     * hidden otherwise.
     */
    @SuppressLint("SetTextI18n")
    fun bindUserRow(
        holder: ItemViewHolder,
        layout: LinearLayout,
        avatarView: ShapeableImageView,
        descView: TextView,
        data: SchoolUserDynamicInfo
    ) {
        layout.visibility = View.VISIBLE
        holder.userDescText.visibility = View.GONE
        val content = data.content
        descView.text = content ?: ""
        val userInfo = data.userInfo
        if (userInfo != null) {
            val nickName = userInfo.nickname
            if (!nickName.isNullOrBlank()) {
                // Longer nicknames are cut to 10 characters plus "...". A 12-character name keeps
                // its first 10, and an en space separates it from the content.
                val textTmp = if (nickName.length > 10){
                    nickName.take(10) + "..."
                } else {
                    nickName
                }
                descView.text = "$textTmp\u2002${descView.text}"
            }
            avatarView.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(userInfo.avatar)
                .centerCrop()
                .placeholder(R.drawable.icon_place_holder)
                .into(avatarView)
        } else {
            avatarView.visibility = View.GONE
        }
    }
    }
}
