/*
 * Checks whether every widget name in a set appears in a fixed list of thirteen names. The list is
 * filled once in a static block when the class loads, and isAllowedWidgetSet tests a set against
 * it.
 */
package app.fenletra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 校验widget集合是否全部在支持列表中。
 */
public final class WidgetValidator {

    /**
     * The field is public and mutable, so any code that adds to it changes what isAllowedWidgetSet
     * accepts from then on.
     */
    public static final HashSet<String> ALLOWED_WIDGETS = new HashSet<>();

    static {
        ALLOWED_WIDGETS.add("countdown");
        ALLOWED_WIDGETS.add("image_avatar");
        ALLOWED_WIDGETS.add("price_value");
        ALLOWED_WIDGETS.add("promotion");
        ALLOWED_WIDGETS.add("trade_comment");
        ALLOWED_WIDGETS.add("trade_custom_font_text");
        ALLOWED_WIDGETS.add("trade_emoji_text");
        ALLOWED_WIDGETS.add("trade_evaluate");
        ALLOWED_WIDGETS.add("trade_tags");
        ALLOWED_WIDGETS.add("upvote");
        ALLOWED_WIDGETS.add("trade_price_section");
        ALLOWED_WIDGETS.add("list");
        ALLOWED_WIDGETS.add("token_text");
    }

    // 空集合或null视为合法
    public static boolean isAllowedWidgetSet(Set set) {
        Collection collection = (Collection) set;
        // containsAll requires every element to match exactly. For example, {"list", "upvote"}
        // passes, while {"list", "List"} fails on the case difference.
        return collection == null || collection.isEmpty() || ALLOWED_WIDGETS.containsAll(collection);
    }
}
