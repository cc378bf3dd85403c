/*
 * Gives StepFrequencyTestFragment typed fields for the step-frequency test screen, two buttons and
 * five TextViewPlus readouts under a LinearLayout root. The fields are final, so a binding always
 * points at the views it was built with; getRoot() returns that root.
 */
package com.ixrara.debug.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ixrara.slytherin.core.widget.TextViewPlus;

/**
 * Views of fragment_step_frequency that StepFrequencyTestFragment uses. BindingFactory fills this
 * only after finding every view, so no field is null.
 */
public final class FragmentStepFrequencyBinding implements ViewBinding {

    public final LinearLayout rootView;
    public final Button btnReset;
    public final Button btnStepInterval;
    public final TextViewPlus tvStepAdvice;
    public final TextViewPlus tvStepCount;
    public final TextViewPlus tvStepFrequency;
    public final TextViewPlus tvStepInterval;
    public final TextViewPlus tvStepLevel;

    /**
     * Views are stored in parameter order with no checks. The two buttons share a type, as do the
     * five readouts, so a swapped argument still compiles and writes to the wrong view.
     */
    public FragmentStepFrequencyBinding(LinearLayout rootView, Button btnReset, Button btnStepInterval, TextViewPlus tvStepAdvice,
            TextViewPlus tvStepCount, TextViewPlus tvStepFrequency, TextViewPlus tvStepInterval, TextViewPlus tvStepLevel) {
        this.rootView = rootView;
        this.btnReset = btnReset;
        this.btnStepInterval = btnStepInterval;
        this.tvStepAdvice = tvStepAdvice;
        this.tvStepCount = tvStepCount;
        this.tvStepFrequency = tvStepFrequency;
        this.tvStepInterval = tvStepInterval;
        this.tvStepLevel = tvStepLevel;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
