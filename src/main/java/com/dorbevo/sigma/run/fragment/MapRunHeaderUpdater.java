/*
 * Suspend lambda run once per emitted SchoolTitleList. invoke() goes through create(), which makes
 * a new instance bound to the same fragment and holding the value. invokeSuspend() then reads that
 * value back and sets the title row, icon, school text, redirect arrow and title line count.
 * Nothing suspends, and each run returns Unit. When the fragment is not added, no view is touched.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import app.school.SchoolTitleList;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.reflect.KProperty;

import kotlin.text.StringsKt;

import app.training.AppUtils;

/**
 * Observer body that lays out the school header from each SchoolTitleList emission. create() stores
 * the value in lastState.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$12", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class MapRunHeaderUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    // Written only by create() before invokeSuspend() runs on the same instance. A null value
    // hides the whole title row.
    public Object lastState;
    public final MapRunGameFragment fragment;

    @Override
    public final Object invoke(Object value, Object continuation) {
        SchoolTitleList schoolTitle = (SchoolTitleList) value;
        // Each emission gets its own instance, so one emission's value never overwrites another's
        // lastState.
        MapRunHeaderUpdater mapRunHeaderUpdater = (MapRunHeaderUpdater) (Object) create(schoolTitle, (Continuation) continuation);
        return mapRunHeaderUpdater.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        SchoolTitleList schoolTitle = (SchoolTitleList) lastState;
        // Returns before any getViewBinding() call when the fragment is not attached.
        if (!fragment.isAdded()) {
            return Unit.INSTANCE;
        }
        if (schoolTitle != null) {
            // Empty text (length 0) only hides the icon and leaves llSchoolTitle as it was. Any
            // non-empty text, even whitespace, shows the row and icon, loads the icon URL and sets
            // the text.
            if ((schoolTitle.getText().length() == 0 ? 1 : 0) != 0) {
                MapRunGameFragment fragment2 = this.fragment;
                fragment2.getViewBinding().schoolIcon.setVisibility(View.GONE);
            } else {
                MapRunGameFragment fragment3 = this.fragment;
                fragment3.getViewBinding().llSchoolTitle.setVisibility(View.VISIBLE);
                fragment3.getViewBinding().schoolIcon.setVisibility(View.VISIBLE);
                image.ImageLoader.load(this.fragment.getViewBinding().schoolIcon, schoolTitle.getIconUrl());
                MapRunGameFragment fragment4 = this.fragment;
                fragment4.getViewBinding().schoolTitleText.setText(schoolTitle.getText());
            }
            String redirectUrl = schoolTitle.getRedirectUrl();
            // A null or whitespace-only redirect URL hides the arrow. For example, "  " hides it
            // and "x" shows it.
            if (redirectUrl == null ? true : StringsKt.isBlank(redirectUrl)) {
                AppUtils.hide(this.fragment.getViewBinding().redirectArrow);
            } else {
                AppUtils.show(this.fragment.getViewBinding().redirectArrow);
            }
        } else {
            // Null state hides the whole title row; the icon and arrow keep whatever visibility
            // they had before.
            MapRunGameFragment fragment5 = this.fragment;
            fragment5.getViewBinding().llSchoolTitle.setVisibility(View.GONE);
        }
        // The title gets one line when the school text is non-blank, and two lines otherwise (null
        // state, empty text or whitespace-only text, such as " ").
        if (schoolTitle != null) {
            String text2 = schoolTitle.getText();
            if (!(text2 == null || StringsKt.isBlank(text2))) {
                this.fragment.getViewBinding().titleText.setMaxLines(1);
            } else {
                this.fragment.getViewBinding().titleText.setMaxLines(2);
            }
        } else {
            this.fragment.getViewBinding().titleText.setMaxLines(2);
        }
        return Unit.INSTANCE;
    }

    // Arity 2 matches the value-plus-continuation shape of invoke().
    public MapRunHeaderUpdater(MapRunGameFragment fragment, Continuation<? super MapRunHeaderUpdater> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        MapRunHeaderUpdater updater = new MapRunHeaderUpdater(fragment, (Continuation) continuation);
        updater.lastState = value;
        return (Continuation<Unit>) (Continuation) updater;
    }
}
