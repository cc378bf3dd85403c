/*
 * Hosts a PKRankingFragment in the container activity base and replaces the default window
 * transitions with fade animations when the screen opens and when it closes.
 */
package com.dorbevo.sigma.run.pk;

import android.os.Bundle;

import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;
import com.dorbevo.sigma.run.R$anim;

public final class PKRankingActivity extends BaseContainersActivity {
    public PKRankingActivity() {
        super(new PKRankingFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R$anim.instrumentation_page_enter_fade_in, R$anim.instrumentation_page_enter_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the pop fade pair replaces the default exit
        // transition.
        overridePendingTransition(R$anim.instrumentation_page_pop_fade_in, R$anim.instrumentation_page_pop_fade_out);
    }
}
