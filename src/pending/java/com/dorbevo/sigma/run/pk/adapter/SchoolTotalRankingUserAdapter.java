/*
 * Shows a growing list of school ranking users in a RecyclerView. addItems appends a page and
 * notifies only the inserted range. onCreateViewHolder inflates one row layout, and ViewHolder
 * caches its views. onBindViewHolder fills the avatar, nickname, run count, distance and a mine
 * badge from a RankingUserItem. Nothing in this adapter removes entries from the list.
 */
package com.dorbevo.sigma.run.pk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b_2;
import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.google.android.material.imageview.ShapeableImageView;
import com.dorbevo.sigma.run.R$drawable;
import com.dorbevo.sigma.run.R$id;
import com.dorbevo.sigma.run.R$layout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import me.simple.fwtv.FontWeightTextView;

import ranking.RankingUserItem;

import unnamed.DistanceFormatter;

import utils.EqualityUtils;

import views.ViewUtils;

public final class SchoolTotalRankingUserAdapter extends RecyclerView.Adapter<SchoolTotalRankingUserAdapter.ViewHolder> {

    public final Context context;
    public final ArrayList<RankingUserItem> items;

    public SchoolTotalRankingUserAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /* ------------------ 数据操作 ------------------ */

    public final void addItems(List<RankingUserItem> newItems) {
        // An empty page is skipped, so no zero-size insertion is notified.
        if (newItems.isEmpty()) {
            return;
        }

        // With 20 items held and 10 added, rows 20 to 29 are announced as inserted.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public SchoolTotalRankingUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Not attached to parent here, because RecyclerView adds the row itself; parent is passed
        // so the row gets the right layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R$layout.item_ranking_school_user_info, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(SchoolTotalRankingUserAdapter.ViewHolder holder, int position) {
        // Reset on every bind, because a recycled holder may carry the state of an earlier row.
        ViewUtils.hide(holder.prizeIconView, false, 0L, 7);

        RankingUserItem rankingUserInfo = items.get(position);

        b_2.f(context)
                .m(rankingUserInfo.getUser() == null ? null : rankingUserInfo.getUser().getAvatar())
                .d()
                .r(R$drawable.icon_place_holder)
                .X(holder.avatarView);

        String name = rankingUserInfo.getUser() == null ? null : rankingUserInfo.getUser().getNickname();
        // A missing user or nickname shows as empty text rather than leaving an earlier row's
        // name.
        holder.nameView.setText(name == null ? "" : name);

        // Declared as Object because it holds either the run count or a fixed placeholder string
        // when the run data or the count is absent.
        Object value = rankingUserInfo.getRunData() != null ? rankingUserInfo.getRunData().getRunTimes() : null;
        if (value == null) {
            value = "未知";
        }
        holder.timeView.setText("开跑 " + value + " 次");

        Pair<String, String> prizeInfo = DistanceFormatter.format(rankingUserInfo.getRunData() != null ? rankingUserInfo.getRunData().getDistance() : null, false, false, 62);
        // The formatter returns two strings, which are joined with a space after the fixed prefix.
        holder.prizeView.setText("跑了 " + prizeInfo.getFirst() + " " + prizeInfo.getSecond());

        // The badge is shown only when the flag equals true; both branches set it, so a recycled
        // row never keeps the badge by mistake.
        if (EqualityUtils.areEqual(rankingUserInfo.isMine(), true)) {
            ViewUtils.show(holder.mineView);
        } else {
            ViewUtils.hide(holder.mineView, false, 0L, 7);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once per holder, so binding only sets values.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView avatarView;
        public final FontWeightTextView nameView;
        public final FontWeightTextView timeView;
        public final FontWeightTextView prizeView;
        public final ImageView prizeIconView;
        public final TextViewPlus mineView;

        public ViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R$id.item_user_avatar_iv);
            nameView = itemView.findViewById(R$id.item_user_name_tv);
            timeView = itemView.findViewById(R$id.item_user_time_tv);
            prizeView = itemView.findViewById(R$id.item_prize_desc_tv);
            prizeIconView = itemView.findViewById(R$id.item_prize_icon_iv);
            mineView = itemView.findViewById(R$id.item_user_mine_tv);
        }

    }

}
