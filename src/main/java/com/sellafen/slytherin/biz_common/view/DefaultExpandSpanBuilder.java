package com.sellafen.slytherin.biz_common.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The ExpandSpanBuilder ExpandableTextView uses when none is set: a clickable "展开" (expand) after the
 * truncated text and a clickable "收起" (fold) after the full text, each running the given action.
 */
public final class DefaultExpandSpanBuilder implements ExpandableTextView.ExpandSpanBuilder {
    public static final DefaultExpandSpanBuilder INSTANCE = new DefaultExpandSpanBuilder();

    @Override
    public CharSequence buildExpandSpan(Function0<Unit> onClick) {
        return clickable("...展开", onClick);
    }

    @Override
    public CharSequence buildFoldSpan(Function0<Unit> onClick) {
        return clickable(" 收起", onClick);
    }

    private static CharSequence clickable(String label, Function0<Unit> onClick) {
        SpannableString span = new SpannableString(label);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.invoke();
            }
        }, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
