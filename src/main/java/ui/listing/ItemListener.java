/*
 * Callbacks for dismissal, for item selection with a flag and payload, and for position changes.
 */
package ui.listing;

import com.dorbevo.sigma.album.api.data.Item;

public interface ItemListener {
  void onDismiss();
  void onItemSelected(Item item, boolean selected, Object payload);
  void onPositionChanged(int position);
}
