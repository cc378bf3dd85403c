/*
 * Reveals the letter dialog's read button; it reads the fragment's binding only when run, so that
 * binding must already be set by then.
 */
package com.dorbevo.sigma.run.dialog;

import android.view.View;

import com.dorbevo.sigma.run.databinding.DialogMailLayoutBinding;

public final class ShowLetterRunnable implements Runnable {

    public final LetterDialogFragment fragment;

    public ShowLetterRunnable(LetterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.binding.emilToReadBtn.setVisibility(View.VISIBLE);
    }
}
