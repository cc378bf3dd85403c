package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.state.ListItem
import app.ui.state.MsgBinder
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder

/**
 * Base of the chat list's binders: creates the holder, binds an item in full, and hands a
 * payload update to [onBindViewHolder], which by default binds the item in full again.
 */
abstract class ItemBinder<T : ListItem> : MsgBinder<T> {

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseSigMsgViewHolder<T>

    open fun onBindViewHolder(holder: BaseSigMsgViewHolder<T>, item: T, payloads: Map<String, Any?>) {
        holder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseSigMsgViewHolder<T> =
        onCreateViewHolder(inflater, parent)

    override fun bind(holder: BaseSigMsgViewHolder<T>, item: T) {
        holder.bind(item)
    }

    override fun bindWithPayloads(holder: BaseSigMsgViewHolder<T>, item: T, payloads: Map<String, Any?>) {
        onBindViewHolder(holder, item, payloads)
    }
}
