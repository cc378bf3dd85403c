/*
 * Adapter Function1 that converts an incoming result into a chat or run-recovery type, forwards it
 * to the wrapped callback and returns Unit. The kind set at construction picks the conversion, and
 * the argument passed to invoke must have the type that kind expects or the cast throws.
 */
package app.chat.support;

import kotlin.Unit;

/**
 * kind 0：把推荐数据转成 ChatViewModel.RecommendCache 交给回调，标题为空时使用默认标题；
 * 其他 kind：把 RecoveredTrackUploadResult 转成 RecoveredUploadResult 交给回调。
 */
public final class ResultMapper implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public ResultMapper(int kind, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object v) {
        switch (kind) {
            case 0: {
                app.recommend.model.RecommendData recommend = (app.recommend.model.RecommendData) v;
                // A null recommendation is ignored, and the callback is not invoked.
                if (recommend != null) {
                    String applyTitle = "\u804a\u804a\u65b0\u8bdd\u9898"; // "聊聊新话题"
                    String text;
                    text = recommend.getTitle();
                    // Only a null title falls back to the default title; an empty title is kept as
                    // is.
                    if (text == null) {
                        text = applyTitle;
                    }
                    // Receipt time, local date and items pass through unchanged.
                    callback.invoke(new com.dorbevo.sigma.chat.page.ChatViewModel.RecommendCacheData(
                            text,
                            recommend.receivedAtMillis,
                            recommend.receivedOnLocalDate,
                            recommend.getRecommendItems()));
                }
                return Unit.INSTANCE;
            }
            default: {
                app.maptrack.RecoveredTrackUploadResult recoveredResult = (app.maptrack.RecoveredTrackUploadResult) v;
                app.recovery.CompletionStatus status = null;
                Unit response = Unit.INSTANCE;

                // Maps each upload outcome onto the completion status of the same name.
                switch (recoveredResult.outcome) {
                    case SUCCESS:
                        status = app.recovery.CompletionStatus.SUCCESS;
                        break;
                    case RETRYABLE_FAILURE:
                        status = app.recovery.CompletionStatus.RETRYABLE_FAILURE;
                        break;
                    case FINAL_BLOCKED:
                        status = app.recovery.CompletionStatus.FINAL_BLOCKED;
                        break;
                    default:
                        // Mirrors Kotlin's exhaustive when: an unlisted outcome throws instead of
                        // forwarding a null status.
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                // The batch id passes through unchanged alongside the mapped status.
                com.dorbevo.sigma.run.recovery.runtime.RunRecoveredUploadResult converted =
                        new com.dorbevo.sigma.run.recovery.runtime.RunRecoveredUploadResult(
                                recoveredResult.batchId,
                                status);
                callback.invoke(converted);
                return response;
            }
        }
    }
}
