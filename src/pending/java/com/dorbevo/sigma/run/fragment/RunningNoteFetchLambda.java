package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.dorbevo.sigma.run.state.RunningNoteState;

import com.lorvodex.net.gen.model.SyscoreV2Config;
import config.ConfigState;
import app.log.AppLog;
import app.response.BaseResponse;
import app.config5.Reporter;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 opens the image preview for index, using the View in arg. Any other kind turns a
 * switch-config response into a ConfigState for the ReporterCallback in arg.
 */
public final class RunningNoteFetchLambda implements Function1 {

    public final int index;
    public final Object host;
    public final int kind;
    public final Object arg;

    public RunningNoteFetchLambda(int index, Object host, int kind, Object arg) {
        this.kind = kind;
        this.host = host;
        this.arg = arg;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        int index = this.index;
        Object obj2 = this.arg;
        switch (kind) {
            case 0:
                return RunningNotePublishFragment$epoxyController$1.openImagePreview((RunningNotePublishFragment) this.host, (View) obj2, index, (RunningNoteState) obj);
            default:
                Reporter.ReporterCallback reporterCallback = (Reporter.ReporterCallback) obj2;
                BaseResponse baseResponse = (BaseResponse) obj;
                // A null response and null data both take the failure path. Each call ends in
                // exactly one of onResult or onFailure.
                if (baseResponse != null) {
                    SyscoreV2Config configPayload = (SyscoreV2Config) baseResponse.getData();
                    if (configPayload != null) {
                        ConfigState configState = new ConfigState();
                        configState.setConfigs(configPayload.getConfigs());
                        configState.setDelete(kotlin.collections.ArraysKt.toList(configPayload.getDelete()));
                        configState.setHash(configPayload.getConfigHash());
                        configState.setBatchUpdate(configPayload.getBatchUpdate());
                        reporterCallback.onResult(configState);
                        return kotlin.Unit.INSTANCE;
                    }
                }
                AppLog.logDebug("switch", "switch-fetch-net-data-null");
                // index is passed through as the failure's first argument so the caller can tell
                // which request failed.
                reporterCallback.onFailure(index, new NullPointerException("Response is null"));
                return kotlin.Unit.INSTANCE;
        }
    }
}
