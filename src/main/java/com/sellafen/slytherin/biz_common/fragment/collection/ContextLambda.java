package com.sellafen.slytherin.biz_common.fragment.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sellafen.slytherin.biz_common.R;

import kotlin.jvm.functions.Function0;

/**
 * No-argument lambdas over a captured Context; caseId picks the body. Case 0 decodes the
 * collection label's text-box background (PieceLabelView's lazy bgBitmap).
 */
public final class ContextLambda implements Function0<Bitmap> {

    public final Context context;

    public final int caseId;

    public ContextLambda(Context context, int caseId) {
        this.context = context;
        this.caseId = caseId;
    }

    @Override
    public final Bitmap invoke() {
        switch (this.caseId) {
            case 0:
                // Null when the resource can't be decoded; the label then draws without a shader.
                return BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bg_piece_collection_text_box);
            default:
                throw new IllegalArgumentException("ContextLambda: no case " + this.caseId);
        }
    }
}
