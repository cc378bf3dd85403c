/*
 * Popup menu entry holding an icon, a label and a predicate that decides, through filter, whether
 * the entry applies.
 */
package app.speech2;

import android.graphics.drawable.Drawable;

import app.selection.PopupMenuItem;
import kotlin.jvm.functions.Function2;

public final class ActionItem implements PopupMenuItem {
  public final Drawable icon;
  public final CharSequence text;
  public final Function2<String, Integer,
      Boolean> predicate;

  /** @param icon 图标
   * @param text 文字
   * @param predicate 筛选函数，入参为字符串与整数
   */
  public ActionItem(final Drawable icon,
                    final CharSequence text,
                    final Function2<? super String, ? super Integer,
                        Boolean> predicate) {
    super();
    this.icon = icon;
    this.text = text;
    this.predicate = (Function2<String, Integer, Boolean>) predicate;
  }

  @Override
  public CharSequence getText() {
    return text;
  }

  @Override
  public Drawable getIcon() {
    return icon;
  }

  @Override
  public boolean filter(final int size, final String key) {
    // The interface passes size first and key second, while the predicate takes them the other way
    // round; its Boolean result is unboxed, so a null return would throw.
    return predicate.invoke(key, size);
  }
}
