package app.markdown.style;

import android.content.res.Resources;

import android.util.TypedValue;


import f70.f_2;
import f70.p;

import heading.CornerSpan;

import account.binding.h_2;

public final class RoundedCornerStyleProvider implements p {
    @Override
    public Object a(f_2 reader, h_2 tag) {
        // Radius is 8 dip, half the 16 used by ChipStyleProvider, truncated to int.
        int chipCornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().getDisplayMetrics());
        return new CornerSpan[]{new CornerSpan(chipCornerRadius)};
    }
}
