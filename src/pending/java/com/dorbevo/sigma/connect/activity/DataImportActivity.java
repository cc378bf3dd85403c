/*
 * Hosts a DataImportFragment inside a container activity and restarts the fragment's import flow
 * whenever a new intent reaches the running activity. The activity also reports its pause and
 * resume to ValleNoTracker.
 */
package com.dorbevo.sigma.connect.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sellafen.slytherin.biz_common.R$id;
import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.valleno.ValleNoTracker;

import importing.ImportStage;

public final class DataImportActivity extends BaseContainersActivity {
    public DataImportActivity() {
        super(new DataImportFragment());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is ignored unless the container holds a DataImportFragment that is
        // currently added.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R$id.container);
        DataImportFragment dataImportFragment = null;
        if (fragment instanceof DataImportFragment) {
            DataImportFragment candidate = (DataImportFragment) fragment;
            if (candidate.isAdded()) {
                dataImportFragment = candidate;
            }
        }
        if (dataImportFragment != null) {
            // The order matters: the state is reset first and the stage is set to INITIAL before
            // start(), so the restarted flow begins from the initial stage.
            dataImportFragment.getViewModel3().reset();
            dataImportFragment.getViewModel3().setStage(ImportStage.INITIAL);
            dataImportFragment.getViewModel3().start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported after the superclass calls.
        ValleNoTracker.INSTANCE.onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ValleNoTracker.INSTANCE.onActivityResumed(this);
    }
}
