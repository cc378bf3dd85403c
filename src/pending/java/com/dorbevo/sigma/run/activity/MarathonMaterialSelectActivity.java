/*
 * Material picker screen that carries marathon and note context from its launching Intent into a
 * MarathonMaterialSelectFragment. When the screen is left, source_type decides whether a CANCEL
 * event is posted on MarathonEventBus. onCreate copies marathon_id and note_id into fields before
 * base setup runs, and createFragment bundles them with the page config, frame style and source
 * type. Back press and finish share the same source_type switch. A flag set around
 * super.onBackPressed stops finish from running that switch a second time while a back press is
 * being handled.
 */
package com.dorbevo.sigma.run.activity;

import android.os.Bundle;

import com.facebook.react.shell.a_2;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.album.select.core.MaterialSelectActivity;
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment;
import com.dorbevo.sigma.run.fragment.MarathonMaterialSelectFragment;

import logging.Logger;

import eventbus.MarathonEventBus;
import eventbus.MarathonEventType;

public final class MarathonMaterialSelectActivity extends MaterialSelectActivity {

    /**
     * Set from the marathon_id extra in onCreate; 0 when the extra is absent.
     */
    public long marathonId;

    /**
     * Set from the note_id extra; null when the extra is missing.
     */
    public String noteId;

    /**
     * True only while super.onBackPressed runs, so a finish triggered inside it skips its own
     * event posting.
     */
    private boolean backPressHandling;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 在super.onCreate()之前获取参数
        marathonId = getIntent().getLongExtra("marathon_id", 0L);
        // Both fields are filled before super.onCreate, so createFragment already sees them if the
        // base class calls it from there.
        noteId = getIntent().getStringExtra("note_id");
        Logger.info("MarathonMaterialSelectActivity", "onCreate - 在super.onCreate()之前获取参数: marathonId: " + marathonId + ", noteId: " + noteId);
        
        super.onCreate(savedInstanceState);
        
