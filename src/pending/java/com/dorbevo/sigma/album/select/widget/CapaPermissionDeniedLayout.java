/*
 * Shows a permission-denied notice, made of a tip text and a request button inflated from one
 * layout. The three-argument constructor caches both text views and wires the button's click
 * handler. Callers set the tip text, and they read or write a clickedJump flag that is kept only
 * in this view.
 */
package com.dorbevo.sigma.album.select.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbevo.sigma.camvault.R;

import com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher;

/**
 * 功能：素材选择页，权限拒绝提示view
 */
public final class CapaPermissionDeniedLayout extends LinearLayout {
    public static final int DEFAULT_FLAG;

    public TextView permissionTipView;

    public TextView requestButton;


    /**
     * A plain flag with no logic of its own; only its getter and setter touch it.
     */
    public boolean clickedJump;

    static {
        DEFAULT_FLAG = 0;
    }

    public CapaPermissionDeniedLayout(Context context) {
        this(context, null, 0);
    }

    public CapaPermissionDeniedLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CapaPermissionDeniedLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.capa_layout_permission_denied, this, true);
        // Either lookup can yield null if the layout lacks that id; each later use of these fields
        // checks for null first.
        this.requestButton = (TextView) inflate.findViewById(R.id.requestPermission);
        this.permissionTipView = (TextView) inflate.findViewById(R.id.permissionTip);
        TextView textView = this.requestButton;
        if (textView != null) {
            textView.setOnClickListener(new ClickDispatcher(this, 7));
        }
    }

    public final boolean getClickedJump() {
        return this.clickedJump;
    }

    public final void setClickedJump(boolean clickedJump) {
        this.clickedJump = clickedJump;
    }

    /**
     * Does nothing when the tip view was not found.
     */
    public final void setTipMessage(String message) {
        TextView textView = this.permissionTipView;
        if (textView != null) {
            textView.setText(message);
        }
    }
}
