/*
 * Click handler for the preview adapter. Both kinds do the same thing: when a video state callback
 * is set, they call it with false and false and ignore its result; with no callback set, the click
 * does nothing.
 */
package app.image.preview;

import android.view.View;

import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2;

public final class PreviewClickListener implements View.OnClickListener {

    public final MaterialPreviewAdapterV2 adapter;

    /**
     * Chooses a branch in onClick; every value leads to the same call.
     */
    public final int kind;

    public PreviewClickListener(MaterialPreviewAdapterV2 materialPreviewAdapterV2, int i16) {
        this.kind = i16;
        this.adapter = materialPreviewAdapterV2;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MaterialPreviewAdapterV2 materialPreviewAdapterV2 = this.adapter;
                if (materialPreviewAdapterV2.getVideoStateCallback() != null) {
                    Boolean bool = Boolean.FALSE;
                    // The returned Boolean is unboxed, so the callback must not return null or
                    // this throws NullPointerException.
                    materialPreviewAdapterV2.getVideoStateCallback().invoke(bool, bool).booleanValue();
                    return;
                }
                return;
            default:
                MaterialPreviewAdapterV2 materialPreviewAdapterV22 = this.adapter;
                if (materialPreviewAdapterV22.getVideoStateCallback() != null) {
                    Boolean bool2 = Boolean.FALSE;
                    materialPreviewAdapterV22.getVideoStateCallback().invoke(bool2, bool2).booleanValue();
                    return;
                }
                return;
        }
    }
}
