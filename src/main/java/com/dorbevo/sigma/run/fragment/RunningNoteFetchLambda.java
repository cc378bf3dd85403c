/*
 * One-argument callback whose kind selects one of two unrelated jobs, with host, arg and index
 * supplying the context. Kind 0 takes the note's state and opens a full-screen preview of its
 * media, starting at index and animating from the clicked ImageView held in arg. Any other kind
 * turns a network response that carries a config payload into a ConfigState and passes it to the
 * reporter callback in arg. If the response or its data is null, it reports a failure with index
 * instead.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;
import android.widget.ImageView;

import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity;
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo;
import com.flyjingfish.openimagelib.OpenImage;
import com.flyjingfish.openimagelib.transformers.ScaleInTransformer;
import java.util.ArrayList;
import java.util.List;

import com.dorbevo.sigma.run.state.RunningNoteState;

import com.lorvodex.net.gen.model.SyscoreV2Config;
import config.ConfigState;
import app.log.AppLog;
import app.response.BaseResponse;
import app.config5.Reporter;
import kotlin.jvm.functions.Function1;

public final class RunningNoteFetchLambda implements Function1 {

    /**
     * The clicked position for kind 0; for other kinds, the first argument passed to onFailure.
     */
    public final int index;
    /**
     * A RunningNotePublishFragment for kind 0; other kinds don't read it.
     */
    public final Object host;
    public final int kind;
    /**
     * The clicked ImageView for kind 0; a Reporter.ReporterCallback for other kinds.
     */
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
                // The media tile's click, as the fragment's epoxy controller writes it: a preview of
                // a snapshot of state.noteMedias (empty when null), opened at index from the clicked view.
                RunningNotePublishFragment fragment = (RunningNotePublishFragment) this.host;
                ImageView imageView = (ImageView) (View) obj2;
                RunningNoteState state = (RunningNoteState) obj;
                List<NoteMediaVo> previewList = state.getNoteMedias() != null ? new ArrayList<>(state.getNoteMedias()) : new ArrayList<>();
                OpenImage openImage = OpenImage.with(fragment.requireActivity());
                openImage.setOnSelectMediaListener(new NoteMediaPreviewListener());
                openImage.setOpenImageActivityCls(RunNoteImagePreviewActivity.class, null, null, new NoteMediaPreviewCallback(fragment));
                // The provider ignores data and position and returns the clicked view each time,
                // so the preview's transition is tied to that tile.
                openImage.setClickRecyclerView(fragment.getViewBinding20().rcvNoteMedia, (data, position) -> imageView);
                openImage.setAutoScrollScanPosition(true);
                openImage.setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true);
                openImage.setImageUrlList(previewList);
                openImage.addPageTransformer(new ScaleInTransformer());
                openImage.setOpenImageStyle(R.style.RunNoteImagePreviewTheme);
                openImage.setClickPosition(index);
                // show is called last, after every option has been set on the builder.
                openImage.show();
                return kotlin.Unit.INSTANCE;
            default:
                Reporter.ReporterCallback reporterCallback = (Reporter.ReporterCallback) obj2;
                BaseResponse baseResponse = (BaseResponse) obj;
                // A null response and a response with null data both fall through to the same
                // failure path below.
                if (baseResponse != null) {
                    SyscoreV2Config configPayload = (SyscoreV2Config) baseResponse.getData();
                    if (configPayload != null) {
                        ConfigState configState = new ConfigState();
                        configState.setConfigs(configPayload.getConfigs());
                        // The payload's delete array is converted to a list before it is stored in
                        // ConfigState.
                        configState.setDelete(kotlin.collections.ArraysKt.toList(configPayload.getDelete()));
                        configState.setHash(configPayload.getConfigHash());
                        configState.setBatchUpdate(configPayload.getBatchUpdate());
                        // Returning right after onResult means the failure path below runs only
                        // when no payload was delivered.
                        reporterCallback.onResult(configState);
                        return kotlin.Unit.INSTANCE;
                    }
                }
                AppLog.logDebug("switch", "switch-fetch-net-data-null");
                // The failure is reported with index and a NullPointerException that carries a
                // fixed message.
                reporterCallback.onFailure(index, new NullPointerException("Response is null"));
                return kotlin.Unit.INSTANCE;
        }
    }
}
