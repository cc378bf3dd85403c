/*
 * Maps each ButtonStyle to a theme style resource and each ButtonSize to a dimension resource, and
 * exposes the sizes as a list ordered from XLARGE down to MICRO. All six constants of both enums
 * have an entry, so a lookup by any current constant returns a non-null id.
 */
package button;

import kotlin.collections.CollectionsKt;
import com.lorvodex.xhstheme.R;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

// 样式映射
public final class ButtonStyles {

    // 按钮样式
    public static final Map<ButtonStyle, Integer> styleResIds = MapsKt.mapOf(new Pair[]{
            new Pair<>(ButtonStyle.RED_FILL, R.style.red_fill),
            new Pair<>(ButtonStyle.RED_OUTLINE, R.style.red_outline),
            new Pair<>(ButtonStyle.GRAY_OUTLINE, R.style.gray_outline),
            new Pair<>(ButtonStyle.RED_TEXT, R.style.red_text),
            new Pair<>(ButtonStyle.BLACK_TEXT, R.style.black_text),
            new Pair<>(ButtonStyle.GHOST, R.style.ghost)
    });

    // 按钮尺寸
    public static final List<ButtonSize> sizes = CollectionsKt.listOf(new ButtonSize[]{
            ButtonSize.XLARGE,
            ButtonSize.LARGE,
            ButtonSize.MEDIUM,
            ButtonSize.SMALL,
            ButtonSize.MINI,
            ButtonSize.MICRO
    });

    /**
     * Built with Kotlin mapOf, which gives a read-only map that keeps the insertion order shown
     * here; a ButtonSize constant added without an entry would get null from this lookup.
     */
    public static final Map<ButtonSize, Integer> sizeResIds = MapsKt.mapOf(new Pair[]{
            new Pair<>(ButtonSize.XLARGE, R.dimen.ButtonXLarge),
            new Pair<>(ButtonSize.LARGE, R.dimen.ButtonLarge),
            new Pair<>(ButtonSize.MEDIUM, R.dimen.ButtonMedium),
            new Pair<>(ButtonSize.SMALL, R.dimen.ButtonSmall),
            new Pair<>(ButtonSize.MINI, R.dimen.ButtonMini),
            new Pair<>(ButtonSize.MICRO, R.dimen.ButtonMicro)
    });
}
