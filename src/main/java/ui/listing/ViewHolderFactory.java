/*
 * Creates view holders for the type key returned by getType, given the parent ViewGroup.
 */
package ui.listing;

import android.view.ViewGroup;

import com.dorbevo.sigma.album.select.ui.recyclerview.BaseViewHolder;

public interface ViewHolderFactory {
  String getType();
  BaseViewHolder createViewHolder(ViewGroup viewGroup);
}
