package app.album.model;

import com.dorbevo.sigma.album.api.data.Item;

/** The state built for one album item: the item it stands for. */
public final class ItemState {
    public final Item item;

    public ItemState(Item item) {
        this.item = item;
    }
}
