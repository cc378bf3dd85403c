/*
 * A RecyclerView row view, based on RConstraintLayout, that inflates the file import item layout
 * into itself with full width, content height and a top margin. It follows the same binding
 * pattern as the other views here. In the layout editor the binding is made at once; otherwise it
 * is created lazily through FileImportBindingFactory and read by getBinding with the KProperty in
 * bindingDelegates. The one- and two-argument constructors forward to the three-argument one.
 */
package com.dorbevo.sigma.connect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.RecycleItemFileImportBinding;
import com.ruffian.library.widget.RConstraintLayout;

import properties.KProperty;

import reflection.ReflectionFactory;

import delegate.LazyViewBindingDelegate;
import delegate.PreviewBindingDelegate;
import delegate.ViewBindingDelegate;

import factory.FragmentBindingFactories;

public final class FileImportView extends RConstraintLayout {
    public static final KProperty<Object>[] bindingDelegates = new KProperty[]{ReflectionFactory.property(FileImportView.class, "binding", "getBinding()Lcom/dorbevo/sigma/connect/databinding/RecycleItemFileImportBinding;", 0)};
    public final ViewBindingDelegate bindingDelegate;

    public FileImportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FragmentBindingFactories.BindingMode mode = FragmentBindingFactories.mode;
        // The layout preview binds eagerly; at runtime the binding is resolved lazily.
        this.bindingDelegate = isInEditMode() ? new PreviewBindingDelegate<>(RecycleItemFileImportBinding.bind(this)) : new LazyViewBindingDelegate<>(mode, new FileImportBindingFactory());

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
        // setMargins takes pixels, so the 50 top gap is not scaled by screen density.
        layoutParams.setMargins(0, 50, 0, 0);
        setLayoutParams(layoutParams);

        // The layout params are set before inflation; attachToRoot true makes the item's views
        // children of this view.
        LayoutInflater.from(context).inflate(R.layout.recycle_item_file_import, (ViewGroup) this, true);
    }

    private final RecycleItemFileImportBinding getBinding() {
        return (RecycleItemFileImportBinding) this.bindingDelegate.getValue(this, bindingDelegates[0]);
    }

    public FileImportView(Context context) {
        this(context, null, 0);
    }

    public FileImportView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
}
