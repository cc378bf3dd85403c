/*
 * Binds AI replies in a chat list. onCreateViewHolder inflates the row and checks each required
 * child view before wrapping them in a binding. ViewHolder.bind resets the recycled views, then
 * runs pauseTyping, postBindThinking, or bindThinking followed by bindContent. onBindViewHolder
 * handles partial updates: each payload key re-runs only the matching step. The item's step field
 * is state shared by several writers: the loading view's state listener, bindContent, pauseTyping,
 * startLoading and the typing listener all change it. resolveState reads step to pick the face
 * animation, and menu and retry actions leave through the onMessageAction callback.
 */
package com.dorbevo.sigma.chat.binder;

import aimessage.AiMessageItem;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.camera.core.h0;
import androidx.camera.core.y;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.rive.runtime.kotlin.RiveAnimationView;

import chart.ChartData;
import chart.ChartPayload;
import chart.FiveAreaData;
import chart.FiveAreaItem;
import chart.ReportInfo;

import com.blankj.utilcode.util.r;
import com.dorbevo.sigma.chat.R$drawable;
import com.dorbevo.sigma.chat.R$id;
import com.dorbevo.sigma.chat.R$layout;
import com.dorbevo.sigma.chat.R$string;
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder;
import com.dorbevo.sigma.chat.databinding.MessageAiLayoutBinding;
import com.dorbevo.sigma.chat.databinding.MessageLoadingViewLayoutBinding;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.view.ChatThinkingStepView;
import com.dorbevo.sigma.chat.view.FiveAreaView;
import com.dorbevo.sigma.chat.view.MessageLoadingView;
import com.dorbevo.sigma.chat.view.TypingScheduler;
import com.dorbevo.sigma.chat.view.TypingTextView;
import com.dorbevo.sigma.view.selection.TextSelectionLayout;
import com.lorvodex.utils.core.z_2;

import entries.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import loader.EntryLoader;

import logging.Logger;

import me.simple.fwtv.FontWeightTextView;

import menu.MenuAction;

import message.FaceState;
import message.MessageItem;

import multitype.ItemViewBinder;

import u.i;

import viewutil.ViewUtils;

/**
 * Passes both constructor callbacks unchanged to every ViewHolder it creates. onMessageAction
 * receives ShowMenu and Retry actions, and textSupplier can provide the display name used in
 * sport-report loading headers.
 */
public final class AiMessageItemBinder extends ItemViewBinder {
    public final Function1<MessageAction, Unit> onMessageAction;
    public final Function0<String> textSupplier;

    public AiMessageItemBinder(Function1<? super MessageAction, Unit> onMessageAction, Function0<String> textSupplier) {
        this.onMessageAction = (Function1<MessageAction, Unit>) onMessageAction;
        this.textSupplier = textSupplier;
    }

    @Override
    public final void onBindViewHolder(BaseSigMsgViewHolder holder, MessageItem item, Map payloads) {
        AiMessageItem aiItem = (AiMessageItem) item;
        ViewHolder aiHolder;
        // Holders of another type cannot take partial updates, so they fall through to a full bind
        // further down.
        if (holder instanceof ViewHolder) {
            aiHolder = (ViewHolder) holder;
        } else {
            aiHolder = null;
        }
        if (aiHolder != null) {
            String id = aiItem.data.getId();
            Logger.d("Sig-Binder-AiMsg", "onBindViewHolder with payloads: " + payloads + " for item " + id);
            // The holder's message is swapped before any payload runs, so handlers and the state
            // listener that read getMessage() see the new item rather than the recycled one.
            aiHolder.message = aiItem;
            // Several keys in one payload map are applied one after another in the map's iteration
            // order, each against the same item.
            for (Map.Entry entry : (Set<Map.Entry>) payloads.entrySet()) {
                switch ((String) entry.getKey()) {
                    case "clear_selection":
                        aiHolder.clearSelection();
                        continue;
                    case "need_retry":
                        aiHolder.postBindThinking(aiItem);
                        continue;
                    case "reasoning":
                        {
                            MessageLoadingView loadingView = aiHolder.binding.progressLayout;
                            String reasoning = aiItem.data.getReasoning();
                            // A null reasoning is shown as an empty thinking step rather than
                            // passed on as null.
                            if (reasoning == null) {
                                reasoning = "";
                            }
                            loadingView.binding.thinkingStep.setContent(reasoning);
                            continue;
                        }
                    case "pause":
                        aiHolder.pauseTyping(aiItem);
                        continue;
                    case "content":
                        aiHolder.bindContent(aiItem);
                        continue;
                    // Unlike the other cases, this one and show_loading break out of the switch
                    // instead of continuing, so control reaches bindThinking below.
                    case "loading_part":
                        break;
                    case "last_message":
                        // A row that is no longer the latest is marked Complete unless its status
                        // is 11. For example, with isLatest false, status 3 and step Thinking, the
                        // step becomes Complete and resolveState then yields NormalNone.
                        if (!aiItem.isLatest && aiItem.data.getStatus() != 11) {
                            aiItem.step = MessageItem.Step.Complete;
                        }
                        aiHolder.setFaceState(aiHolder.resolveState(aiItem));
                        continue;
                    case "show_loading":
                        break;
                    default:
                        continue;
                }
                aiHolder.bindThinking(aiItem);
            }
        } else {
            Logger.w("Sig-Binder-AiMsg",
                    "onBindViewHolder with payloads: Holder is not ViewHolder for item " + aiItem.data.getId());
            // Falls back to a full bind, so the payload keys are ignored for this holder.
            holder.bind(aiItem);
        }
    }

