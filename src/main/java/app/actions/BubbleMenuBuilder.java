/*
 * Handles the AI message bubble's long-press menu and two of its entries, chosen by kind. Kind 0
 * takes the press coordinates, clears any selection, builds a list of ActionItems and shows it in
 * the holder's popup at that point. Kind 1 and kind 2 are the menu's "ask Sig" and delete entries.
 * Kind 0 creates these as new instances of this class, so the same class both builds the menu and
 * answers some of its entries. Every branch returns Boolean.TRUE.
 */
package app.actions;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.dorbevo.sigma.R;
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;
import com.dorbevo.sigma.chat.view.ChatMainBubblePopup;
import com.dorbevo.sigma.view.selection.TextSelectionLayout;
import com.lorvodex.utils.XYUtilsCenter;
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda2;

import app.resources.LanguageManager;
import app.speech2.ActionItem;
import app.evnorex.MessageFilter;
import app.state.reducer.TrailDetailStateUpdater;
import app.ui.state.ListItem;

import chat.ChatMessageItem;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.collections.builders.ListBuilder;
import kotlin.jvm.functions.Function2;

public final class BubbleMenuBuilder implements Function2 {
    /**
     * 0 builds and shows the menu, 1 refers the selected text, and any other value requests
     * deletion of the holder's item.
     */
    public final int kind;
    public final AiMessageItemBinder.ViewHolder holder;

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        AiMessageItemBinder.ViewHolder holder = this.holder;
        switch (kind) {
            case 0: {
                float x = (Float) o;
                float y = (Float) o1;
                ListItem.LoadState state = holder.getItem().getState();
                // While the item is loading or typing, the press is answered with TRUE but no menu
                // is shown and the selection is not cleared.
                if (state.isLoading() || state.isTyping()) {
                    return Boolean.TRUE;
                }
                // The ClearSelection event goes out before the entries are built.
                holder.onAction.invoke(new com.dorbevo.sigma.chat.binder.ChatEvent.ClearSelection(
                        holder.getItem()));
                ChatMainBubblePopup popup = holder.getPopupWindow();
                TextSelectionLayout anchor = holder.binding.selectionLayout;
                Activity activity = XYUtilsCenter.activityTracker.getTopActivity();
                List actions;
                // With no top activity the popup is still asked to show, but with an empty action
                // list.
                if (activity == null) {
                    actions = EmptyList.INSTANCE;
                } else {
                    // A non-empty selection adds two entries, copy at the head and ask Sig at the
                    // tail; without one those two are left out.
                    boolean hasTextSelection = holder.copySelectedText().length() > 0;
                    ListBuilder items = (ListBuilder) kotlin.collections.CollectionsKt.createListBuilder();
                    if (hasTextSelection) {
                        ActionItem copy = null;
                        // Each entry is added only when its drawable resolves, so a missing
                        // drawable drops that entry silently instead of failing.
                        Drawable icon = AppCompatResources.getDrawable(activity, R.drawable.ic_copy);
                        if (icon != null) {
                            copy = new ActionItem(
                                    icon,
                                    LanguageManager.getLocalizedString(R.string.aiChat_menuCopy),
                                    new CollectionLambda2(holder, 2)
                            );
                        }
                        if (copy != null) {
                            items.add(copy);
                        }
                    }
                    ActionItem selectText = null;
                    Drawable selectIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_select_text_20);
                    if (selectIcon != null) {
                        // The entry captures the press coordinates, so selection starts where the
                        // bubble was pressed and not where the menu entry is tapped.
                        selectText = new ActionItem(
                                selectIcon,
                                LanguageManager.getLocalizedString(R.string.aiChat_menuSelectText),
                                new SelectTextAction(holder, x, y)
                        );
                    }
                    if (selectText != null) {
                        items.add(selectText);
                    }

                    // A stored value of -1 marks a dislike; it picks the filled icon and tells
                    // FeedbackAction to clear the feedback instead of setting it.
                    boolean disliked = holder.getItem().getVersion2() == -1;
                    Drawable dislikeIcon = AppCompatResources.getDrawable(
                            activity,
                            disliked ? R.drawable.ic_dislike_full : R.drawable.ic_dislike
                    );
                    ActionItem dislike = null;
                    if (dislikeIcon != null) {
                        dislike = new ActionItem(
                                dislikeIcon,
                                com.blankj.utilcode.util.StringUtils.getString(R.string.aiChat_menuDislike),
                                new FeedbackAction(disliked, holder)
                        );
                    }
                    if (dislike != null) {
                        items.add(dislike);
                    }

                    ActionItem feedback = null;
                    Drawable feedbackIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_feedback);
                    if (feedbackIcon != null) {
                        feedback = new ActionItem(
                                feedbackIcon,
                                LanguageManager.getLocalizedString(R.string.common_report),
                                (kotlin.jvm.functions.Function2) new TrailDetailStateUpdater(1)
                        );
                    }
                    if (feedback != null) {
                        items.add(feedback);
                    }

                    // The delete entry appears only when MessageFilter.shouldNotify returns true
                    // for the message.
                    if (MessageFilter.shouldNotify(holder.getItem().getMessage())) {
                        ActionItem delete = null;
                        Drawable deleteIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_delete_20);
                        if (deleteIcon != null) {
                            delete = new ActionItem(
                                    deleteIcon,
                                    LanguageManager.getLocalizedString(R.string.common_delete),
                                    new BubbleMenuBuilder(holder, 2)
                            );
                        }
                        if (delete != null) {
                            items.add(delete);
                        }
                    }

                    // The entries come out in the order copy, select text, dislike, report,
                    // delete, ask Sig. For example, with a selection and a deletable message all
                    // six are shown, and with neither there are at most three.
                    if (hasTextSelection) {
                        ActionItem askSig = null;
                        Drawable sigIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_sig);
                        if (sigIcon != null) {
                            askSig = new ActionItem(
                                    sigIcon,
                                    LanguageManager.getLocalizedString(R.string.aiChat_askSig),
                                    new BubbleMenuBuilder(holder, 1)
                            );
                        }
                        if (askSig != null) {
                            items.add(askSig);
                        }
                    }
                    // Turns the builder into the final list handed to the popup.
                    actions = kotlin.collections.CollectionsKt.build(items);
                }
                // The popup is anchored to the selection layout at the original press coordinates.
                popup.showMenuWhenReady(anchor, x, y, actions);
                return Boolean.TRUE;
            }
            case 1: {
                // The selected text is read when this entry is invoked, not when the menu was
                // built.
                holder.onAction.invoke(new com.dorbevo.sigma.chat.binder.ChatEvent.ReferMessage(
                        holder.getItem(), holder.copySelectedText()));
                return Boolean.TRUE;
            }
            default: {
                holder.onAction.invoke(new com.dorbevo.sigma.chat.binder.ChatEvent.RequestDelete(
                        holder.getItem()));
                return Boolean.TRUE;
            }
        }
    }

    /**
     * Each entry instance holds the same holder, so it acts on whatever item that holder is bound
     * to when it runs.
     */
    public BubbleMenuBuilder(AiMessageItemBinder.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }
}
