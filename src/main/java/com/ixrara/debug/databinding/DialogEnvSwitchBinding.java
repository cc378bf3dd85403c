/*
 * Holds the views of the option-selection dialog: a LinearLayout root, an OK button, a radio group
 * and a title. DebugSelectorDialog builds it once all three children are found.
 */
package com.ixrara.debug.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DialogEnvSwitchBinding implements ViewBinding {

    public final LinearLayout rootView;
    public final TextView okBtn;
    public final RadioGroup selectGroup;
    public final TextView title;

    /**
     * The two TextViews are positional: the OK button comes second and the title last, with the
     * radio group between them.
     */
    public DialogEnvSwitchBinding(LinearLayout linearLayout, TextView textView, RadioGroup radioGroup, TextView textView2) {
        this.rootView = linearLayout;
        this.okBtn = textView;
        this.selectGroup = radioGroup;
        this.title = textView2;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
