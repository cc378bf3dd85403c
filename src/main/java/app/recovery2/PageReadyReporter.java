/*
 * Serves two callbacks, chosen by kind. Kind 0 completes the page's publish session as READY with
 * code PUBLISH_PAGE_READY. Any other kind plays the page's voice prompt. In both branches pageId
 * is passed on, as the session's page id or as the voice key.
 */
package app.recovery2;

import app.run2.PublishState;
import app.run2.RunPublishSession;
import app.voice3.PlayWithKeyJobKt;
import app.voice3.VoiceManager;

public final class PageReadyReporter implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final String pageId;

    public PageReadyReporter(String pageId, int kind) {
        this.kind = kind;
        this.pageId = pageId;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Arguments are untyped, so each branch casts them. Arguments of the other branch's types
        // throw ClassCastException.
        switch (kind) {
            case 0: {
                RunPublishSession resolution = (RunPublishSession) p1;
                String activeRunSessionId = (String) p2;
                if (pageId != null) {
                    return resolution.completeIfCurrent(activeRunSessionId, pageId, PublishState.READY, null,
                            "PUBLISH_PAGE_READY");
                }
                return null;
            }
            default: {
                String voiceText = (String) p1;
                boolean hasSystemTts = (Boolean) p2;
                // With system TTS, playback by key is launched on the IO dispatcher in the voice
                // manager's scope. Without it, the text is spoken with a duration estimated for
                // the page.
                if (hasSystemTts) {
                    kotlinx.coroutines.BuildersKt.launch(VoiceManager.scope, kotlinx.coroutines.Dispatchers.getIO(),
                            kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> PlayWithKeyJobKt.playWithKey(pageId, continuation));
                } else {
                    VoiceManager voiceManagerInstance = VoiceManager.INSTANCE;
                    // Empty text plays nothing. A null voiceText throws here, and a null p2
                    // already fails at the Boolean unboxing above.
                    boolean hasVoiceText = voiceText.length() > 0;
                    if (hasVoiceText) {
                        VoiceManager voiceManager = VoiceManager.INSTANCE;
                        voiceManager.playTtsWithEstimate(voiceText, voiceManager.estimateDurationMs(pageId));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
