/*
 * Handles map snapshot callbacks for HomeValleNoFragment. On success it writes the file path and
 * the screen width and height into the fragment's fields, then starts an upload coroutine in the
 * fragment's lifecycle scope. A non-zero result code, missing data, a parse or launch error each
 * end in releaseMapResources.
 */
package com.dorbevo.sigma.valleno;

import logging.Logger;

import app.map.event.MapEvent;

import app.events.OnEventListener;

import map.location.CommonCallbackModel;

import org.json.JSONObject;

public final class MapEventListener implements OnEventListener {

    public final HomeValleNoFragment fragment;

    public MapEventListener(HomeValleNoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(MapEvent event) {
        // Only TakeSnapshot events are acted on, and any other MapEvent is ignored.
        if (event instanceof MapEvent.TakeSnapshot) {
            CommonCallbackModel result = ((MapEvent.TakeSnapshot) event).getModel();
            int code = result.getCode();
            // Any non-zero code counts as a failure, whatever the payload holds.
            if (code != 0) {
                Logger.warn("HomeValleNoFragment", "截屏失败: code=" + code + ", msg=" + result.getMsg());
                HomeValleNoFragment.Companion companion = HomeValleNoFragment.companion;
                this.fragment.releaseMapResources();
                return;
            }
            JSONObject data = result.getData();
            // When the code is 0 but data is null, control falls through to the failure branch at
            // the end.
            if (data != null) {
                try {
                    // The path is stored before the request code check. A callback that is then
                    // ignored still overwrites filePath, which releaseMapResources later deletes.
                    this.fragment.filePath = data.optString("filePath", "");
                    // A missing requestCode reads as -1, so the callback is ignored and resources
                    // are not released.
                    int requestCode = data.optInt("requestCode", -1);
                    // Only snapshots requested with code 3 are handled here
                    if (requestCode != 3) {
                        Logger.warn("HomeValleNoFragment", "请求码不匹配，忽略此次截图回调: " + requestCode);
                        return;
                    }
                    // The dimensions are kept as strings, and each is "" when its key is absent.
                    this.fragment.screenWidthDp = data.optString("screen_width_dp", "");
                    this.fragment.screenHeightDp = data.optString("screen_height_dp", "");
                    Logger.info("HomeValleNoFragment", "地图截屏成功，存储路径: " + this.fragment.filePath);
                    // lifecycleScope ties the upload to the fragment's lifecycle, so it is
                    // cancelled once that lifecycle is destroyed.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, c) -> HomeValleNoFragment.uploadImage(this.fragment, this.fragment.filePath, c));
                    return;
                } catch (Throwable th) {
                    logging.Logger.e("HomeValleNoFragment", "解析截屏JSON异常: " + th.getMessage());
                    HomeValleNoFragment.Companion companion2 = HomeValleNoFragment.companion;
                    this.fragment.releaseMapResources();
                    return;
                }
            }
            Logger.warn("HomeValleNoFragment", "截屏失败: code=" + code + ", msg=" + result.getMsg());
            HomeValleNoFragment.Companion companion3 = HomeValleNoFragment.companion;
            this.fragment.releaseMapResources();
        }
    }
}
