/*
 * Reacts to a retry decision for one DSL block, identified by blockIndex and a render-state token.
 * On true, it rewrites the block's render JSON into a retrying state, saves it and posts a
 * re-render onto the block's SigDslView; on false, it asks the view to update the DSL in place.
 * Nothing is rewritten unless isRenderStateCurrent accepts the token for that index.
 */
package app.chat.midautumn;

import android.view.View;
import android.widget.FrameLayout;

import app.chart.model.DslComponentData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorbevo.sigma.chat.R;
import com.dorbevo.sigma.chat.dsl.SigDslView;
import com.dorbevo.sigma.chat.view.RichContentBlockView;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import dslhost.RenderStateToken;

/** 重试渲染逻辑：true 时以 retrying 状态重新渲染，false 时原地更新 DSL。 */
public final class RichContentRetryHandler implements Function1<Boolean, Unit> {
    public final RichContentBlockView view;
    public final int blockIndex;
    public final DslComponentData data;
    public final RenderStateToken callback;


    public RichContentRetryHandler(RichContentBlockView dslView, int blockIndex, DslComponentData dslComponentData, RenderStateToken callback) {
        this.view = dslView;
        this.blockIndex = blockIndex;
        this.data = dslComponentData;
        this.callback = callback;
    }

    public final Unit invoke(Boolean result) {
        Object obj;
        boolean success = result.booleanValue();
        int i = this.blockIndex;
        DslComponentData dslComponentData = this.data;
        RenderStateToken callback = this.callback;
        RichContentBlockView richContentBlockView = this.view;
        if (success) {
            if (richContentBlockView.isRenderStateCurrent(callback, i)) {
                // Render data saved for the block takes priority, and the component's own data is
                // the fallback. If both are null, nothing happens.
                String rd = richContentBlockView.getRenderData(i);
                if (rd == null) {
                    rd = dslComponentData.getRenderData();
                }
                String str = rd;
                if (str != null) {
                    try {
                        // Input that is not a JSON object throws, and the catch turns that into
                        // null, so the retry is skipped. For example,
                        // {"status":"failed","retryRequesting":true,"x":1} becomes
                        // {"status":"retrying","x":1}.
                        com.google.gson.JsonObject jsonObject = JsonParser.parseString(str).getAsJsonObject();
                        // Always force status=retrying and drop the retryRequesting flag.
                        jsonObject.addProperty("status", "retrying");
                        jsonObject.remove("retryRequesting");
                        obj = jsonObject.toString();
                    } catch (Throwable th) {
                        obj = new Result.Failure(th);
                    }
                    if (obj instanceof Result.Failure) {
                        obj = null;
                    }
                    String forcedRetrying = (String) obj;
                    if (forcedRetrying != null) {
                        // An index out of range, a content view that is not a FrameLayout, or no
                        // SigDslView under tag_dsl_instance each ends the retry without saving
                        // anything.
                        RichContentBlockView.BlockEntry blockEntry = kotlin.collections.CollectionsKt.getOrNull(richContentBlockView.getBlockEntries(), i);
                        View view = blockEntry != null ? blockEntry.getContentView() : null;
                        FrameLayout frameLayout = view instanceof FrameLayout ? (FrameLayout) view : null;
                        if (frameLayout != null) {
                            Object tag = frameLayout.getTag(R.id.tag_dsl_instance);
                            SigDslView sigDslView = tag instanceof SigDslView ? (SigDslView) tag : null;
                            if (sigDslView != null) {
                                // Saving comes before the post, so any read of the block's render
                                // data before the runnable runs already sees the retrying JSON.
                                richContentBlockView.saveRenderData(i, forcedRetrying);
                                sigDslView.post(new RichContentRunnable(richContentBlockView, callback, i, sigDslView, dslComponentData, forcedRetrying));
                            }
                        }
                    }
                }
            }
        } else {
            // The same data and token are passed on, with false as the last argument.
            richContentBlockView.tryUpdateDslInPlace(i, dslComponentData, callback, false);
        }
        return Unit.INSTANCE;
    }
}
