package com.dorbevo.sigma.run.fragment;

import com.sellafen.slytherin.biz_common.widget.MultiLineEditText;
import com.hjq.toast.Toaster;

import lambdas.StateLambda;
import com.airbnb.mvrx.ViewModelStateContainerKt;

// Left out: no file holds lambdas.StateLambda (the title update it names); the current note page has no title input.
public final class TitleInputListener implements MultiLineEditText.OnInputListener {

    public final RunningNotePublishFragment fragment;

    public TitleInputListener(RunningNotePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLengthChanged(int currentLength) {
    }

    /**
     * Each text change is handed to the view model together with the fragment.
     */
    @Override
    public final void onTextChanged(String content) {
        RunningNotePublishFragment fragment = this.fragment;
        ViewModelStateContainerKt.withState(fragment.getViewModel(), new StateLambda(10, content, fragment));
    }

    @Override
    public final void onOverLimit(int max) {
        // max comes from the input's own limit, so the toast always matches the enforced length.
        Toaster.showShort("标题最多输入" + max + "字哦");
    }
}
