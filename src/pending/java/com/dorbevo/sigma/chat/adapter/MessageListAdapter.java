/*
 * Chat message list adapter that hands each message to the binder registered for the TypeRef of
 * its runtime class. registerBinder gives each class a sequential view type and stores the pairing
 * in two maps, one keyed by class and one by view type, and all later lookups go through those
 * maps. submitList drops messages that have no binder, so binders must be registered before lists
 * are submitted; the other callbacks log and then skip or fall back for any message that slips
 * through. Partial rebinds merge Map payloads into one map before passing them to the binder.
 */
package com.dorbevo.sigma.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import collections.CollectionUtilsKt;
import collections.MapUtilsKt;

import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder;
import com.dorbevo.sigma.chat.page.ChatFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lang.ObjectUtils;

import logging.Logger;

import maps.MergedMap;

import message.MessageBinder;
import message.SigMessage;

import typeinfo.TypeRef;

import typeutil.TypeRefs;

public final class MessageListAdapter extends ListAdapter<SigMessage, BaseSigMsgViewHolder<SigMessage>> {

    /**
     * Pairs a view type with the binder and item class it was registered under; equality and
     * hashing cover all three fields.
     */
    public static final class ViewBinderInfo<T extends SigMessage> {
        public final int viewType;
        public final MessageBinder<T> binder;
        public final TypeRef<T> itemClass;

        public ViewBinderInfo(int viewType, MessageBinder<T> binder, TypeRef<T> itemClass) {
            this.viewType = viewType;
            this.binder = binder;
            this.itemClass = itemClass;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ViewBinderInfo)) {
                return false;
            }
            ViewBinderInfo other = (ViewBinderInfo) o;
            if (viewType != other.viewType) {
                return false;
            }
            if (!ObjectUtils.isEqual(binder, other.binder)) {
                return false;
            }
            if (!ObjectUtils.isEqual(itemClass, other.itemClass)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination: for viewType 2 this starts at 62, and the result
            // is (binderHash + 62) * 31 + itemClassHash.
            int result = Integer.hashCode(viewType) * 31;
            int result1 = (binder.hashCode() + result) * 31;
            return itemClass.hashCode() + result1;
        }

