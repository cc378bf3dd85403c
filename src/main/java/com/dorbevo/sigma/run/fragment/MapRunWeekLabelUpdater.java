/*
 * Suspend lambda run once per emitted week number. invoke() unboxes the value, create() stores it
 * in a new instance's weekNumber, and invokeSuspend() shows or hides the three week label views.
 * After the label update, it passes the fragment's SchoolSummaryViewModel state to a
 * CollectionLambda through withState. Nothing suspends, and a detached fragment skips all of this,
 * including the withState call.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.dorbevo.sigma.run.rungame.viewmodel.SchoolSummaryViewModel;

import com.airbnb.mvrx.ViewModelStateContainerKt;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;


import java.util.Calendar;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$10", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class MapRunWeekLabelUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only by create(). Values of zero or below hide the label.
    public int weekNumber;
    public final MapRunGameFragment fragment;

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Any Number is accepted and truncated with intValue(); for example, 3L becomes 3.
        int intValue = ((Number) value).intValue();
        Continuation<?> d_ = (Continuation) continuation;
        return ((MapRunWeekLabelUpdater) (Object) create(Integer.valueOf(intValue), d_)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        int week = weekNumber;
        if (!fragment.isAdded()) {
            return Unit.INSTANCE;
        }
        // Only positive weeks are shown; 0 and negative values take the hide branch.
        if (week > 0) {
            this.fragment.getClass();
            Calendar calendar = Calendar.getInstance();
            // On Mondays the label refers to the previous week
            String s = (calendar.get(7) == 2 ? 1 : 0) != 0 ? "上周第 " : "本周第 ";

            this.fragment.getViewBinding().weekPrefixText.setVisibility(View.VISIBLE);
            this.fragment.getViewBinding().weekNumberText.setVisibility(View.VISIBLE);
            this.fragment.getViewBinding().weekSuffixText.setVisibility(View.VISIBLE);

            this.fragment.getViewBinding().weekPrefixText.setText(s);
            this.fragment.getViewBinding().weekNumberText.setText(String.valueOf(week));
        }
        else {
            MapRunGameFragment fragment2 = this.fragment;
            // The prefix text is cleared as well as hidden. The number and suffix views are hidden
            // but keep their old text.
            fragment2.getViewBinding().weekPrefixText.setText("");
            this.fragment.getViewBinding().weekPrefixText.setVisibility(View.GONE);
            this.fragment.getViewBinding().weekNumberText.setVisibility(View.GONE);
            this.fragment.getViewBinding().weekSuffixText.setVisibility(View.GONE);
        }
        MapRunGameFragment fragment3 = this.fragment;
        SchoolSummaryViewModel model = fragment3.getSchoolSummaryModel();
        MapRunGameFragment fragment4 = this.fragment;
        // Runs in both branches, whether the week label was shown or hidden.
        CollectionLambda collectionLambda = new CollectionLambda(fragment4, 12);
        ViewModelStateContainerKt.withState(model, collectionLambda);
        return Unit.INSTANCE;
    }

    public MapRunWeekLabelUpdater(MapRunGameFragment fragment, Continuation<? super MapRunWeekLabelUpdater> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        MapRunWeekLabelUpdater updater = new MapRunWeekLabelUpdater(fragment, (Continuation) continuation);
        updater.weekNumber = ((Number) value).intValue();
        return (Continuation<Unit>) (Continuation) updater;
    }
}
