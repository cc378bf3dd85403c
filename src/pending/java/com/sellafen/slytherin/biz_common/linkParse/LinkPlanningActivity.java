/*
 * Screen that loops a bundled motion video behind its content and wires two views to listeners
 * that receive the journey_id extra. The MediaPlayer is captured once the VideoView is prepared
 * and is released in onDestroy.
 */
package com.sellafen.slytherin.biz_common.linkParse;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.base.activity.StatusBarActivity;
import com.sellafen.slytherin.biz_common.databinding.ActivityLinkParsePlanningBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

import lambdas.BindingInitializer;

import listeners.CloseClickListener;
import listeners.ShareClickListener;

// Stays out: lambdas.BindingInitializer and the share/close listeners exist nowhere, and R.raw.motion is not among the resources; nothing opens this screen.
public final class LinkPlanningActivity extends StatusBarActivity {
    public static final int INITIAL_INDEX = 0;
    public MediaPlayer mediaPlayer;
    public final Lazy binding$delegate;

    /**
     * The binding is created on the first getBinding() call, which onCreate makes before
     * setContentView uses its root.
     */
    public LinkPlanningActivity() {
        BindingInitializer initializer = new BindingInitializer(this, 1);
        this.binding$delegate = LazyKt.lazy(initializer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().rootView);
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.motion);
        getBinding().videoView.setVideoURI(videoUri);
        // The prepared player is kept for onDestroy to release; the motion video loops.
        getBinding().videoView.setOnPreparedListener(mp -> {
            this.mediaPlayer = mp;
            mp.setLooping(true);
            mp.start();
        });

        // getStringExtra returns null when the intent has no journey_id, and that null is passed
        // on to both listeners.
        String journeyId = getIntent().getStringExtra("journey_id");

        getBinding().descView.setOnClickListener(new ShareClickListener(journeyId, this, 0));
        getBinding().titleView.setOnClickListener(new CloseClickListener(journeyId, this, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mediaPlayer stays null if the video never reached the prepared state, and release is
        // skipped in that case.
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public String getShareCodeKey() {
        return "";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public final ActivityLinkParsePlanningBinding getBinding() {
        return (ActivityLinkParsePlanningBinding) this.binding$delegate.getValue();
    }
}
