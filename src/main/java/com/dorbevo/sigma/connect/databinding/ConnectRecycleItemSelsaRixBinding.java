/*
 * Binds the views of one list item layout: a route map image, an award image, a duplicate group,
 * six texts (title, day, time, address, sports data, warn) and top and bottom line views. bind
 * does not inflate anything; it takes an already built root and looks up thirteen child ids in a
 * fixed order. It stops at the first one that is absent. When all are present, twelve of the found
 * views plus the root become public final fields.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.connect.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RView;

import me.simple.fwtv.FontWeightTextView;

public final class ConnectRecycleItemSelsaRixBinding implements ViewBinding {
    @NonNull
    public final SimpleDraweeView awardImage;
    @NonNull
    public final FontWeightTextView addressText;
    @NonNull
    public final FontWeightTextView dayText;
    @NonNull
    public final RLinearLayout duplicateGroup;
    @NonNull
    public final View lineBottom;
    @NonNull
    public final View lineTop;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final SimpleDraweeView routeMapImage;
    @NonNull
    public final Space space;
    @NonNull
    public final FontWeightTextView sportsDataText;
    @NonNull
    public final FontWeightTextView timeText;
    @NonNull
    public final FontWeightTextView titleText;
    @NonNull
    public final FontWeightTextView warnText;

    /**
     * Parameters follow bind's lookup order, not the field declarations, and the two trailing View
     * arguments are the bottom line and then the top line. The two Views, the two
     * SimpleDraweeViews or any two of the six FontWeightTextViews can be swapped and the code
     * still compiles, because each group shares a type, so call sites must keep this order.
     */
    public ConnectRecycleItemSelsaRixBinding(@NonNull ConstraintLayout constraintLayout, @NonNull SimpleDraweeView simpleDraweeView, @NonNull RLinearLayout rLinearLayout, @NonNull SimpleDraweeView simpleDraweeView2, @NonNull Space space, @NonNull FontWeightTextView fontWeightTextView, @NonNull FontWeightTextView fontWeightTextView2, @NonNull FontWeightTextView fontWeightTextView3, @NonNull FontWeightTextView fontWeightTextView4, @NonNull FontWeightTextView fontWeightTextView5, @NonNull FontWeightTextView fontWeightTextView6, @NonNull View view, @NonNull View view2) {
        this.root = constraintLayout;
        this.routeMapImage = simpleDraweeView;
        this.duplicateGroup = rLinearLayout;
        // Field names do not follow the layout ids: awardImage comes from
        // R.id.rv_marathon_game_award, routeMapImage from R.id.iv_route_map and duplicateGroup
        // from R.id.rll_duplicate_group, so search by id when editing the layout.
        this.awardImage = simpleDraweeView2;
        this.space = space;
        this.addressText = fontWeightTextView;
        this.dayText = fontWeightTextView2;
        this.sportsDataText = fontWeightTextView3;
        this.timeText = fontWeightTextView4;
        this.titleText = fontWeightTextView5;
        this.warnText = fontWeightTextView6;
        this.lineBottom = view;
        this.lineTop = view2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ConnectRecycleItemSelsaRixBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so the final throw reports the first id whose view
        // is null; once one lookup fails, the later ids are never checked.
        int id = R.id.iv_route_map;
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
        if (simpleDraweeView != null) {
            id = R.id.rll_duplicate_group;
            RLinearLayout rLinearLayout = (RLinearLayout) ViewBindings.findChildViewById(view, id);
            if (rLinearLayout != null) {
                id = R.id.rv_marathon_game_award;
                SimpleDraweeView simpleDraweeView2 = (SimpleDraweeView) ViewBindings.findChildViewById(view, id);
                if (simpleDraweeView2 != null) {
                    id = R.id.space;
                    Space space = (Space) ViewBindings.findChildViewById(view, id);
                    if (space != null) {
                        id = R.id.tv_address;
                        FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
                        if (fontWeightTextView != null) {
                            id = R.id.tv_day;
                            FontWeightTextView fontWeightTextView2 = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
                            if (fontWeightTextView2 != null) {
                                id = R.id.tv_sports_data;
                                FontWeightTextView fontWeightTextView3 = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
                                if (fontWeightTextView3 != null) {
                                    id = R.id.tv_time;
                                    FontWeightTextView fontWeightTextView4 = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
                                    if (fontWeightTextView4 != null) {
                                        id = R.id.tv_title;
                                        FontWeightTextView fontWeightTextView5 = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
                                        if (fontWeightTextView5 != null) {
                                            id = R.id.tv_warn_text;
                                            FontWeightTextView fontWeightTextView6 = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
                                            if (fontWeightTextView6 != null) {
                                                id = R.id.view_line_bottom;
                                                View findChildViewById = ViewBindings.findChildViewById(view, id);
                                                if (findChildViewById != null) {
                                                    id = R.id.view_line_top;
                                                    View findChildViewById2 = ViewBindings.findChildViewById(view, id);
                                                    if (findChildViewById2 != null) {
                                                        // A view_time_line_node child of type RView must
                                                        // exist for bind to succeed, but no field of the
                                                        // binding refers to it, so code that needs the node
                                                        // has to look it up from getRoot().
                                                        id = R.id.view_time_line_node;
                                                        RView rView = (RView) ViewBindings.findChildViewById(view, id);
                                                        if (rView != null) {
                                                            // Casting the given view to ConstraintLayout makes
                                                            // bind throw ClassCastException for a root of any
                                                            // other type, even when all thirteen children exist.
                                                            return new ConnectRecycleItemSelsaRixBinding((ConstraintLayout) view, simpleDraweeView, rLinearLayout, simpleDraweeView2, space, fontWeightTextView, fontWeightTextView2, fontWeightTextView3, fontWeightTextView4, fontWeightTextView5, fontWeightTextView6, findChildViewById, findChildViewById2);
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
        }
        // getResourceName turns the int id back into its full name in the form package:id/entry,
        // for example ending in id/tv_day when the day text is absent. It throws
        // Resources.NotFoundException if the id is not known to these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
