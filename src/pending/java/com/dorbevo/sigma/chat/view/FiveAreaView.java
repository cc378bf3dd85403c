/*
 * Builds a rounded vertical card of five stacked SportProgressView rows, each with a title, a
 * range label, a percent label, and a tinted color block and progress card. The constructor shows
 * five fixed sample rows, and setData clears them and rebuilds the rows from a list, colored by
 * position from segmentColors. Both paths build their rows through createAreaView.
 */
package com.dorbevo.sigma.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.camera.core.v;

import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.databinding.SportProgressViewBinding;

import model.AreaItem;

import java.util.List;

import logging.Logger;

import viewutils.ViewAnimUtils;

public final class FiveAreaView extends LinearLayout {

    /**
     * setData picks row colors by index, so item 0 gets the first color and item 4 the last; the
     * array length also caps how many rows setData draws.
     */
    public static final Integer[] segmentColors = {
            Color.parseColor("#2A7DBC"),
            Color.parseColor("#5B922B"),
            Color.parseColor("#A78A2D"),
            Color.parseColor("#C25D23"),
            Color.parseColor("#BE3838")
    };

    public FiveAreaView(Context context) {
        this(context, null);
    }

    public FiveAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Drawable background = AppCompatResources.getDrawable(context, R.drawable.bg_radius12_white8);
        setBackground(background);
        // The value from b_2.a(1, 12) is applied to all four sides, not only horizontally.
        int horizontalPadding = (int) com.facebook.react.modules.core.b_2.a(1, 12);
        setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);

        removeAllViews();
        addView(createAreaView("热身准备", "<130", 3f, Color.parseColor("#2A7DBC"), false));
        addView(createAreaView("积极燃脂", "130-147", 37f, Color.parseColor("#5B922B"), true));
        addView(createAreaView("有氧耐力", "148-155", 19f, Color.parseColor("#A78A2D"), true));
        addView(createAreaView("无氧耐力", "155-160", 21f, Color.parseColor("#C25D23"), true));
        addView(createAreaView("超越极限", ">160", 9f, Color.parseColor("#BE3838"), true));
    }

    /**
     * A null subtitle leaves the range label untouched. The percent label truncates the float, so
     * 37.9 shows as "37%", and runnable v is posted to the progress card rather than run
     * immediately.
     */
    public final View createAreaView(String title, String subtitle, float percentage, int color, boolean isDivider) {
        SportProgressView areaView = new SportProgressView(getContext(), null, 0);
        Float progress = percentage;
        Integer tint = color;
        SportProgressViewBinding binding = areaView.binding;
        binding.titleText.setText(title);
        if (subtitle != null) {
            binding.rangeText.setText(subtitle);
        }
        if (progress != null) {
            binding.percentText.setText((int) progress.floatValue() + "%");
            binding.progressCard.post(new v(binding, progress, areaView, 7));
        }
        if (tint != null) {
            binding.colorBlock.setBackgroundColor(tint);
            binding.progressCard.setCardBackgroundColor(tint.intValue());
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) com.facebook.react.modules.core.b_2.a(1, 26));
        areaView.setLayoutParams(params);
        // Only rows after the first pass isDivider as true, so the b_2.a(1, 6) margin lands
        // between rows and never above the top one.
        if (isDivider) {
            int marginTop = (int) com.facebook.react.modules.core.b_2.a(1, 6);
            ViewAnimUtils.setTopMargin(areaView, marginTop);
        }

        return areaView;
    }

    public void setData(List<AreaItem> data) {
        // Rows are cleared before the size check, so a list of fewer than five items leaves the
        // card empty rather than keeping the old rows; a null list throws on size().
        removeAllViews();
        if (data.size() >= 5) {
            // len is at most 4: for 7 items, min(7, 5) - 1 = 4, so items 0 to 4 are drawn and the
            // rest are ignored.
            int len = Math.min(data.size(), segmentColors.length) - 1;
            for (int index = 0; index <= len; index++) {
                AreaItem info = data.get(index);
                String title = info.getTitle();
                if (title == null) {
                    title = "";
                }
                String subtitle = info.getSubtitle();
                Integer percentage = info.getPercent();
                // A null percent becomes 0 and a null title becomes an empty string; the subtitle
                // stays null and is skipped in createAreaView.
                View areaView = createAreaView(title, subtitle, (percentage != null) ? percentage.intValue() : 0.0f, segmentColors[index], index > 0);
                addView(areaView);
            }
        } else {
            Logger.d("Sig-View-FiveArea", "data size < 5");
            return;
        }

        requestLayout();
    }
}
