package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.dorbevo.sigma.run.pk.PullToRefreshLayout;
import com.ruffian.library.widget.RLinearLayout;

import me.simple.fwtv.FontWeightTextView;

import org.libpag.PAGView;

/**
 * Binding for the PK ranking screen, holding forty-five references. It declares no rootView field.
 * The constructor takes its arguments in exactly the order the fields are declared here.
 */
public final class FragmentPkRankingBinding implements ViewBinding {
    public final LottieAnimationView loadingAnimation;
    /**
     * The two effect views share the PAGView type, so top and bottom can be swapped without a
     * compile error.
     */
    public final PAGView topEffect;
    public final PAGView bottomEffect;
    public final AppBarLayout appBar;
    public final AppCompatImageView backIcon;
    public final AppCompatImageView shareIcon;
    public final ViewPager2 pager;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final AppCompatImageView coverImage;
    /**
     * This field is a nested ItemRankingHeaderBinding, not a view. Its views are reached through
     * that binding.
     */
    public final ItemRankingHeaderBinding flutterHeader;
    public final FontWeightTextView titleText;
    public final FontWeightTextView subtitleText;
    public final ShapeableImageView avatarImage;
    public final RLinearLayout firstTabLayout;
    public final RLinearLayout secondTabLayout;
    public final NestedScrollView scrollView;
    public final LinearLayout emptyLayout;
    public final ProgressBar progressBar;
    public final LinearLayout headerLayout;
    public final AppCompatImageView rankIcon;
    /**
     * The refresh layout is the app's own PullToRefreshLayout from the pk package, not a library
     * type.
     */
    public final PullToRefreshLayout refreshLayout;
    public final ConstraintLayout contentLayout;
    public final AppCompatImageView rankBadge;
    public final AppCompatImageView crownIcon;
    public final AppCompatImageView starIcon;
    public final ConstraintLayout actionBar;
    public final FontWeightTextView fightText;
    public final AppCompatImageView headerBackground;
    public final ShapeableImageView userAvatar;
    public final AppCompatImageView likeIcon;
    public final AppCompatImageView shareButton;
    public final AppCompatImageView commentIcon;
    public final ShapeableImageView teamAvatar;
    public final AppCompatImageView teamBadge;
    public final AppCompatImageView teamIcon;
    public final AppCompatImageView teamStatusIcon;
    public final ShapeableImageView teamLogo;
    public final AppCompatImageView closeIcon;
    public final AppCompatImageView moreIcon;
    public final View divider;
    public final ShapeableImageView ownerAvatar;
    public final RLinearLayout actionLayout;
    public final FontWeightTextView actionText;
    public final AppCompatImageView actionIcon;
    public final RecyclerView rankingList;

    /**
     * Many parameters share a type: seventeen AppCompatImageViews, six ShapeableImageViews, four
     * FontWeightTextViews and three RLinearLayouts. Misplacing one compiles silently and wires the
     * wrong view. Add or move parameters only in step with the field list.
     */
    public FragmentPkRankingBinding(LottieAnimationView loadingAnimation, PAGView topEffect, PAGView bottomEffect, AppBarLayout appBar, AppCompatImageView backIcon, AppCompatImageView shareIcon, ViewPager2 pager, CollapsingToolbarLayout collapsingToolbar, AppCompatImageView coverImage, ItemRankingHeaderBinding flutterHeader, FontWeightTextView titleText, FontWeightTextView subtitleText, ShapeableImageView avatarImage, RLinearLayout firstTabLayout, RLinearLayout secondTabLayout, NestedScrollView scrollView, LinearLayout emptyLayout, ProgressBar progressBar, LinearLayout headerLayout, AppCompatImageView rankIcon, PullToRefreshLayout refreshLayout, ConstraintLayout contentLayout, AppCompatImageView rankBadge, AppCompatImageView crownIcon, AppCompatImageView starIcon, ConstraintLayout actionBar, FontWeightTextView fightText, AppCompatImageView headerBackground, ShapeableImageView userAvatar, AppCompatImageView likeIcon, AppCompatImageView shareButton, AppCompatImageView commentIcon, ShapeableImageView teamAvatar, AppCompatImageView teamBadge, AppCompatImageView teamIcon, AppCompatImageView teamStatusIcon, ShapeableImageView teamLogo, AppCompatImageView closeIcon, AppCompatImageView moreIcon, View divider, ShapeableImageView ownerAvatar, RLinearLayout actionLayout, FontWeightTextView actionText, AppCompatImageView actionIcon, RecyclerView rankingList) {
        this.loadingAnimation = loadingAnimation;
        this.topEffect = topEffect;
        this.bottomEffect = bottomEffect;
        this.appBar = appBar;
        this.backIcon = backIcon;
        this.shareIcon = shareIcon;
        this.pager = pager;
        this.collapsingToolbar = collapsingToolbar;
        this.coverImage = coverImage;
        this.flutterHeader = flutterHeader;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.firstTabLayout = firstTabLayout;
        this.secondTabLayout = secondTabLayout;
        this.scrollView = scrollView;
        this.emptyLayout = emptyLayout;
        this.progressBar = progressBar;
        this.headerLayout = headerLayout;
        this.rankIcon = rankIcon;
        this.refreshLayout = refreshLayout;
        this.contentLayout = contentLayout;
        this.rankBadge = rankBadge;
        this.crownIcon = crownIcon;
        this.starIcon = starIcon;
        this.actionBar = actionBar;
        this.fightText = fightText;
        this.headerBackground = headerBackground;
        this.userAvatar = userAvatar;
        this.likeIcon = likeIcon;
        this.shareButton = shareButton;
        this.commentIcon = commentIcon;
        this.teamAvatar = teamAvatar;
        this.teamBadge = teamBadge;
        this.teamIcon = teamIcon;
        this.teamStatusIcon = teamStatusIcon;
        this.teamLogo = teamLogo;
        this.closeIcon = closeIcon;
        this.moreIcon = moreIcon;
        this.divider = divider;
        this.ownerAvatar = ownerAvatar;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.actionIcon = actionIcon;
        this.rankingList = rankingList;
    }
}
