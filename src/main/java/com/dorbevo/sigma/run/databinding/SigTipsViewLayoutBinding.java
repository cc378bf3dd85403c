/*
 * Binds the tips bubble layout. inflate creates sig_tips_view_layout detached, and bind finds its
 * settings icon, avatar, tooltip container and push text by ID. bind returns a binding only if all
 * four are found; otherwise it throws, naming the first ID not found. The root is a LinearLayout,
 * cast from the view bind receives.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

public final class SigTipsViewLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivSettings;
    public final ImageView ivSigAvatar;
    public final LinearLayout llVoiceTooltip;
    public final TextView tvSigPushText;

    public SigTipsViewLayoutBinding(LinearLayout rootView, ImageView ivSettings, ImageView ivSigAvatar,
            LinearLayout llVoiceTooltip, TextView tvSigPushText) {
        this.rootView = rootView;
        this.ivSettings = ivSettings;
        this.ivSigAvatar = ivSigAvatar;
        this.llVoiceTooltip = llVoiceTooltip;
        this.tvSigPushText = tvSigPushText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Only this three-argument form exists. A true attachToParent needs a non-null parent, because
     * the view is added with addView after inflation.
     */
    public static SigTipsViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sig_tips_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SigTipsViewLayoutBinding bind(View rootView) {
        // Nested checks take the place of the labeled block used elsewhere. id is updated before
        // each lookup, so when a check fails, id names the view that was not found.
        int id = R.id.iv_settings;
        ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
        if (ivSettings != null) {
            id = R.id.iv_sig_avatar;
            ImageView ivSigAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivSigAvatar != null) {
                id = R.id.ll_voice_tooltip;
                LinearLayout llVoiceTooltip = ViewBindings.findChildViewById(rootView, id);
                if (llVoiceTooltip != null) {
                    id = R.id.tv_sig_push_text;
                    TextView tvSigPushText = ViewBindings.findChildViewById(rootView, id);
                    if (tvSigPushText != null) {
                        return new SigTipsViewLayoutBinding((LinearLayout) rootView, ivSettings, ivSigAvatar, llVoiceTooltip, tvSigPushText);
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the stored ID into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
