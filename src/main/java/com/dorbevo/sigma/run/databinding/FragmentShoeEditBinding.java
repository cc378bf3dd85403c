/*
 * Groups the sixteen views of the shoe editing screen, root included, as final fields so code
 * holding this object can use them directly. Unlike the bindings here that inflate and look up
 * their own layout, this class only stores what its constructor is handed. Whoever builds it
 * therefore decides which view each field refers to and must pass them in the declared parameter
 * order.
 */
package com.dorbevo.sigma.run.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds layout fragment_shoe_edit; the shoes part's BindingFactory looks the views up.
 */
public final class FragmentShoeEditBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btnCollapse;
    public final TextView btnSave;
    public final EditText etApplicableScene;
    public final EditText etBrand;
    public final EditText etInitKm;
    public final EditText etRetireKm;
    public final EditText etShoeTitle;
    public final FrameLayout flNavBar;
    public final LinearLayout flSaveArea;
    public final ImageView ivClose;
    public final ImageView ivEditTitle;
    public final ImageView ivShoeCover;
    public final LinearLayout llRetake;
    public final LinearLayout llReverse;
    public final ScrollView scrollContent;

    /**
     * No null checks are made. Fifteen child views of only a few types are passed by position, so
     * swapping two same-typed arguments, such as two EditText values, compiles but ties fields to
     * the wrong views.
     */
    public FragmentShoeEditBinding(ConstraintLayout rootView, TextView btnCollapse, TextView btnSave, EditText etApplicableScene, EditText etBrand, EditText etInitKm, EditText etRetireKm, EditText etShoeTitle, FrameLayout flNavBar, LinearLayout flSaveArea, ImageView ivClose, ImageView ivEditTitle, ImageView ivShoeCover, LinearLayout llRetake, LinearLayout llReverse, ScrollView scrollContent) {
        this.rootView = rootView;
        this.btnCollapse = btnCollapse;
        this.btnSave = btnSave;
        this.etApplicableScene = etApplicableScene;
        this.etBrand = etBrand;
        this.etInitKm = etInitKm;
        this.etRetireKm = etRetireKm;
        this.etShoeTitle = etShoeTitle;
        this.flNavBar = flNavBar;
        this.flSaveArea = flSaveArea;
        this.ivClose = ivClose;
        this.ivEditTitle = ivEditTitle;
        this.ivShoeCover = ivShoeCover;
        this.llRetake = llRetake;
        this.llReverse = llReverse;
        this.scrollContent = scrollContent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
