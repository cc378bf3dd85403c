package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.dorbevo.sigma.run.state.RunningNoteState;

import config.ConfigPayload;
import config.ConfigState;
import app.log.AppLog;
import app.response.BaseResponse;
import switches.SwitchFetcher;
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
                SwitchFetcher.ReporterCallback reporterCallback = (SwitchFetcher.ReporterCallback) obj2;
                BaseResponse baseResponse = (BaseResponse) obj;
                // A null response and null data both take the failure path. Each call ends in
                // exactly one of onResult or onFailure.
                if (baseResponse != null) {
                    ConfigPayload configPayload = (ConfigPayload) baseResponse.getData();
                    if (configPayload != null) {
                        ConfigState configState = new ConfigState();
                        configState.setConfigs(configPayload.getConfigs());
                        configState.setDelete(k80.n.g0(configPayload.getDeleteKeys()));
                        configState.setHash(configPayload.getHash());
                        configState.setBatchUpdate(configPayload.getBatchUpdate());
                        reporterCallback.onResult(configState);
                        return j80.n.a;
                    }
                }
                AppLog.logDebug("switch", "switch-fetch-net-data-null");
                // index is passed through as the failure's first argument so the caller can tell
                // which request failed.
                reporterCallback.onFailure(index, new NullPointerException("Response is null"));
                return j80.n.a;
        }
    }
}
