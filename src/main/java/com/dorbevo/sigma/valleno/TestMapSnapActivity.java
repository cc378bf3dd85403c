/*
 * A bare activity that hosts TestPersonMapFragment in a full-size FrameLayout. On first creation
 * it passes the fragment a single fixed ValleNoPageArgs. The run_game_id extra is read only for
 * logging.
 */
package com.dorbevo.sigma.valleno;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import logging.Logger;

public final class TestMapSnapActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout frameLayout = new FrameLayout(this);
        // The frame gets the content id so that the replace below can target it by that id.
        frameLayout.setId(android.R.id.content);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frameLayout);
        // After recreation the fragment manager restores the fragment, so it is added only when
        // there is no saved state.
        if (bundle == null) {
            // A missing extra is logged as an empty string.
            String stringExtra = getIntent().getStringExtra("run_game_id");
            if (stringExtra == null) {
                stringExtra = "";
            }
            Logger.info("TestMapSnapActivity", "接收到的 runGameId: " + stringExtra);
            ValleNoPageArgs mapPageArgs = new ValleNoPageArgs("69523fa100dc9429", 1764600206000L, null, "4", -1, "list_compensate");
            Objects.requireNonNull(TestPersonMapFragment.Companion);
            TestPersonMapFragment testPersonMapFragment2 = new TestPersonMapFragment();
            Bundle arguments = new Bundle();
            // The fragment reads its arguments as a list under "key_args_list", so the single
            // argument object is wrapped in a one-element ArrayList.
            arguments.putParcelableArrayList("key_args_list", new ArrayList<>(Collections.singletonList(mapPageArgs)));
            testPersonMapFragment2.setArguments(arguments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace rather than add leaves at most one fragment in the container, under the tag
            // "TestPersonMapFragment".
            transaction.replace(android.R.id.content, testPersonMapFragment2, "TestPersonMapFragment");
            transaction.commit();
            Logger.info("TestMapSnapActivity", "Fragment 添加成功");
        }
    }

    public TestMapSnapActivity() {
        super();
    }

    /**
     * Fixed page identifiers returned to BaseActivity.
     */
    @Override
    public final int getPageIndex() {
        return 4665;
    }

    @Override
    public final String getPageId() {
        return "测试地图轨迹";
    }

    @Override
    public final String getPageName() {
        return "TestMapSnapActivity";
    }
}
