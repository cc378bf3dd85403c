/*
 * Compose content lambda that shows the training day strip inside the chat layout for the given
 * user state. It skips when the composer reports that nothing changed. Otherwise it remembers one
 * ActionDispatcher per binding, so recompositions with the same binding reuse the same action.
 */
package app.chat.support;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.action.ActionDispatcher;
import app.calendar.ui.TrainingTabDayStripKt;
import com.dorbevo.sigma.chat.databinding.FragmentChatLayoutBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatLayoutComposable implements Function2 {
    public final FragmentChatLayoutBinding $binding;
    public final int $userState;

    public ChatLayoutComposable(int i, FragmentChatLayoutBinding fragmentChatLayoutBinding) {
        this.$userState = i;
        this.$binding = fragmentChatLayoutBinding;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int changed = ((Number) o1).intValue();
        // Low two bits equal to 2 mean the inputs are unchanged, so a composer that is already
        // skipping can jump past this group.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1060043205, changed, -1, "com.dorbevo.sigma.chat.page.ChatFragment.initView.<anonymous>.<anonymous> (ChatFragment.kt:1133)");
            }
            composer.startReplaceableGroup(-240875098);
            final FragmentChatLayoutBinding fragmentChatLayoutBinding = this.$binding;
            boolean changedInstance = composer.changedInstance(fragmentChatLayoutBinding);
            Object rememberedValue = composer.rememberedValue();
            // A new dispatcher is built only when the binding instance changes or nothing has been
            // remembered yet.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ActionDispatcher(fragmentChatLayoutBinding, 7);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 action = (Function0) rememberedValue;
            composer.endReplaceableGroup();
            // The two trailing zeros pass no changed or default flags to the strip.
            TrainingTabDayStripKt.TrainingTabDayStripContainer(this.$userState, action, composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