        @Override
        public String toString() {
            return "ViewBinderInfo(viewType=" + viewType + ", binder=" + binder + ", itemClass=" + itemClass + ")";
        }
    }

    /**
     * Next view type to hand out. It starts at 1 and only grows, so the first binder gets 1, the
     * second gets 2, and the -1 returned by getItemViewType never matches a registered type.
     */
    public int nextViewType = 1;
    /**
     * Keyed by the TypeRef of a message class; submitList and findBinderInfo look messages up
     * here.
     */
    public final LinkedHashMap<TypeRef<? extends SigMessage>, ViewBinderInfo<? extends SigMessage>> binderByClass = new LinkedHashMap<>();
    /**
     * Insertion-ordered, so its first value is the earliest registration, which onCreateViewHolder
     * uses as its fallback.
     */
    public final LinkedHashMap<Integer, ViewBinderInfo<? extends SigMessage>> binderByViewType = new LinkedHashMap<>();


    public MessageListAdapter() {
        super(new MessageDiffCallback());
    }

    @Override
    public void onBindViewHolder(BaseSigMsgViewHolder<SigMessage> holder, int position) {
        // Full bind. The payload overload also calls this when payloads are empty or contain no
        // Map.
        SigMessage item = getItem(position);
        ViewBinderInfo<SigMessage> binderInfo = findBinderInfo(item);

        if (binderInfo == null) {

            Logger.warn(
                    "Sig-Page-Adapter",
                    "Skip binding for unregistered item type (ignored): " + TypeRefs.of(item.getClass()).name()
            );
            return;
        }
        binderInfo.binder.bind(holder, item);
    }

    /**
     * Synchronized. A second binder for the same class is rejected with IllegalArgumentException
     * before the counter moves, so a rejected call uses up no view type.
     */
    public synchronized <T extends SigMessage> void registerBinder(
            TypeRef<T> itemClass,
            MessageBinder<T> binder
    ) {
        // 检查是否已注册
        if (binderByClass.get(itemClass) != null) {

            throw new IllegalArgumentException(
                    "Binder already registered for " + itemClass.name());
        }

        final int viewType = nextViewType++;
        final ViewBinderInfo<T> viewBinderInfo = new ViewBinderInfo<>(viewType, binder, itemClass);
        binderByClass.put(itemClass, viewBinderInfo);
        // Both maps are written together, which keeps view types and classes paired one to one.
        binderByViewType.put(viewType, viewBinderInfo);
    }

    @Override
    public int getItemViewType(int position) {
        SigMessage item = getItem(position);
        ViewBinderInfo<SigMessage> binderInfo = findBinderInfo(item);

        if (binderInfo == null) {

            Logger.warn(
                    "Sig-Page-Adapter",
                    "No binder registered for item type (ignored)"
                            + ": " + TypeRefs.of(item.getClass()).name()
            );
            // -1 is never assigned, so onCreateViewHolder treats it as an unknown type and uses
            // its fallback.
            return -1;
        }
        return binderInfo.viewType;
    }

    @Override
    public BaseSigMsgViewHolder<SigMessage> onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewBinderInfo<SigMessage> viewBinderInfo = (ViewBinderInfo<SigMessage>)binderByViewType.get(viewType);

       // For an unknown type, the holder comes from the earliest-registered binder. If no binder
       // is registered at all, it is a holder wrapping an empty View.
       if (viewBinderInfo == null) {

           Logger.warn("Sig-Page-Adapter", "Unknown viewType: " + viewType + " (ignored)");
           LayoutInflater inflater = LayoutInflater.from(parent.getContext());
           ViewBinderInfo<SigMessage> viewBinderInfo2 =
                   (ViewBinderInfo<SigMessage>) CollectionUtilsKt.firstOrNull(binderByViewType.values());

           if (viewBinderInfo2 != null) {
               return viewBinderInfo2.binder.createViewHolder(inflater, parent);
           } else {
               return new BaseSigMsgViewHolder<SigMessage>(new View(parent.getContext())) {
                   @Override
                   public void onAttached() {
                   }

                   @Override
                   public void bindMessage(SigMessage message) {
                       super.bindMessage(message);
                   }
               };
           }
       } else {
           LayoutInflater inflater = LayoutInflater.from(parent.getContext());
           return viewBinderInfo.binder.createViewHolder(inflater, parent);
       }
    }

    @Override
    public void onViewAttachedToWindow(BaseSigMsgViewHolder<SigMessage> holder) {
        super.onViewAttachedToWindow(holder);
        ChatFragment.Companion companion = ChatFragment.Companion;
        // Static set shared through ChatFragment; each holder attached to the window adds its
        // visibleItem here.
        Set<ChatFragment.VisibleItem> set = ChatFragment.visibleItems;
        ChatFragment.VisibleItem visibleItem = holder.visibleItem;
        set.add(visibleItem);
    }

    @Override
    public void onViewDetachedFromWindow(BaseSigMsgViewHolder<SigMessage> holder) {
        super.onViewDetachedFromWindow(holder);
        // Detaching only forwards to the holder's onDetached.
        holder.onDetached();
    }

    @Override
    public void submitList(List<SigMessage> list, Runnable commitCallback) {
        // A null list stays null and is passed on unchanged; otherwise only messages whose class
        // has a registered binder are kept.
        List<SigMessage> filtered = null;
        if (list != null) {
            ArrayList filtered2 = new ArrayList();

            for (Object obj : list) {
                SigMessage msg = (SigMessage) obj;
                TypeRef cls = TypeRefs.of(msg.getClass());
                if (binderByClass.containsKey(cls)) {
                    filtered2.add(obj);
                }
            }
            filtered = filtered2;
        }
        if (list != null && filtered != null) {
            // For example, submitting 5 messages of which 2 are unregistered logs "Filtered out 2"
            // and displays 3.
            if (filtered.size() != list.size()) {

                Logger.warn("Sig-Page-Adapter", "Filtered out " + (list.size() - filtered.size()) + " unregistered message items (ignored)");
            }
        }

        super.submitList(filtered, commitCallback);
    }

    @Override
    public void onBindViewHolder(BaseSigMsgViewHolder<SigMessage> holder, int position, List<Object> payloads) {
        Map payloads2 = null;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        SigMessage item = getItem(position);
        ViewBinderInfo<SigMessage> binderInfo = findBinderInfo(item);
        if (binderInfo == null) {

            Logger.warn("Sig-Page-Adapter", "Skip payload binding for unregistered item type (ignored): "
                            + TypeRefs.of(item.getClass()).name());
            return;
        }
        // A single Map payload is used directly. Otherwise every Map payload is merged entry by
        // entry, in order, and non-Map payloads are ignored. For [{a=1}, "x", {b=2}] the binder
        // receives a map with keys a and b; with no Map payload at all, a full bind runs instead.
        if (payloads.size() == 1 && payloads.get(0) instanceof Map) {
            payloads2 = (Map) payloads.get(0);
        } else {
            ArrayList payloads3 = new ArrayList();

            for (Object obj : payloads) {
                if (obj instanceof Map) {
                    payloads3.add(obj);
                }
            }
            if (!payloads3.isEmpty()) {
                MergedMap payloads4 = new MergedMap<>();

                for (Object merged : payloads3) {
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) merged).entrySet()) {
                        // Keys are cast to String, so payload maps are expected to use String
                        // keys.
                        payloads4.put((String) entry.getKey(), entry.getValue());
                    }
                }
                payloads2 = MapUtilsKt.toMap(payloads4);
            }
        }
        Map payloadMap = payloads2;

        if (payloadMap == null) {
            onBindViewHolder(holder, position);
        } else {
            binderInfo.binder.bindPayload(holder, item, payloadMap);
        }
    }

    /**
     * Looks up by the item's runtime class rather than its declared type, and returns null when no
     * binder is registered for that class.
     */
    public <T extends SigMessage> ViewBinderInfo<T> findBinderInfo(T item) {
        Object info = binderByClass.get(TypeRefs.of(item.getClass()));
        return info instanceof ViewBinderInfo ? (ViewBinderInfo<T>) info : null;
    }
}
