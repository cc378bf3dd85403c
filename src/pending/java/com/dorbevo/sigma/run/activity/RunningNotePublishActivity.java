/*
 * Container activity that hosts a RunningNotePublishFragment and, in onCreate, registers an
 * EventObserver on the event_publish_note_success bus with itself as owner. The static helpers
 * finish the given activity and ignore the boolean payload.
 */
package com.dorbevo.sigma.run.activity;

import android.os.Bundle;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.ixrara.slytherin.core.utils.LittleBus;
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment;

import lang.Unit;

import listeners.EventObserver;

/**
 * 发布成功后销毁
 */
public final class RunningNotePublishActivity extends BaseContainersActivity {
    private static final Unit finishOnPublishSuccess(RunningNotePublishActivity this$0, boolean it) {
        // Any exception from finish is swallowed, so the helper always returns Unit.
        try {
            this$0.finish();
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LittleBus.INSTANCE.getBus("event_publish_note_success").observe(this, new EventObserver(this, 10)); // 发布成功就关闭页面
    }

    public RunningNotePublishActivity() {
        super(new RunningNotePublishFragment());
    }

    /**
     * Static entry point that forwards to finishOnPublishSuccess.
     */
    public static Unit handlePublishSuccess(RunningNotePublishActivity this$0, boolean it) {
        return finishOnPublishSuccess(this$0, it);
    }
}
