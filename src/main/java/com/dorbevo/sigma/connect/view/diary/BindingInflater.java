/*
 * Adapts a View into the year-month timeline item binding as a one-argument Kotlin function, so it
 * can be handed to code that creates bindings lazily.
 */
package com.dorbevo.sigma.connect.view.diary;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.ConnectRecycleItemTimeLineYearMonthBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BindingInflater extends Lambda<ConnectRecycleItemTimeLineYearMonthBinding> implements Function1<View, ConnectRecycleItemTimeLineYearMonthBinding> {

    public BindingInflater() {
        super(1);
    }

    @Override
    public final ConnectRecycleItemTimeLineYearMonthBinding invoke(View view) {
        // The view must be a ViewGroup, or the cast throws ClassCastException.
        return ConnectRecycleItemTimeLineYearMonthBinding.bind((ViewGroup) view);
    }
}
