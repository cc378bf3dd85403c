/*
 * Turns media list events into actions dispatched on the publish fragment's view model. Both
 * callbacks ignore any item that is not a NoteMediaVo.
 */
package com.dorbevo.sigma.run.fragment;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda;
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo;

import mvi.AgeSettingStore;

import app.run.coroutine.NoteMediaListUpdater;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

import mediaselect.MediaListener;

import kotlin.reflect.KProperty;

public final class NoteMediaListener implements MediaListener {
    public final RunningNotePublishFragment fragment;

    public NoteMediaListener(RunningNotePublishFragment runningNotePublishFragment) {
        this.fragment = runningNotePublishFragment;
    }

    @Override
    public final void onItemRemoved(int i, OpenImageUrl mediaItem) {
        if (mediaItem instanceof NoteMediaVo) {
            RunningNotePublishFragment runningNotePublishFragment = this.fragment;
            AgeSettingStore viewModel = runningNotePublishFragment.getViewModel();
            NoteMediaVo noteMediaVo = (NoteMediaVo) mediaItem;

            viewModel.getClass();
            // The removed position and item are packed into a NoteMediaListUpdater with code 1.
            viewModel.dispatch(new NoteMediaListUpdater(i, noteMediaVo, 1));

            // The BubbleHintRunnable is posted on rcvNoteMedia to run 100 ms later, not at once.
            runningNotePublishFragment.getViewBinding20().rcvNoteMedia.postDelayed(new BubbleHintRunnable(runningNotePublishFragment, 1), 100L);
        }
    }

    @Override
    public final void onItemSelected(OpenImageUrl mediaItem) {
        if (mediaItem instanceof NoteMediaVo) {
            AgeSettingStore viewModel = this.fragment.getViewModel();
            NoteMediaVo noteMediaVo = (NoteMediaVo) mediaItem;

            viewModel.getClass();
            // Selection dispatches a CollectionLambda with code 18. Unlike removal, it schedules
            // no follow-up runnable.
            viewModel.dispatch(new CollectionLambda(noteMediaVo, 18));
        }
    }
}
