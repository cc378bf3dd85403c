/*
 * Runs one of two unrelated two-argument callbacks, chosen by the arity value fixed at
 * construction, with the three captures read differently in each case. Case 0 moves a drag offset
 * along a horizontal track; any other value logs a failed region data request and completes the
 * caller's callback with null. The captures are cast on each call, so building it with the wrong
 * types for the chosen case fails with ClassCastException only when it is invoked.
 */
package app.compose.view;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.IntSize;

import app.log.AppLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class DispatchLambda implements Function2 {
    public final int arity;
    public final Object capture1;
    public final Object capture2;
    public final Object capture3;

    public DispatchLambda(int arity, Object obj1, Object obj2, Object obj3) {
        this.arity = arity;
        this.capture1 = obj1;
        this.capture2 = obj2;
        this.capture3 = obj3;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int arity = this.arity;
        Object capture3 = this.capture3;
        Object capture2 = this.capture2;
        Object capture1 = this.capture1;
        // 0: horizontal drag on the seek bar; otherwise: region data request failed
        switch (arity) {
            case 0: {
                PointerInputScope pointerScope = (PointerInputScope) capture1;
                Animatable $scrollPosition = (Animatable) capture2;
                MutableFloatState $dragOffSet = (MutableFloatState) capture3;
                PointerInputChange change = (PointerInputChange) arg1;
                float it = (Float) arg2;
                // Track width in pixels, taken from the pointer scope's current size; the offset
                // is kept within [0, width]. Example: width 300, position 0.5 and delta 20 give
                // 170 when starting from rest, while an offset of 290 plus 20 clamps to 300. The
                // PointerInputChange argument is not read.
                float maxWidth = IntSize.getWidth_impl(pointerScope.getSize_YbymL2g());
                // A negative offset means no drag is in progress, so start from the animated position
                $dragOffSet.setFloatValue($dragOffSet.getFloatValue() < 0.0f
                        ? RangesKt.coerceIn(((Number) $scrollPosition.getValue()).floatValue() * maxWidth + it, 0.0f, maxWidth)
                        : RangesKt.coerceIn($dragOffSet.getFloatValue() + it, 0.0f, maxWidth));
                return Unit.INSTANCE;
            }
            default: {
                String region = (String) capture2;
                Function1 callback = (Function1) capture3;
                int code = (Integer) arg1;
                String msg = (String) arg2;
                AppLog.logError("MapDelegate", "获取地区数据失败: " + region + ", error code: " + code + ", msg: " + msg);
                // The callback gets null instead of data, so its receiver must handle a null
                // result. capture1 is not used in this case.
                callback.invoke(null);
                return Unit.INSTANCE;
            }
        }
    }
}
