/*
 * Shows one share channel as an icon, a name and a clickable container. The constructor inflates
 * the item layout into this view and sets up bindingProperty, which getBinding reads through the
 * first entry of delegatedProperties. setIcon, setName and setOnItemClickListener all go through
 * getBinding to reach their child views.
 */
package com.sellafen.slytherin.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.sellafen.slytherin.biz_common.R$layout;
import com.sellafen.slytherin.biz_common.databinding.RecycleItemShareChannelBinding;

import e40.l_2;

import m40.k;

import reflect.PropertyReferences;

import x0.c_2;
import x0.e_2;
import x0.g;

import y0.a_2;
import y0.a_2$a;

public final class ShareChannelView extends ConstraintLayout {

    public final g bindingProperty;

    /**
     * Holds the one property reference for "binding" that getBinding passes to
     * bindingProperty.getValue.
     */
    public static final k<Object>[] delegatedProperties = {PropertyReferences.propertyReference(ShareChannelView.class, "binding", "getBinding()Lcom/sellafen/slytherin/biz_common/databinding/RecycleItemShareChannelBinding;", 0)};

    public ShareChannelView(Context context) {
        this(context, null, 0);
    }

    /**
     * Each call resolves the binding through bindingProperty rather than through a stored field.
     */
    private final RecycleItemShareChannelBinding getBinding() {
        return (RecycleItemShareChannelBinding) this.bindingProperty.getValue(this, delegatedProperties[0]);
    }

    /**
     * Glide loads the string source into the icon view, using this view's context.
     */
    public final void setIcon(String str) {
        Glide.with(getContext()).load(str).into(getBinding().icon);
    }

    public final void setName(CharSequence charSequence) {
        getBinding().name.setText(charSequence);
    }

    public final void setOnItemClickListener(View.OnClickListener onClickListener) {
        // Passing null clears the container's click handler rather than handing null to
        // ClickUtils.
        if (onClickListener != null) {
            // Clicks on the container are debounced: ClickUtils passes on only one click per 500
            // ms window.
            ClickUtils.applySingleDebouncing(getBinding().container, 500L, onClickListener);
        } else {
            getBinding().container.setOnClickListener(null);
        }
    }

    public ShareChannelView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ShareChannelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        RecycleItemShareChannelBinding binding;
        a_2$a onViewDestroyed = a_2.a_6;
        if (isInEditMode()) {
            binding = RecycleItemShareChannelBinding.bind(this);
        } else {
            binding = null;
        }
        // In edit mode the binding is created eagerly so the layout preview works.
        this.bindingProperty = binding != null ? new c_2(binding) : new e_2(onViewDestroyed, new l_2() {
            @Override
            public Object invoke(Object obj) {
                return RecycleItemShareChannelBinding.bind((ViewGroup) obj);
            }
        });
        // The inflated layout is attached to this view, so the binding finds its child views here.
        LayoutInflater.from(context).inflate(R$layout.recycle_item_share_channel, this, true);
    }
}
