/*
 * Shows a full-screen loading dialog that plays a PAG animation. onCreate inflates the layout and
 * builds the binding. Each attach to the window loads the animation file from assets and plays it,
 * and each detach stops it and clears the composition.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.databinding.DialogLoadingBinding;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public final class LoadingDialog extends Dialog {
    /**
     * Null until onCreate runs. The attach and detach handlers read it, so they depend on onCreate
     * having run first.
     */
    public DialogLoadingBinding binding;

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Loading_Dialog);
    }

    @Override // android.app.Dialog, android.view.Window.Callback
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The file is loaded from assets again on every attach, so each showing starts with a
        // fresh composition.
        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "pag/loading.pag");
        PAGView pagView = this.binding.loadingView;
        pagView.setComposition(pagFile);
        pagView.setRepeatCount(0);
        pagView.play();
    }

    @Override // android.app.Dialog, android.view.Window.Callback
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback and then clears the composition, so a detached dialog no longer holds the
        // loaded file.
        this.binding.loadingView.stop();
        this.binding.loadingView.setComposition(null);
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null, false);
        int viewId = R.id.pag_view_loading;
        // Looks up the required PAG view. If the layout lacks it, the dialog fails right away with
        // the view's resource name in the message.
        PAGView pagView = (PAGView) ViewBindings.findChildViewById(view, viewId);
        if (pagView != null) {
            this.binding = new DialogLoadingBinding((ConstraintLayout) view, pagView);
            setContentView(view);
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
        }
    }
}
