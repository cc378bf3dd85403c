package com.dorbevo.sigma.chat.view.trainingplan;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbevo.sigma.R;

import java.util.List;

import app.plan.NoteIcon;

import app.calendar.ui.WeatherIconKt;

public final class TrainingTagViews {

    public static final void populateTags(LinearLayout container, List<NoteIcon> tags) {
        // Existing children are always removed first, so repeated calls replace the chips instead
        // of adding to them.
        container.removeAllViews();
        // A null list hides the container; an empty list leaves it visible with no children.
        if (tags == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        for (NoteIcon noteIcon : tags) {
            LinearLayout linearLayout = new LinearLayout(container.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each chip has a 12dp end margin, so the last chip also has trailing space.
            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, Resources.getSystem().getDisplayMetrics()));
            linearLayout.setLayoutParams(layoutParams);
            // A non-null weather value picks the icon branch; in that case the color value is
            // never read.
            if (noteIcon.getWeather() != null) {
                ImageView imageView = new ImageView(linearLayout.getContext());
                imageView.setLayoutParams(new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, Resources.getSystem().getDisplayMetrics())));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String icon = noteIcon.getIcon();
                // A null icon name becomes an empty string, so the lookup gets a non-null key.
                if (icon == null) {
                    icon = "";
                }
                Integer numWeatherIconResFor = WeatherIconKt.weatherIconResFor(icon);
                // When the lookup returns null, ic_weather_cloudy is shown, so an unknown or empty
                // name still draws an icon.
                imageView.setImageResource(numWeatherIconResFor != null ? numWeatherIconResFor.intValue() : R.drawable.ic_weather_cloudy);
                linearLayout.addView(imageView);
                int iApplyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, Resources.getSystem().getDisplayMetrics());
                View view = new View(linearLayout.getContext());
                // The 8dp spacer matches the row height through MATCH_PARENT and only adds
                // horizontal space.
                view.setLayoutParams(new LinearLayout.LayoutParams(iApplyDimension, ViewGroup.LayoutParams.MATCH_PARENT));
                linearLayout.addView(view);
            } else {
                View view2 = new View(linearLayout.getContext());
                view2.setLayoutParams(new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, Resources.getSystem().getDisplayMetrics())));
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Shape 1 is GradientDrawable.OVAL, which makes the 8dp square view a round dot.
                gradientDrawable.setShape(1);
                String color = noteIcon.getColor();
                int parsedColor;
                if (color != null) {
                    try {
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // read, and that is caught next.
                        parsedColor = Color.parseColor(color);
                    } catch (IllegalArgumentException e) {
                        // -1 is the ARGB int 0xFFFFFFFF, opaque white, so a bad or missing color
                        // draws a white dot instead of failing.
                        parsedColor = -1;
                    }
                } else {
                    parsedColor = -1;
                }
                gradientDrawable.setColor(parsedColor);
                view2.setBackground(gradientDrawable);
                linearLayout.addView(view2);
                int iApplyDimension2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, Resources.getSystem().getDisplayMetrics());
                View view3 = new View(linearLayout.getContext());
                view3.setLayoutParams(new LinearLayout.LayoutParams(iApplyDimension2, ViewGroup.LayoutParams.MATCH_PARENT));
                linearLayout.addView(view3);
            }
            TextView textView = new TextView(linearLayout.getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Dropping font padding keeps the text box close to the glyphs so it lines up with the
            // 18dp icon or the 8dp dot.
            textView.setIncludeFontPadding(false);
            // A bare setTextSize value is in sp, so the label grows with the user's font scale.
            textView.setTextSize(12.0f);
            // This int is 0x8FFFFFFF, white with an alpha of 0x8F, which is about 56% opacity.
            textView.setTextColor(-1879048193);
            textView.setMaxLines(1);
            // Holds each label to one line and ends long text with an ellipsis, so a chip never
            // wraps.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(noteIcon.displayText());
            linearLayout.addView(textView);
            container.addView(linearLayout);
        }
    }
}
