/*
 * Builds AlertDialogs whose theme follows the current light or dark skin, and gives each built
 * dialog's window a shared material background. Each dialog is also added to the default
 * SkinManager's weakViews list, held only by weak reference. create() only registers the dialog;
 * show() also applies the current skin index to the shown dialog's decor view.
 */
package com.lorvodex.redmap.basepoimap.sport.track.client;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.lorvodex.redmap.R;

import java.lang.ref.WeakReference;

import theme.skin.SkinManager;
import theme.skin.SkinThemeState;

import res.ResUtils;

public final class DMCAlertDialogBuilder extends AlertDialog.Builder {
    public DMCAlertDialogBuilder(Context context) {
        // The light or dark theme is fixed when the builder is constructed, so a skin change
        // afterwards does not alter dialogs built by an existing builder.
        super(context, SkinThemeState.isLightThemeFor(context) ? R.style.DarkModeCompatDialogTheme_Alert_Light : R.style.DarkModeCompatDialogTheme_Alert_Dark);
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog create() {
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.dark_compat_mode_dialog_material_background));
        }
        SkinManager skinManager = SkinManager.getDefault();
        if (skinManager != null) {
            // The containsWeakRef check keeps one weak entry per dialog, so building the same
            // dialog twice never adds a duplicate to weakViews.
            if (!skinManager.containsWeakRef(dialog)) {
                skinManager.weakViews.add(new WeakReference(dialog));
            }
        }
        return dialog;
    }

    @Override // androidx.appcompat.app.AlertDialog.Builder
    public final AlertDialog show() {
        AlertDialog dialog = super.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.dark_compat_mode_dialog_material_background));
        }
        SkinManager skinManager = SkinManager.getDefault();
        if (skinManager != null) {
            // AlertDialog.Builder.show() builds through create(), which here is the override
            // above, so the dialog is normally already registered and this check skips a second
            // entry.
            if (!skinManager.containsWeakRef(dialog)) {
                skinManager.weakViews.add(new WeakReference(dialog));
            }
            Window window2 = dialog.getWindow();
            if (window2 != null) {
                // The skin is applied only after super.show(), when the decor view exists, and
                // only when a default SkinManager is present.
                skinManager.applySkin(skinManager.skinTheme.getSkin_index(), window2.getDecorView());
            }
        }
        return dialog;
    }
}
