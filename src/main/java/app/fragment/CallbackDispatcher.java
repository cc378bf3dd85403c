package app.fragment;

import com.sellafen.slytherin.biz_common.fragment.PieceFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred steps of the piece popup's close button (ClickDispatcher case 0), picked by kind. Kind 0
 * dismisses the popup once its dismiss animation has run; the popup's video view is released with
 * the fragment's view (PieceFragment.onDestroyView).
 */
public final class CallbackDispatcher implements Function0<Unit> {
    public final int kind;
    public final Object target;
    /** The video the popup played, null when its playback was skipped. */
    public final String videoKey;

    public CallbackDispatcher(int kind, Object target, String videoKey) {
        this.kind = kind;
        this.target = target;
        this.videoKey = videoKey;
    }

    @Override
    public final Unit invoke() {
        ((PieceFragment) target).dismissWithoutAnimation();
        return Unit.INSTANCE;
    }
}
