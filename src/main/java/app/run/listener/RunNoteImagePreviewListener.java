/*
 * Reacts to a page change in the image preview. It stores the new index in the view model and sets
 * the visibility of the option and delete buttons from a lazily held mode value, the page position
 * and the item's media type.
 */
package app.run.listener;

import android.view.View;

import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity;
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

import com.flyjingfish.openimagelib.listener.OnSelectMediaListener;

public final class RunNoteImagePreviewListener implements OnSelectMediaListener {
    public final RunNoteImagePreviewActivity activity;
    public RunNoteImagePreviewListener(RunNoteImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(OpenImageUrl item, int position) {
        RunNoteImagePreviewActivity activity = this.activity;
        // The index is stored first, so it is saved even when the early return below is taken.
        activity.getViewModel().setPreviewIndex(position);
        // A lazily held value of 1 overrides position: previous is hidden and the
        // action view is shown.
        int i = ((Number) activity.viewModelLazy.getValue()).intValue();
        int visibility = View.VISIBLE;
        if (i == 1) {
            activity.getBinding().optionButton.setVisibility(View.GONE);
            activity.getBinding().deleteButton.setVisibility(View.VISIBLE);
            return;
        }
        // Outside mode 1, page 0 hides the option button and every later page shows it; position 2
        // leaves it visible.
        if (position == 0) {
            visibility = View.GONE;
        }
        activity.getBinding().optionButton.setVisibility(visibility);
        // Only NoteMediaVo items change the delete button. Media type 1 hides it, any other type
        // shows it, and other item classes leave it as it was.
        if (item instanceof NoteMediaVo) {
            activity.getBinding().deleteButton.setVisibility(((NoteMediaVo) item).getMediaType() == 1 ? View.GONE : View.VISIBLE);
        }

    }
}
