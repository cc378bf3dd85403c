/*
 * Builds the view binding for the avatar edit fragment from the fragment's existing root view, as
 * a one-argument Kotlin function handed to the view binding delegate. Each required child is
 * looked up by id in turn, and the next lookup runs only if the previous one found a view. When
 * all are present they are wrapped in a FragmentAvatarEditBinding; otherwise a
 * NullPointerException names the first missing id.
 */
package com.dorbevo.sigma.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.databinding.FragmentAvatarEditBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import me.simple.fwtv.FontWeightTextView;

public final class AvatarEditBindingFactory extends Lambda implements Function1 {
    public AvatarEditBindingFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object template) {
        // requireView throws IllegalStateException if the fragment has no view, so this must only
        // run while the fragment's view exists.
        View returnView = ((Fragment) template).requireView();
        // resABC is reassigned before every lookup, so when a lookup returns null it still holds
        // that view's id, which the error path at the end reports.
        int resABC = R.id.cl_tool_bar;
        ConstraintLayout clToolBar = (ConstraintLayout) ViewBindings.findChildViewById(returnView, resABC);

        if (clToolBar != null) {
            resABC = R.id.edt_onboard_nickname;
            EditText edtNickname = (EditText) ViewBindings.findChildViewById(returnView, resABC);


            if (edtNickname != null) {
                // The root itself serves as the main container and must be a ConstraintLayout, or
                // this cast throws ClassCastException.
                ConstraintLayout clMainTip = (ConstraintLayout) returnView;
                resABC = R.id.iv_avatar;
                SimpleDraweeView ivAvatar = (SimpleDraweeView) ViewBindings.findChildViewById(returnView, resABC);


                if (ivAvatar != null) {
                    resABC = R.id.iv_back;
                    ImageView ivBack = (ImageView) ViewBindings.findChildViewById(returnView, resABC);

                    if (ivBack != null) {
                        resABC = R.id.keyboardGuide;
                        FontWeightTextView keyboardGuide = (FontWeightTextView) ViewBindings.findChildViewById(returnView, resABC);

                        // Only the presence of the keyboard guide is checked; the binding
                        // constructor takes the root and the other five views.
                        if (keyboardGuide != null) {
                            resABC = R.id.tv_save_messageinfo;
                            TextViewPlus tvSave = (TextViewPlus) ViewBindings.findChildViewById(returnView, resABC);

                            if (tvSave != null) {
                                return new FragmentAvatarEditBinding(clMainTip, clToolBar, edtNickname, ivAvatar, ivBack, tvSave);
                            }
                        }
                    }
                }
            }
        }


        // Example: if iv_back is absent, resABC equals R.id.iv_back here and the message ends with
        // that view's full resource name.
        String returnValue = returnView.getResources().getResourceName(resABC);
        throw new NullPointerException("Missing required view with ID: ".concat(returnValue));

    }


}
