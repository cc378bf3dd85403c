/*
 * Resolves display text for numeric errors from the running-shoe server calls. A fixed table
 * covering codes 400001 to 400020 is built once when the class initialises. Entry 400019 is read
 * from string resources through XYUtilsCenter.getApplication() at that moment, while the rest are
 * literals. getErrorMessage consults the table first and then falls back.
 */
package shoe.edit;

import com.lorvodex.labsi18n.R;
import com.lorvodex.utils.XYUtilsCenter;

import java.util.Map;

// Maps server error codes of the running shoe API to user-facing messages.
public final class ShoeErrorMessages {
    /**
     * Set once in the static block and read by getErrorMessage with the code boxed as an Integer.
     */
    public static final Map<Integer, String> messages;

    static {
        Map<Integer, String> mapOf = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
            new kotlin.Pair<>(Integer.valueOf(400001), "跑鞋不存在"),
            new kotlin.Pair<>(Integer.valueOf(400002), "没有匹配的跑鞋信息"),
            new kotlin.Pair<>(Integer.valueOf(400003), "跑鞋删除失败"),
            new kotlin.Pair<>(Integer.valueOf(400004), "跑鞋信息更新失败"),
            new kotlin.Pair<>(Integer.valueOf(400005), "无效的绑定行为"),
            new kotlin.Pair<>(Integer.valueOf(400006), "该跑鞋已退役，无法绑定笔记"),
            new kotlin.Pair<>(Integer.valueOf(400007), "参数错误"),
            new kotlin.Pair<>(Integer.valueOf(400008), "无效的操作类型"),
            new kotlin.Pair<>(Integer.valueOf(400009), "跑鞋添加失败，请重试"),
            new kotlin.Pair<>(Integer.valueOf(400010), "抠图记录不存在"),
            new kotlin.Pair<>(Integer.valueOf(400011), "提交抠图失败，请重试"),
            new kotlin.Pair<>(Integer.valueOf(400012), "笔记已被其他跑鞋绑定"),
            new kotlin.Pair<>(Integer.valueOf(400013), "笔记未与该跑鞋绑定"),
            new kotlin.Pair<>(Integer.valueOf(400014), "笔记绑定失败"),
            new kotlin.Pair<>(Integer.valueOf(400015), "笔记解绑失败"),
            new kotlin.Pair<>(Integer.valueOf(400016), "跑鞋未退役，无法执行复出操作"),
            new kotlin.Pair<>(Integer.valueOf(400017), "图片审核未通过，请更换图片后重试"),
            new kotlin.Pair<>(Integer.valueOf(400018), "初始里程不能小于 0"),
            new kotlin.Pair<>(Integer.valueOf(400019), XYUtilsCenter.getApplication().getString(R.string.shoes_targetMileageMin)),
            new kotlin.Pair<>(Integer.valueOf(400020), "照片里是鞋，但不是运动鞋")});
        messages = mapOf;
    }

    // Known codes win; otherwise the given non-empty message, otherwise a generic one.
    public static String getErrorMessage(int i, String code) {
        // Examples: (400007, "x") returns the table text for 400007; (500000, "timeout") returns
        // "timeout"; (500000, "") and (500000, null) return the generic retry text.
        String str = messages.get(Integer.valueOf(i));
        if (str == null) {
            // Only an empty string counts as absent; a blank string such as " " is non-empty and
            // is returned unchanged.
            if (code == null || !(code.length() > 0)) {
                code = null;
            }
            str = code;
            if (str == null) {
                str = "操作失败，请重试";
            }
        }
        return str;
    }
}
