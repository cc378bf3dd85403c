/*
 * AlertDialog builder that picks a light or dark dialog style from the skin state of the given
 * context. After create() and after show() it sets a skinned background on the dialog window,
 * registers the dialog with the default SkinManager through a weak reference, and applies the
 * current skin index to the decor view at once. Both overrides repeat these same steps on the
 * dialog returned by the superclass.
 */
package com.dorbevo.sigma.map;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.dorbevo.sigma.R;

import java.lang.ref.WeakReference;

import skin.SkinUtils;

import theme.skin.SkinManager;
import theme.skin.SkinThemeState;

public final class DMCAlertDialogBuilder extends AlertDialog.Builder {
    public DMCAlertDialogBuilder(Context context) {
        super(context, SkinThemeState.isLightThemeFor(context) ? R.style.DarkModeCompatDialogTheme_Alert_Light : R.style.DarkModeCompatDialogTheme_Alert_Dark);
    }

    @Override
    public AlertDialog create() {
        AlertDialog create = super.create();
        Window window = create.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(SkinUtils.getDrawable(R.drawable.dark_compat_mode_dialog_material_background));
        }
        SkinManager holder = SkinManager.getDefault();
        if (holder != null) {
            if (!holder.containsWeakRef(create)) {
                holder.weakViews.add(new WeakReference<>(create));
            }
            Window window2 = create.getWindow();
            if (window2 != null) {
                holder.applySkin(holder.skinTheme.getSkin_index(), window2.getDecorView());
            }
        }
        return create;
    }

    @Override
    public AlertDialog show() {
        // AlertDialog.Builder.show() calls create(), which is overridden here, so the dialog is
        // already styled and registered; the containsWeakRef check keeps this second pass from
        // adding it twice.
        AlertDialog show = super.show();
        Window window = show.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(SkinUtils.getDrawable(R.drawable.dark_compat_mode_dialog_material_background));
        }
        SkinManager holder = SkinManager.getDefault();
        if (holder != null) {
            if (!holder.containsWeakRef(show)) {
                holder.weakViews.add(new WeakReference<>(show));
            }
            Window window2 = show.getWindow();
            if (window2 != null) {
                holder.applySkin(holder.skinTheme.getSkin_index(), window2.getDecorView());
            }
        }
        return show;
    }
}
