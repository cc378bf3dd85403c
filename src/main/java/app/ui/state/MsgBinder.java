/*
 * Contract for one chat message type. It creates the type's view holder from an inflater and a
 * parent, then binds an item either fully or with a map of payloads keyed by string.
 */
package app.ui.state;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder;

import java.util.Map;

public interface MsgBinder<T extends ListItem> {
   BaseSigMsgViewHolder<T> createViewHolder(LayoutInflater inflater, ViewGroup parent);

   void bind(BaseSigMsgViewHolder<T> holder, T item);

   void bindWithPayloads(BaseSigMsgViewHolder<T> holder, T item, Map<String, ? extends Object> payloads);
}
