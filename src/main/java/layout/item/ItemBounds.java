/*
 * Describes an item's rectangle and its position index; only the four edges can be set.
 */
package layout.item;

public interface ItemBounds {
    int getLeft();

    int getTop();

    int getRight();

    int getBottom();

    int getWidth();

    int getHeight();

    int getIndex();

    void setLeft(int left);

    void setTop(int top);

    void setRight(int right);

    void setBottom(int bottom);
}
