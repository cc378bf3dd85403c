/*
 * Creates list view holders for material items by inflating the material-select item layout, and
 * reports the view type "material".
 */
package app.album.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbevo.sigma.album.select.ui.recyclerview.BaseViewHolder;
import com.dorbevo.sigma.album.select.ui.viewholder.MaterialItemHolder;
import com.dorbevo.sigma.camvault.R;
import ui.listing.ViewHolderFactory;

public final class MaterialItemViewFactory implements ViewHolderFactory {

    @Override
    public final BaseViewHolder createViewHolder(ViewGroup parent) {
        // Passing the parent supplies layout params, while false leaves attaching the view to the
        // list.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.capa_material_select_item, parent, false);
        return new MaterialItemHolder(view);
    }
    
    @Override
    public final String getType() {
        return "material";
    }
}
