package bc;

import com.dorbevo.sigma.album.api.data.Item;

import java.util.LinkedList;
import java.util.List;

/**
 * The media picker's selection: the picked items in pick order, how many may be picked
 * (maxSelectCount) and how many must be (selectLimit), and the media kind the first pick fixes
 * (TRUE pictures, FALSE videos, null while nothing is picked).
 */
public final class ItemState {
    public final List<Item> selectedItems;
    public int maxSelectCount;
    public int selectLimit;
    /** The item the user picked last; dropping that item clears it. */
    public Item lastClickedItem;
    /** Kind code of the picked media as the page sets it; null until set. */
    public Integer selectedType;
    /** While true the grid keeps its kind-free rules (no kind fixed by the first pick). */
    public boolean loading;
    private Boolean pickedKind;

    public ItemState() {
        this(new LinkedList<>());
    }

    /** A selection kept in the given list, which the caller may share with its own selection state. */
    public ItemState(List<Item> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /** Appends item to the selection of state unless it is already there. */
    public static void prepare(ItemState state, Item item) {
        if (!state.selectedItems.contains(item)) {
            state.selectedItems.add(item);
        }
    }

    public boolean isSelected(Item item) {
        return selectedItems.contains(item);
    }

    public boolean isFull() {
        return selectedItems.size() >= maxSelectCount;
    }

    /** Records item as the last pick; the first pick fixes the media kind. */
    public void select(Item item) {
        lastClickedItem = item;
        if (pickedKind == null) {
            pickedKind = item.isImage;
        }
    }

    public void deselect(Item item) {
        selectedItems.remove(item);
        if (lastClickedItem == item) {
            lastClickedItem = null;
        }
    }

    /** With the last pick gone, any kind may be picked again. */
    public void updateSelectionOrder(Item item) {
        if (selectedItems.isEmpty()) {
            pickedKind = null;
        }
    }

    /** The kind the first pick fixed: TRUE pictures, FALSE videos, null with nothing picked. */
    public Boolean getMixedSelectEnabled() {
        return pickedKind;
    }

    public Integer getSelectedType() {
        return selectedType;
    }

    public boolean isLoading() {
        return loading;
    }
}
