/*
 * Keyboard visibility listener that reports each show and hide to the publish fragment's view
 * model as a NoteStateCopier action.
 */
package com.dorbevo.sigma.run.fragment;

import app.keyboard2.KeyboardDetector;

import app.run.coroutine.NoteStateCopier;

import mvi.AgeSettingStore;

import kotlin.reflect.KProperty;

public final class PublishImageSelectionCallback implements KeyboardDetector.KeyboardListener {
    public final RunningNotePublishFragment fragment;

    public PublishImageSelectionCallback(RunningNotePublishFragment runningNotePublishFragment) {
        this.fragment = runningNotePublishFragment;
    }

    @Override
    public final void onKeyboardHidden() {
        AgeSettingStore viewModel = this.fragment.getViewModel();
        viewModel.getClass();
        // Hiding sends false with 0. Showing, below, sends true with the int passed to
        // onKeyboardShown.
        viewModel.dispatch(new NoteStateCopier(false, 0));
    }

    @Override
    public final void onKeyboardShown(int i) {
        AgeSettingStore viewModel = this.fragment.getViewModel();
        viewModel.getClass();
        viewModel.dispatch(new NoteStateCopier(true, i));
    }
}
