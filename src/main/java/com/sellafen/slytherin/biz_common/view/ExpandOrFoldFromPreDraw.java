/*
 * Kotlin function object bound to one ExpandableTextView: invoking it calls that view's
 * expandOrFold() and returns Unit. updateText passes it to buildExpandSpan as the expand button's
 * click action.
 */
package com.sellafen.slytherin.biz_common.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ExpandOrFoldFromPreDraw extends FunctionReferenceImpl implements Function0 {
    public ExpandOrFoldFromPreDraw(Object receiver) {
        super(0, receiver, ExpandableTextView.class, "expandOrFold", "expandOrFold()V", 0);
    }

    @Override
    public final Object invoke() {
        ((ExpandableTextView) this.receiver).expandOrFold();
        return Unit.INSTANCE;
    }
}