        Logger.info("MarathonMaterialSelectActivity", "onCreate - super.onCreate()之后: marathonId: " + marathonId + ", noteId: " + noteId);
    }

    @Override
    public final String getPageName() {
        return "MarathonMaterialSelectActivity";
    }

    @Override
    public final MaterialSelectFragment createFragment(MaterialSelectPageCfg pageCfg) {
        // Read fresh from the Intent on each call; missing extras give 0, and source_type 0 is the
        // marathon case that posts CANCEL on exit.
        int frameStyleType = getIntent().getIntExtra("frame_style_type", 0);
        int sourceType = getIntent().getIntExtra("source_type", 0);
        Logger.info("MarathonMaterialSelectActivity", "createFragment - 从Intent读取frameStyleType: " + frameStyleType + ", marathonId: " + marathonId + ", noteId: " + noteId + ", sourceType: " + sourceType);
        MarathonMaterialSelectFragment marathonMaterialSelectFragment = new MarathonMaterialSelectFragment();
        
        // 将参数通过Bundle传递给Fragment
        Bundle args = new Bundle();
        // The fragment gets every value through its arguments Bundle, under the same keys the
        // Intent uses, plus page_config for the picker settings.
        args.putParcelable("page_config", pageCfg);
        args.putInt("frame_style_type", frameStyleType);
        args.putLong("marathon_id", marathonId);
        args.putString("note_id", noteId);
        args.putInt("source_type", sourceType);
        marathonMaterialSelectFragment.setArguments(args);
        
        Logger.info("MarathonMaterialSelectActivity", "createFragment - 已设置Fragment参数，marathonId: " + marathonId + ", noteId: " + noteId + ", sourceType: " + sourceType);
        
        return marathonMaterialSelectFragment;
    }

    @Override
    public final void onBackPressed() {
        // source_type decides the exit side effect: 0 and any unlisted value post CANCEL with
        // empty text and null payloads, while 1, 2 and 3 only log.
        int sourceType = getIntent().getIntExtra("source_type", 0);
        a_2.b("用户按返回键或左滑退出，sourceType: ", sourceType, "MarathonMaterialSelectActivity");
        
        switch(sourceType) {
            case 0: // 马拉松场景：发送 MarathonEventBus 取消事件
                Logger.info("MarathonMaterialSelectActivity", "马拉松场景：发送 MarathonEventBus 取消事件");
                MarathonEventBus.INSTANCE.post(new MarathonEventBus.Event(MarathonEventType.CANCEL, "", null, null));
                break;
                
            case 1: // 运动笔记场景：不发送 MarathonEventBus 事件
                Logger.info("MarathonMaterialSelectActivity", "运动笔记场景：不发送 MarathonEventBus 事件");
                break;
                
            case 2: // 运动笔记场景(RN)：不发送 MarathonEventBus 事件
                Logger.info("MarathonMaterialSelectActivity", "运动笔记场景(RN)：不发送 MarathonEventBus 事件");
                break;
                
            case 3: // 相册选择场景(RN)：不发送 MarathonEventBus 事件
                Logger.info("MarathonMaterialSelectActivity", "相册选择场景(RN)：不发送 MarathonEventBus 事件");
                break;
                
            default:
                // 默认发送取消事件
                Logger.warn("MarathonMaterialSelectActivity", "未知的 source_type: " + sourceType + "，默认发送 MarathonEventBus 取消事件");
                MarathonEventBus.INSTANCE.post(new MarathonEventBus.Event(MarathonEventType.CANCEL, "", null, null));
                break;
        }
        // Example: with source_type 0, CANCEL is posted once above; if super.onBackPressed then
        // calls finish, finish sees the flag and closes without posting again. The finally block
        // clears the flag even if super throws, so later finish calls post as usual.
        backPressHandling = true;
        try {
            super.onBackPressed();
        } finally {
            backPressHandling = false;
        }
    }

    @Override
    public final void finish() {
        // The flag is set only inside onBackPressed, which has already handled the event, so this
        // path just closes.
        if (backPressHandling) {
            super.finish();
            return;
        }
        // Reached from a close button or any other direct finish call, with the same mapping as
        // onBackPressed; for example, source_type 5 logs a warning and posts CANCEL.
        int sourceType = getIntent().getIntExtra("source_type", 0);
        a_2.b("用户点击关闭按钮或其他关闭操作，sourceType: ", sourceType, "MarathonMaterialSelectActivity");
        
        switch(sourceType) {
            case 0: // 马拉松场景：发送 MarathonEventBus 取消事件
                Logger.info("MarathonMaterialSelectActivity", "马拉松场景：发送 MarathonEventBus 取消事件");
                MarathonEventBus.INSTANCE.post(new MarathonEventBus.Event(MarathonEventType.CANCEL, "", null, null));
                break;
                
            case 1: // 运动笔记场景：不发送 MarathonEventBus 事件
                Logger.info("MarathonMaterialSelectActivity", "运动笔记场景：不发送 MarathonEventBus 事件");
                break;
                
            case 2: // 运动笔记场景(RN)：不发送 MarathonEventBus 事件
                Logger.info("MarathonMaterialSelectActivity", "运动笔记场景(RN)：不发送 MarathonEventBus 事件");
                break;
                
            case 3: // 相册选择场景(RN)：不发送 MarathonEventBus 事件
                Logger.info("MarathonMaterialSelectActivity", "相册选择场景(RN)：不发送 MarathonEventBus 事件");
                break;
                
            default:
                // 默认发送取消事件
                Logger.warn("MarathonMaterialSelectActivity", "未知的 source_type: " + sourceType + "，默认发送 MarathonEventBus 取消事件");
                MarathonEventBus.INSTANCE.post(new MarathonEventBus.Event(MarathonEventType.CANCEL, "", null, null));
                break;
        }
        super.finish();
    }
}
