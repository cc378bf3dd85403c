/*
 * Container activity that hosts a MemoryStampSlideFragment and, in viewCreated, registers an
 * ActivityObserver on the event_publish_note_success bus with itself as owner. The static helpers
 * finish the given activity and ignore the boolean payload.
 */
package com.dorbevo.sigma.run.activity;

import android.os.Bundle;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.ixrara.slytherin.core.utils.LittleBus;
import com.dorbevo.sigma.run.fragment.MemoryStampSlideFragment;

import lang.Unit;

import observers.ActivityObserver;

public final class MemoryStampActivity extends BaseContainersActivity {
    private static final Unit finishOnPublishSuccess(MemoryStampActivity this$0, boolean it) {
        this$0.finish();
        return Unit.INSTANCE;
    }

    @Override
    public void viewCreated(Bundle bundle) {
        super.viewCreated(bundle);
        // 发布成功就关闭页面
        LittleBus.INSTANCE.getBus("event_publish_note_success").observe(this, new ActivityObserver(this, 18));
    }

    public MemoryStampActivity() {
        super(new MemoryStampSlideFragment());
    }

    /**
     * Static entry point that forwards to finishOnPublishSuccess; the boolean is not used.
     */
    public static Unit handlePublishSuccess(MemoryStampActivity this$0, boolean it) {
        return finishOnPublishSuccess(this$0, it);
    }
}
