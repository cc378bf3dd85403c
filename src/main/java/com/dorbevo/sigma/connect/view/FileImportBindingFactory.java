/*
 * Turns a View into a RecycleItemFileImportBinding as a one-argument Kotlin function, which
 * FileImportView hands to its lazy binding delegate.
 */
package com.dorbevo.sigma.connect.view;

import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.RecycleItemFileImportBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class FileImportBindingFactory extends Lambda<RecycleItemFileImportBinding> implements Function1<View, RecycleItemFileImportBinding> {

    public FileImportBindingFactory() {
        // Arity 1 matches the single View parameter that invoke takes.
        super(1);
    }

    @Override
    public final RecycleItemFileImportBinding invoke(View p0) {
        return RecycleItemFileImportBinding.bind((ViewGroup) p0);
    }
}
