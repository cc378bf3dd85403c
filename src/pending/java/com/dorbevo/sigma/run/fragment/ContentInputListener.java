/*
 * Input listener for the note's body text. It clamps each reported length to the input's maximum
 * and dispatches it to the view model, passes each text change to the view model inside withState,
 * and shows a toast naming the limit when input goes over it.
 */
package com.dorbevo.sigma.run.fragment;

import com.sellafen.slytherin.biz_common.widget.MultiLineEditText;
import com.hjq.toast.Toaster;

import app.ui.dispatch.MultiCaseLambda;
import app.run.coroutine.NoteStatusCopier;
import com.airbnb.mvrx.ViewModelStateContainerKt;
import mvi.AgeSettingStore;

// Left out: RunningNotePublishFragment.kt has no getBinding() and its binding no contentInput (MultiLineEditText) view.
public final class ContentInputListener implements MultiLineEditText.OnInputListener {

    public final RunningNotePublishFragment fragment;

    public ContentInputListener(RunningNotePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLengthChanged(int currentLength) {
        RunningNotePublishFragment fragment = this.fragment;
        // The stored length never exceeds the input's maximum
        if (currentLength <= fragment.getBinding().contentInput.getMaxCount()) {
            AgeSettingStore viewModel = fragment.getViewModel();
            // For example, with a maximum of 500, reported lengths of 120 and 530 dispatch 120 and
            // 500.
            viewModel.dispatch(new NoteStatusCopier(currentLength, 0));
        } else {
            AgeSettingStore viewModel2 = fragment.getViewModel();
            int maxCount = fragment.getBinding().contentInput.getMaxCount();
            viewModel2.dispatch(new NoteStatusCopier(maxCount, 0));
        }
    }

    @Override
    public final void onTextChanged(String str) {
        RunningNotePublishFragment fragment = this.fragment;
        // withState runs the lambda with the view model's current state, so the text update is
        // built against that state.
        ViewModelStateContainerKt.withState(fragment.getViewModel(), new MultiCaseLambda(10, str, fragment));
    }

    @Override
    public final void onOverLimit(int max) {
        // The toast text includes max exactly as the input reports it.
        Toaster.showShort("内容最多输入" + max + "字哦");
    }
}
