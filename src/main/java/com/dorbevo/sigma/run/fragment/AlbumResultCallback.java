/*
 * Handles the result of an album pick launched from RunningNotePublishFragment. When the activity
 * returns OK with a non-empty "album_select_result" list, the list is wrapped in a
 * MultiActionCallback and dispatched to the fragment's view model. Every other outcome is dropped
 * without any message.
 */
package com.dorbevo.sigma.run.fragment;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Collection;

import app.chat.support.MultiActionCallback;
import kotlin.reflect.KProperty;
import mvi.AgeSettingStore;

public final class AlbumResultCallback implements ActivityResultCallback {
    public final RunningNotePublishFragment fragment;

    public AlbumResultCallback(RunningNotePublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        // -1 is Activity.RESULT_OK, so a cancelled pick (result 0) skips everything below.
        if (activityResult.getResultCode() == -1) {
            Intent data = activityResult.getData();
            if (data != null) {
                Collection collection = data.getParcelableArrayListExtra("album_select_result");

                // A missing list and an empty list both return here, so the view model never
                // receives an action with no items.
                if (collection == null || collection.isEmpty()) {
                    return;
                }

                AgeSettingStore viewModel = fragment.getViewModel();
                viewModel.dispatch(new MultiActionCallback(collection, 3, 2));
            }
        }
    }
}