    @Override
    public final BaseSigMsgViewHolder<AiMessageItem> onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        // attachToRoot is false because the list attaches the row itself.
        View view = inflater.inflate(R$layout.message_ai_layout, group, false);
        // end_barrier is reused to hold whichever ID is currently being looked up. When a lookup
        // returns null, the exception at the end can then name exactly the view that is missing.
        int end_barrier = R$id.end_barrier;
        // Both barriers are only checked for presence and are not kept in the binding. All ten
        // lookups must succeed before a ViewHolder is built.
        if ((Barrier) ViewBindings.findChildViewById(view, end_barrier) != null) {
            end_barrier = R$id.five_area_view;
            FiveAreaView fiveAreaView = (FiveAreaView) ViewBindings.findChildViewById(view, end_barrier);
            if (fiveAreaView != null) {
                end_barrier = R$id.generate_by_ai_tips;
                FontWeightTextView generateByAiTips = (FontWeightTextView) ViewBindings.findChildViewById(view,
                        end_barrier);
                if (generateByAiTips != null) {
                    end_barrier = R$id.iv_face;
                    RiveAnimationView ivFace = (RiveAnimationView) ViewBindings.findChildViewById(view, end_barrier);
                    if (ivFace != null) {
                        ConstraintLayout root = (ConstraintLayout) view;
                        end_barrier = R$id.progress_layout;
                        MessageLoadingView progressLayout = (MessageLoadingView) ViewBindings.findChildViewById(view,
                                end_barrier);
                        if (progressLayout != null) {
                            end_barrier = R$id.retry_btn;
                            FontWeightTextView retryBtn = (FontWeightTextView) ViewBindings.findChildViewById(view,
                                    end_barrier);
                            if (retryBtn != null) {
                                end_barrier = R$id.selection_layout;
                                TextSelectionLayout selectionLayout = (TextSelectionLayout) ViewBindings
                                        .findChildViewById(view, end_barrier);
                                if (selectionLayout != null) {
                                    end_barrier = R$id.sub_top_barrier;
                                    if ((Barrier) ViewBindings.findChildViewById(view, end_barrier) != null) {
                                        end_barrier = R$id.tv_markdown;
                                        TypingTextView tvMarkdown = (TypingTextView) ViewBindings
                                                .findChildViewById(view, end_barrier);
                                        if (tvMarkdown != null) {
                                            MessageAiLayoutBinding binding = new MessageAiLayoutBinding(root,
                                                    fiveAreaView, generateByAiTips, ivFace, progressLayout, retryBtn,
                                                    selectionLayout, tvMarkdown);
                                            ViewUtils.configure(tvMarkdown, true);
                                            return new ViewHolder(binding, onMessageAction, textSupplier);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups failed. The resource name of the last ID
        // tried goes into the message.
        String resourceName = view.getResources().getResourceName(end_barrier);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * One holder per inflated row, reused across items. stateListener is created once and
     * installed on the loading view on every bind, so loading-view state changes are mirrored into
     * the current message's step.
     */
    public static final class ViewHolder extends BaseSigMsgViewHolder<AiMessageItem> {
        public final MessageAiLayoutBinding binding;
        public final Function1<MessageAction, Unit> onAction;
        public final Function0<String> textSupplier;
        public final MessageLoadingView.StateListener stateListener;

        public ViewHolder(MessageAiLayoutBinding binding, Function1<? super MessageAction, Unit> onAction,
                Function0<String> textSupplier) {
            super(binding.rootView);
            this.binding = binding;
            this.onAction = (Function1<MessageAction, Unit>) onAction;
            this.textSupplier = textSupplier;
            // Maps ANALYZING, READING and THINKING to the matching step. Any other state,
            // including COMPLETE, leaves step unchanged.
            stateListener = new MessageLoadingView.StateListener() {
                @Override
                public final void onStateChanged(MessageLoadingView.LoadingState state) {
                    String id = getMessage().data.getId();
                    Logger.i("Sig-Binder-Base", "onStateChanged: New state: " + state + " for item " + id);
                    switch (state) {
                        case ANALYZING:
                            getMessage().step = MessageItem.Step.Analyzing;
                            break;
                        case READING:
                            getMessage().step = MessageItem.Step.Reading;
                            break;
                        case THINKING:
                            {
                                getMessage().step = MessageItem.Step.Thinking;
                                String content = getMessage().data.getContent();
                                // On entering THINKING, a task built from this holder is passed to
                                // r.a with 1000L, but only when the message already has non-blank
                                // content.
                                if (content != null && !StringsKt.isBlank(content)) {
                                    ViewHolder holder = ViewHolder.this;
                                    r.a(new i(holder, 16), 1000L);
                                }
                                break;
                            }
                        default:
                            break;
                    }
                }
            };
        }

        @Override
        public final void clearSelection() {
            if (getMessage().data.isChart()) {
                binding.tvMarkdown.dismissSelection();
            }
            binding.selectionLayout.clearSelection();
            binding.tvMarkdown.dismissSelection();
        }

        @Override
        public final void bind(AiMessageItem item) {
            super.bind(item);
            binding.tvMarkdown.reset();
            TypingTextView markdown = binding.tvMarkdown;
            // Emptying segments and dropping the pending segment keeps text from the previous item
            // from being typed into this row.
            markdown.segments = EmptyList.INSTANCE;
            markdown.pendingSegment = null;
            RiveAnimationView faceView = binding.ivFace;
            // Points the shared face controller at this row's animation view, so later
            // setFaceState calls drive the right view.
            faceController.animationView = faceView;
            // Optional parts start hidden (View.GONE). bindThinking, bindContent and pauseTyping
            // reveal only what the current item needs.
            binding.fiveAreaView.setVisibility(8);
            binding.progressLayout.setVisibility(8);
            // The listener is attached on every bind so that loading-view transitions update the
            // message currently held by this holder.
            binding.progressLayout.setOnStateChangeListener(stateListener);
            binding.retryBtn.setVisibility(8);
            binding.generateByAiTips.setVisibility(8);
            TextSelectionLayout selectionLayout = binding.selectionLayout;
            selectionLayout.setEnabled(true);
            // The bridge is kept in scrollBridge as well as given to the layout.
            selectionLayout.setParentScrollBridge(scrollBridge = new c_2(this));
            selectionLayout.setFillAllGaps(true);
            selectionLayout.setOnClickListener(new k3.c_2(this, 10));
            binding.tvMarkdown.setTextClickListener(new mb.a_2(this, 8));
            selectionLayout.setListener(new b_2(this));
            // Menu actions are rebuilt on each bind, so the dislike entry reflects the item's
            // current feedback value.
            TextSelectionLayout.setMenuActions(selectionLayout, buildActionItems());
            startLoading(item);
            // paused takes precedence over needRetry. In the normal path thinking is bound first,
            // so the loading view's state is settled before bindContent checks it.
            if (item.paused) {
                pauseTyping(item);
            } else if (item.needRetry) {
                postBindThinking(item);
            } else {
                bindThinking(item);
                bindContent(item);
            }
            Logger.d("Sig-Binder-Base", "bind item: " + item.data.getId() + ", currentStep: " + item.step);
        }

        @Override
        public final void onUnbind() {
            itemView.removeOnLayoutChangeListener(layoutChangeListener);
            ChatFragment.ItemListener listener = fragmentListener;
            ChatFragment.itemListeners.remove(listener);
            binding.progressLayout.setExpend(false);
        }

        @Override
        public final void onShowMenu(int x, int y, Rect rect) {
            // Forwards the touch point and anchor rectangle unchanged for the owner of the
            // callback to show the menu.
            onAction.invoke(new MessageAction.ShowMenu(x, y, rect));
        }

        @Override
        public final void onVisibilityChanged(int visibility) {
            super.onVisibilityChanged(visibility);
            binding.tvMarkdown.dismissSelection();
        }

        @Override
        public final void onRetryClick() {
            onAction.invoke(new MessageAction.Retry(getMessage()));
        }

        /**
         * Shows the reply text, either animated or all at once. For messages with thinking it also
         * forces the loading view into COMPLETE so the step list matches finished content.
         */
        public final void bindContent(AiMessageItem item) {
            boolean chart = item.data.isChart();
            // For non-chart messages the text is held back while the loading view is in ANALYZING
            // or READING. Content binds only once loading has moved past those states.
            if (!chart) {
                MessageLoadingView.LoadingState state = binding.progressLayout.state;
                if (state == MessageLoadingView.LoadingState.ANALYZING
                        || state == MessageLoadingView.LoadingState.READING) {
                    androidx.camera.core.x_2.b("bindContent: Currently loading, skip binding content for item ",
                            item.data.getId(), "Sig-Binder-Base");
                    return;
                }
            }
            // Chart messages give the markdown view a chart data provider before their content is
            // set.
            if (item.data.isChart()) {
                binding.tvMarkdown.setChartDataProvider(new ob.c_2(this, 4));
            }
            String content = item.data.getContent();
            // Empty or blank content hides the text and the AI tips and returns early, leaving the
            // face state untouched.
            if (content == null || StringsKt.isBlank(content)) {
                binding.tvMarkdown.setContent("");
                binding.tvMarkdown.setVisibility(8);
                binding.generateByAiTips.setVisibility(8);
                return;
            }
            binding.tvMarkdown.setVisibility(0);
            setFaceState(resolveState(item));
            // Only messages with thinking have a step list to finish. A view already in COMPLETE
            // is left alone, so repeated content updates do not redo this work.
            if (item.data.hasThinking()) {
                MessageLoadingView loadingView = binding.progressLayout;
                boolean needAnalyzing = item.data.needAnalyzing();
                MessageLoadingView.LoadingState state = loadingView.state;
                MessageLoadingView.LoadingState complete = MessageLoadingView.LoadingState.COMPLETE;
                if (state != complete) {
                    // Reveals the steps the current state has not reached yet. From IDLE,
                    // analyzing shows only if needAnalyzing and the other two always show; from
                    // ANALYZING, reading and thinking are added; from READING, only thinking is
                    // added.
                    switch (state) {
                        case IDLE:
                            {
                                MessageLoadingViewLayoutBinding steps = loadingView.binding;
                                steps.analyzingStep.setVisibility(needAnalyzing ? 0 : 8);
                                steps.readingStep.setVisibility(0);
                                steps.thinkingStep.setVisibility(0);
                                break;
                            }
                        case ANALYZING:
                            {
                                MessageLoadingViewLayoutBinding steps = loadingView.binding;
                                steps.readingStep.setVisibility(0);
                                steps.thinkingStep.setVisibility(0);
                                break;
                            }
                        case READING:
                            loadingView.binding.thinkingStep.setVisibility(0);
                            break;
                        default:
                            break;
                    }
                    MessageLoadingViewLayoutBinding steps = loadingView.binding;
                    // A step draws its connecting line only when the step above it is visible. For
                    // example, with needAnalyzing false from IDLE, analyzing stays GONE, reading
                    // has no line and thinking has one.
                    steps.readingStep.setShowLine(steps.analyzingStep.getVisibility() == 0);
                    steps.thinkingStep.setShowLine(steps.readingStep.getVisibility() == 0);
                    ChatThinkingStepView analyzingStep = loadingView.binding.analyzingStep;
                    analyzingStep.setLoading(false);
                    analyzingStep.setTitle(analyzingStep.getContext()
                            .getString(loadingView.isSport ? R$string.chat_ai_analysis_complete_sport
                            : R$string.chat_ai_analysis_complete));
                    ChatThinkingStepView readingStep = loadingView.binding.readingStep;
                    readingStep.setLoading(false);
                    readingStep.setTitle(readingStep.getContext().getString(R$string.chat_ai_reading_complete));
                    ChatThinkingStepView thinkingStep = loadingView.binding.thinkingStep;
                    thinkingStep.setLoading(false);
                    thinkingStep.setTitle(thinkingStep.getContext().getString(R$string.chat_ai_thinking_complete));
                    // The state is stored before the listener is notified, so a listener reading
                    // the view sees COMPLETE.
                    loadingView.state = complete;
                    MessageLoadingView.StateListener listener = loadingView.stateListener;
                    if (listener != null) {
                        listener.onStateChanged(complete);
                    }
                    // The thinking step gets the down-arrow image only when it has reasoning
                    // content; otherwise 0 is passed.
                    thinkingStep.setEndImage(thinkingStep.hasContent() ? R$drawable.icon_arrow_down : 0);
                    loadingView.setVisibility(0);
                }
            }
            // A fresh listener is attached on each call and captures this item, so typing
            // callbacks update the item being bound now.
            binding.tvMarkdown.setTypingListener(new BindingTypingListener(item, this));
            TypingTextView markdown = binding.tvMarkdown;
            // Only the latest message that has not reached Complete is animated. isFinished is
            // compared with Boolean.TRUE, so a null value counts as not finished.
            if (item.isLatest && item.step != MessageItem.Step.Complete) {
                item.step = MessageItem.Step.Typing;
                TypingTextView.startTyping(markdown, item.data.getId(), content,
                        Objects.equals(item.data.isFinished(), Boolean.TRUE));
                Logger.d("Sig-Binder-Base", "bindContent: Start typing for item " + item.data.getId()
                        + ", isFinished=" + item.data.isFinished());
            } else {
                // Non-latest or already complete messages skip animation: content is set in one
                // step, the item is marked Complete and the AI tips are shown.
                loadResources();
                markdown.setContent(content);
                item.step = MessageItem.Step.Complete;
                binding.generateByAiTips.setVisibility(0);
                y.a("bindContent: Set content directly for item ", item.data.getId(), "Sig-Binder-Base");
            }
        }

        // Runs the retry binding on the main thread.
        public final void postBindThinking(AiMessageItem item) {
            h0 task = new h0(this, item, 5);
            // On the main looper the task runs synchronously, so its effects are visible when this
            // returns. From other threads it is handed to r.a.post instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                r.a.post(task);
            }
        }

        /**
         * Chooses between the chart view and the thinking-step loading view, then starts the
         * loading view at a point that matches the item's step.
         */
        public final void bindThinking(AiMessageItem item) {
            androidx.camera.core.x_2.b("bindThinking: item ", item.data.getId(), "Sig-Binder-Base");
            boolean chart = item.data.isChart();
            // For charts the loading view is hidden. The five-area view appears only when payload,
            // data, fiveArea and items are all non-null; otherwise it keeps the hidden state set
            // by bind.
            if (chart) {
                binding.progressLayout.setVisibility(8);
                ChartPayload payload = item.data.getChartPayload();
                if (payload != null) {
                    ChartData chartData = payload.getData();
                    if (chartData != null) {
                        FiveAreaData fiveArea = chartData.getFiveArea();
                        if (fiveArea != null) {
                            List<FiveAreaItem> list = fiveArea.getItems();
                            if (list != null) {
                                binding.fiveAreaView.setVisibility(0);
                                binding.fiveAreaView.setData(list);
                            }
                        }
                    }
                }
            } else {
                binding.fiveAreaView.setVisibility(8);
                String reasoning = item.data.getReasoning();
                // Messages without thinking get no loading view at all.
                if (!item.data.hasThinking()) {
                    binding.progressLayout.setVisibility(8);
                    return;
                }
                MessageLoadingView loadingView = binding.progressLayout;
                // For sport reports the name comes from textSupplier when that yields a non-blank
                // value, and otherwise from the report's own name. Title and subtitle come from
                // the report, and each may be null.
                boolean sport = item.data.hasTag("sportReport");
                if (sport) {
                    Function0<String> supplier = this.textSupplier;
                    String name;
                    if (supplier != null) {
                        name = supplier.invoke();
                    } else {
                        name = null;
                    }
                    if (name == null || StringsKt.isBlank(name)) {
                        name = null;
                    }
                    if (name == null) {
                        ReportInfo info = item.data.getSportReport();
                        if (info != null) {
                            name = info.getName();
                        } else {
                            name = null;
                        }
                    }
                    ReportInfo info = item.data.getSportReport();
                    String title = info != null ? info.getTitle() : null;
                    ReportInfo subtitleInfo = item.data.getSportReport();
                    loadingView.setup(true, title, subtitleInfo != null ? subtitleInfo.getSubtitle() : null, name);
                } else {
                    loadingView.setup(false, null, null, null);
                }
                String thinkingContent = reasoning == null ? "" : reasoning;
                loadingView.binding.thinkingStep.setContent(thinkingContent);
                setFaceState(resolveState(item));
                // The step decides whether loading starts as in progress (false) or already
                // complete (true). Thinking counts as complete only once content is non-blank, and
                // Typing, Complete and None always start complete.
                MessageItem.Step step = item.step;
                switch (step) {
                    case Loading:
                    case Reading:
                    case Analyzing:
                        startLoading(item, false);
                        break;
                    case Thinking:
                        {
                            String content = item.data.getContent();
                            startLoading(item, !(content == null || StringsKt.isBlank(content)));
                            break;
                        }
                    case Typing:
                    case Complete:
                    case None:
                        startLoading(item, true);
                        break;
                    default:
                        // Guards the switch over every Step value; a value not covered here
                        // throws.
                        throw new NoWhenBranchMatchedException();
                }
            }
        }

        /**
         * Builds up to four selection-menu entries: copy, dislike, feedback and refer. Each is
         * added only if its drawable resolves. When a_2.a() returns no activity, the menu is
         * empty.
         */
        public final List<MenuAction> buildActionItems() {
            Activity activity = com.lorvodex.utils.core.a_2.a();
            if (activity == null) {
                return EmptyList.INSTANCE;
            }
            List list = z_2.x();
            Drawable copyIcon = AppCompatResources.getDrawable(activity, R$drawable.ic_copy);
            if (copyIcon != null) {
                MenuAction action = new MenuAction(copyIcon, com.blankj.utilcode.util.q_2.a(R$string.chat_ai_copy),
                        u6.i.f_3);
                list.add(action);
            }
            boolean disliked;
            // A feedback value of -1 marks the message as disliked. That selects the filled icon
            // and is passed into the dislike action.
            if (getMessage().feedback == -1) {
                disliked = true;
            } else {
                disliked = false;
            }
            Drawable dislikeIcon = AppCompatResources.getDrawable(activity,
                    disliked ? R$drawable.ic_dislike_full : R$drawable.ic_dislike);
            if (dislikeIcon != null) {
                MenuAction action = new MenuAction(dislikeIcon,
                        com.blankj.utilcode.util.q_2.a(R$string.chat_ai_dislike), new sd.b_2(disliked, this));
                list.add(action);
            }
            Drawable feedbackIcon = AppCompatResources.getDrawable(activity, R$drawable.ic_feedback);
            if (feedbackIcon != null) {
                MenuAction action = new MenuAction(feedbackIcon,
                        com.lorvodex.utils.core.y.b(R$string.sig_ai_feedback), sd.c_2.e);
                list.add(action);
            }
            Drawable referIcon = AppCompatResources.getDrawable(activity, R$drawable.ic_sig);
            if (referIcon != null) {
                MenuAction action = new MenuAction(referIcon, com.lorvodex.utils.core.y.b(R$string.sig_ai_refer),
                        new sd.a_2(this, 0));
                list.add(action);
            }
            return z_2.n(list);
        }

        /**
         * Freezes the row when the user pauses, in a way that depends on how far the reply has
         * got. The face is set to NormalNone in every branch, including the logged default.
         */
        public final void pauseTyping(AiMessageItem item) {
            MessageItem.Step step = item.step;
            switch (step) {
                // Nothing has appeared yet, so the face, the loading view and the text are all
                // hidden.
                case Loading:
                    binding.ivFace.setVisibility(8);
                    binding.progressLayout.setVisibility(8);
                    binding.tvMarkdown.setVisibility(8);
                    break;
                case Reading:
                case Analyzing:
                // During loading the step list collapses to the analyzing step with a fixed
                // stopped title. The loading view is flagged as paused and the text stays hidden.
                case Thinking:
                    {
                        MessageLoadingView loadingView = binding.progressLayout;
                        loadingView.paused = true;
                        MessageLoadingViewLayoutBinding steps = loadingView.binding;
                        ChatThinkingStepView analyzingStep = steps.analyzingStep;
                        analyzingStep.setVisibility(0);
                        analyzingStep.setLoading(false);
                        analyzingStep.setTitle("\u5df2\u505c\u6b62\u601d\u8003");
                        steps.readingStep.setVisibility(8);
                        steps.thinkingStep.setVisibility(8);
                        loadingView.setVisibility(0);
                        binding.tvMarkdown.setVisibility(8);
                        break;
                    }
                // Cancels any scheduled typing for this view's typingId and marks the item paused.
                // It then shows the text typed so far, followed by a blank line and a fixed
                // suffix.
                case Typing:
                case Complete:
                    {
                        String typingId = binding.tvMarkdown.typingId;
                        if (typingId != null) {
                            TypingScheduler.INSTANCE.cancel(typingId);
                        }
                        item.paused = true;
                        binding.tvMarkdown.setContent(item.typedText + "\n\n(\u7528\u6237\u5df2\u6682\u505c)");
                        y.a("pause: Paused typing for item ", item.data.getId(), "Sig-Binder-Base");
                        break;
                    }
                default:
                    Logger.d("Sig-Binder-Base", "pause: No action for current step: " + item.step);
                    break;
            }
            setFaceState(FaceState.NormalNone);
        }

        @Override
        public final FaceState resolveState(AiMessageItem item) {
            MessageItem.Step step = item.step;
            return step == MessageItem.Step.Loading ? FaceState.LoadingThinking
                    : step.isLoading() ? FaceState.LoadingThinking
                    : !item.isLatest && item.data.getStatus() != 11 ? FaceState.NormalNone : FaceState.NormalHappy;
        }

        /**
         * Delivers EntryLoader's converted list to this holder's callback in one of three ways. A
         * cached list is delivered at once. Loaded but unconverted entries are converted, cached
         * and delivered. Otherwise the callback is queued under the pendingCallbacks lock and a
         * load is started.
         */
        public final void loadResources() {
            EntryLoader loader = EntryLoader.INSTANCE;
            rb.b_2 callback = new rb.b_2(this, 6);
            List<String> cached = EntryLoader.cachedList;
            if (cached != null) {
                callback.invoke(cached);
            } else {
                List<Entry> entries = EntryLoader.entries;
                if (entries != null) {
                    callback.invoke(EntryLoader.cachedList = loader.convert(entries));
                } else {
                    ArrayList pending = EntryLoader.pendingCallbacks;
                    synchronized (pending) {
                        pending.add(callback);
                    }
                    loader.load();
                }
            }
        }

        /**
         * Restarts the loading view from scratch via reset. Messages that need analyzing begin at
         * the analyzing step; the rest start directly from reading with the same isComplete flag.
         */
        public final void startLoading(AiMessageItem item, boolean isComplete) {
            if (item.data.needAnalyzing()) {
                MessageLoadingView loadingView = binding.progressLayout;
                Logger.d("Sig-View-Loading", "start message loading view");
                loadingView.reset();
                Logger.d("Sig-View-Loading", "start analyzing");
                // Unfinished loads show the analyzing spinner with a sport or regular title and
                // enter ANALYZING. The listener is notified, which sets the item's step to
                // Analyzing.
                if (!isComplete) {
                    ChatThinkingStepView analyzingStep = loadingView.binding.analyzingStep;
                    analyzingStep.setVisibility(0);
                    analyzingStep.setLoading(true);
                    analyzingStep.setTitle(analyzingStep.getContext()
                            .getString(loadingView.isSport ? R$string.chat_ai_analyzing_sport
                            : R$string.chat_ai_analyzing));
                    MessageLoadingView.LoadingState state = loadingView.state = MessageLoadingView.LoadingState.ANALYZING;
                    MessageLoadingView.StateListener listener = loadingView.stateListener;
                    if (listener != null) {
                        listener.onStateChanged(state);
                    }
                } else {
                    loadingView.binding.analyzingStep.setVisibility(0);
                }
                loadingView.setVisibility(0);
                // The runnable is kept in analyzeRunnable and posted after 2000 ms for a live
                // load, or with no delay when the load is already complete.
                loadingView.postDelayed(loadingView.analyzeRunnable = new je.e_2(loadingView, isComplete),
                        isComplete ? 0L : 2000L);
            } else {
                MessageLoadingView loadingView = binding.progressLayout;
                Logger.d("Sig-View-Loading", "start message loading view from reading");
                loadingView.reset();
                loadingView.startReading(isComplete);
            }
        }

        @Override
        public final RiveAnimationView getAnimationView() {
            return binding.ivFace;
        }
    }
}
