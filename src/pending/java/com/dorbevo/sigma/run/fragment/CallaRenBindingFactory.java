/*
 * Builds the map diary page binding in two stages. It first finds the achievement_info container
 * and the four text views inside it, and wraps them in an AchievementInfoBinding. It then finds
 * the remaining children of the root in a fixed order and passes them with that nested binding to
 * FragmentCallaRenBinding. Two variables carry the last id tried: childId for lookups inside the
 * container and i for lookups in the root. Each throw uses one of them, read through the view
 * whose lookup failed.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.ixrara.slytherin.core.widget.UnScrollableTabLayout;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.AchievementInfoBinding;
import com.dorbevo.sigma.run.databinding.FragmentCallaRenBinding;
import com.ruffian.library.widget.RLinearLayout;
import com.lorvodex.redmap.SigmaMapView;

import me.simple.fwtv.FontWeightTextView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Builds FragmentCallaRenBinding from the fragment's inflated view. Every id looked up here must
 * exist with the expected view type. Otherwise an exception names the first id missing in lookup
 * order, or the cast fails.
 */
// Left out: builds FragmentCallaRenBinding/AchievementInfoBinding, which no file holds, from ids no layout defines (achievement_info, tv_city, map_diary_fab_group...).
public final class CallaRenBindingFactory extends Lambda implements Function1 {

    /**
     * Arity 1: the function takes the fragment and returns the binding.
     */
    public CallaRenBindingFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // Throws unless the fragment currently has a view, so the binding can be built only inside
        // the view lifecycle.
        View view = ((Fragment) obj).requireView();
        // i starts at the container id so that the outermost throw names it when the container is
        // absent.
        int i = R.id.achievement_info;
        View achievementInfo = ViewBindings.findChildViewById(view, i);
        // The container must exist before its children can be searched. Those lookups are scoped
        // to it, not to the root.
        if (achievementInfo != null) {
            // The container itself must be a LinearLayout, or this cast throws ClassCastException
            // rather than the missing-view exception.
            LinearLayout linearLayout = (LinearLayout) achievementInfo;
            // childId tracks inner lookups separately, so a failure inside the container is
            // reported through the container's resources.
            int childId = R.id.tv_city;
            FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(achievementInfo, childId);
            if (fontWeightTextView != null) {
                childId = R.id.tv_hi;
                FontWeightTextView fontWeightTextView2 = (FontWeightTextView) ViewBindings.findChildViewById(achievementInfo, childId);
                if (fontWeightTextView2 != null) {
                    childId = R.id.tv_route;
                    FontWeightTextView fontWeightTextView3 = (FontWeightTextView) ViewBindings.findChildViewById(achievementInfo, childId);
                    if (fontWeightTextView3 != null) {
                        childId = R.id.tv_sport;
                        FontWeightTextView fontWeightTextView4 = (FontWeightTextView) ViewBindings.findChildViewById(achievementInfo, childId);
                        if (fontWeightTextView4 != null) {
                            // Built only after all four inner text views are found; it becomes the
                            // first constructor argument below.
                            AchievementInfoBinding achievementInfoBinding = new AchievementInfoBinding(linearLayout, fontWeightTextView, fontWeightTextView2, fontWeightTextView3, fontWeightTextView4);
                            // From here the lookups search the root again and reuse i, so the
                            // throw after this block names the root id that failed.
                            i = R.id.btn_clean_mode;
                            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, i);
                            if (imageButton != null) {
                                i = R.id.cl_tool_bar;
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                if (constraintLayout != null) {
                                    i = R.id.fl_switch;
                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                    if (frameLayout != null) {
                                        // The guideline is required: if it is missing, the build
                                        // fails even though the guideline is not passed to the
                                        // binding below.
                                        i = R.id.guideline_35;
                                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, i);
                                        if (guideline != null) {
                                            i = R.id.iv_back;
                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imageView != null) {
                                                i = R.id.ll_bottom_sheet;
                                                RLinearLayout rLinearLayout = (RLinearLayout) ViewBindings.findChildViewById(view, i);
                                                if (rLinearLayout != null) {
                                                    // map_diary_fab_group must exist as a
                                                    // ConstraintLayout, or the build fails, even though
                                                    // it is not passed on.
                                                    i = R.id.map_diary_fab_group;
                                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                    if (constraintLayout2 != null) {
                                                        i = R.id.map_view;
                                                        SigmaMapView sigmaMapView = (SigmaMapView) ViewBindings.findChildViewById(view, i);
                                                        if (sigmaMapView != null) {
                                                            i = R.id.tab_layout;
                                                            UnScrollableTabLayout unScrollableTabLayout = (UnScrollableTabLayout) ViewBindings.findChildViewById(view, i);
                                                            if (unScrollableTabLayout != null) {
                                                                i = R.id.top_shadow_mask;
                                                                // top_shadow_mask is taken as a plain View, so any
                                                                // view type with this id is accepted.
                                                                View findChildViewById = ViewBindings.findChildViewById(view, i);
                                                                if (findChildViewById != null) {
                                                                    i = R.id.tv_title;
                                                                    // tv_title must exist and be a TextViewPlus for the
                                                                    // build to succeed.
                                                                    TextViewPlus textViewPlus = (TextViewPlus) ViewBindings.findChildViewById(view, i);
                                                                    if (textViewPlus != null) {
                                                                        i = R.id.view_pager;
                                                                        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, i);
                                                                        if (viewPager2 != null) {
                                                                            // The root must be a ConstraintLayout, or this cast
                                                                            // throws.
                                                                            ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                                            // The argument order must match the
                                                                            // FragmentCallaRenBinding constructor.
                                                                            return new FragmentCallaRenBinding(achievementInfoBinding, imageButton, constraintLayout, frameLayout, imageView, rLinearLayout, sigmaMapView, unScrollableTabLayout, findChildViewById, viewPager2);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when any root lookup after the container fails. For example,
                            // if fl_switch is absent, i equals R.id.fl_switch and the message
                            // names it.
                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
                        }
                    }
                }
            }
            // Reached when one of the four text views inside the container is absent. For example,
            // a missing tv_route leaves childId at R.id.tv_route.
            throw new NullPointerException("Missing required view with ID: ".concat(achievementInfo.getResources().getResourceName(childId)));
        }
        // Reached only when achievement_info itself is absent, since i still holds that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
