/*
 * Shows an icon and a text label taken from XML attributes, and switches between a checked and an
 * unchecked look through setCheck. The constructor inflates the layout and resolves its required
 * child views into a binding. It then applies the icon and text attributes. setCheck changes only
 * backgrounds, icon opacity and text color.
 */
package com.sellafen.slytherin.biz_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.databinding.LayoutTrafficViewBinding;

public final class TrafficView extends FrameLayout {
    public LayoutTrafficViewBinding binding;

    public TrafficView(Context context) {
        this(context, null, 0);
    }

    public TrafficView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.layout_traffic_view, this, false);
        addView(root);
        // A missing child throws a NullPointerException naming its resource id, so a layout
        // without icon_bg, traffic_icon or traffic_text fails at construction.
        FrameLayout iconBackground = ViewBindings.findChildViewById(root, R.id.icon_bg);
        if (iconBackground == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.icon_bg)));
        }
        ImageView icon = ViewBindings.findChildViewById(root, R.id.traffic_icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.traffic_icon)));
        }
        // The layout's root element must itself be a LinearLayout, or this cast throws. It goes
        // into the binding as the container.
        LinearLayout container = (LinearLayout) root;
        TextView text = ViewBindings.findChildViewById(root, R.id.traffic_text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.traffic_text)));
        }
        binding = new LayoutTrafficViewBinding(iconBackground, icon, container, text);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TrafficView);
        // Without a traffic_icon attribute the icon falls back to icon_traffic_gt. Without
        // traffic_text the label gets null and shows no text.
        int iconId = typedArray.getResourceId(R.styleable.TrafficView_traffic_icon, R.drawable.icon_traffic_gt);
        String label = typedArray.getString(R.styleable.TrafficView_traffic_text);
        binding.iconView.setImageResource(iconId);
        binding.labelView.setText(label);
        // The TypedArray is recycled only after both values are read, and it must not be used
        // afterwards.
        typedArray.recycle();
    }

    /**
     * Both branches set the same four properties: container background, circle background, icon
     * alpha and text color. Repeated calls in any order therefore leave a consistent look.
     * Unchecked dims the icon to 0.4 alpha.
     */
    public final void setCheck(boolean isCheck) {
        if (isCheck) {
            binding.containerView.setBackgroundResource(R.drawable.bg_balck_r40);
            binding.rootView.setBackgroundResource(R.drawable.bg_white_circle);
            binding.iconView.setAlpha(1f);
            binding.labelView.setTextColor(getResources().getColor(R.color.white));
        } else {
            binding.containerView.setBackgroundResource(R.drawable.bg_efefef_r40);
            binding.rootView.setBackgroundResource(R.drawable.bg_f9f9f9_circle);
            binding.iconView.setAlpha(0.4f);
            binding.labelView.setTextColor(getResources().getColor(R.color.black_alpha_40));
        }
    }
}
