/*
 * Selection mark for a grid cell: inflates capa_selectable_view and keeps its image and index
 * text, which MaterialSelectItemLayout edits directly to show a tick, add icon or number.
 */
package com.dorbevo.sigma.album.select.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevo.sigma.camvault.R;

public final class SelectableViewV2 extends FrameLayout {
    public ImageView imageView;
    public TextView selectedIndexText;

    public SelectableViewV2(Context context) {
        super(context);
        FrameLayout.inflate(getContext(), R.layout.capa_selectable_view, this);
        this.imageView = (ImageView) findViewById(R.id.imageView);
        this.selectedIndexText = (TextView) findViewById(R.id.selectedIndexView);
    }

    public SelectableViewV2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        FrameLayout.inflate(getContext(), R.layout.capa_selectable_view, this);
        this.imageView = (ImageView) findViewById(R.id.imageView);
        this.selectedIndexText = (TextView) findViewById(R.id.selectedIndexView);
    }

    @TargetApi(21)
    public SelectableViewV2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i, 0);
        FrameLayout.inflate(getContext(), R.layout.capa_selectable_view, this);
        this.imageView = (ImageView) findViewById(R.id.imageView);
        this.selectedIndexText = (TextView) findViewById(R.id.selectedIndexView);
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final TextView getSelectedIndexView() {
        return this.selectedIndexText;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha follows the enabled state each time this view draws: 1.0 when enabled, 0.5 when
        // disabled.
        setAlpha(isEnabled() ? 1.0f : 0.5f);
    }

    /**
     * Replacing the field does not add the view to this layout; it only changes which view callers
     * edit.
     */
    public final void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Same as for the image: only the reference callers edit is replaced.
     */
    public final void setSelectedIndexView(TextView textView) {
        this.selectedIndexText = textView;
    }
}
