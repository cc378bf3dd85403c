package app.markdown.style;

import android.content.res.Resources;

import android.util.TypedValue;


import f70.f_2;
import f70.p;

import g70.q_2;

import heading.HeadingSpan;

import java.util.Map;

import account.binding.h_2;

public final class CountBadgeStyleProvider implements p {
    @Override
    public Object a(f_2 reader, h_2 tag) {
        int level = 1;
        // Level defaults to 1 when tag.a has no q_2.d entry; a non-Integer value throws
        // ClassCastException.
        Integer levelInt = (Integer) ((Map) tag.a).get(q_2.d);
        if (levelInt != null) {
            level = levelInt;
        }
        // Size is fixed at 16 dip whatever the level.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().getDisplayMetrics());
        return new HeadingSpan[]{new HeadingSpan(level, size)};
    }
}
