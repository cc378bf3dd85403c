/*
 * A chat screen fragment: onCreateView binds the layout by hand into binding, and onViewCreated
 * wires click, touch, text and scroll listeners and observes four LiveData streams of a
 * ChatViewModel that viewModelLazy creates in this fragment's own ViewModelStore. User text enters
 * through sendMessage, which checks chatState, builds a ChatMessage and hands it to the view
 * model. The scroll listener shares fields with the fragment: scrollLoadTriggered and
 * loadMoreThreshold control loading more messages near the top, and allowLoadingScroll decides
 * whether the to-bottom button reacts while an answer is under way. Launcher shows a new instance
 * inside a bottom-sheet dialog. Methods that read binding dereference it, so they must run only
 * after onCreateView.
 */
package com.dorbevo.sigma.chat;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.rive.runtime.kotlin.RiveAnimationView;

import callbacks.AiMessageBinderCallback;

import chatui.AiMessageCallback;
import chatui.ChatListTouchListener;
import chatui.ChatVoiceResultListener;
import chatui.InputEditorActionListener;
import chatui.InputTextWatcher;
import chatui.VoiceInputTouchListener;

import clicks.RootClickListener;

import com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment;
import com.ixrara.slytherin.core.view.FadeEdgeView;
import com.hjq.toast.Toaster;
import com.dorbevo.sigma.chat.adapter.MessageListAdapter;
import com.dorbevo.sigma.chat.bean.ChatPageArgs;
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder;
import com.dorbevo.sigma.chat.databinding.FragmentChatLayoutBinding;
import com.dorbevo.sigma.chat.dialog.ChatCommonBottomSheetDialog;
import com.dorbevo.sigma.chat.view.ChatRefreshHeader;
import com.dorbevo.sigma.chat.view.VoiceInputView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvodex.utils.core.KeyboardUtils;
import com.lorvodex.utils.core.TimeUtils;

import coroutines.CoroutineLauncher;

import filters.ToastLengthFilter;

import inputmode.InputModeObserver;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import keyboard.ChatKeyboardListener;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

import listeners.AiMessageItemCallback;
import listeners.ChatStateObserver;
import listeners.HistoryClickListener;
import listeners.InputShadowClickListener;
import listeners.InputSwitchClickListener;
import listeners.SendClickListener;
import listeners.ViewModelFactoryProducer;

import loadmore.LoadMoreCallback;

import logging.Logger;

import me.simple.fwtv.FontWeightTextView;

import messagelist.MessageListObserver;

import msgbean.ChatMessage;
import msgbean.TextContent;

import org.chromium.base.ThreadUtils;
import org.chromium.base.task.PostTask;

import refresh.ChatRefreshListener;

import sendstate.SendEnabledObserver;

import tasks.MessageRunnable;

/**
 * AI聊天界面的Fragment
 * 处理聊天界面的UI显示和用户交互
 */
public final class ChatFragment extends BaseHomeFragment {

    /**
     * Log tag; scrollToBottom writes its log line under it.
     */
    private static final String TAG = "ChatFragment";

    /**
     * Shared entry point for opening the chat as a bottom sheet through Launcher.show.
     */
    public static final Launcher launcher = new Launcher();

    /**
     * Built in the constructor by createViewModelLazy with the store from this fragment and the
     * factory from ViewModelFactoryProducer; the view model is only created on the first getValue,
     * which getViewModel performs.
     */
    public final Lazy viewModelLazy;
    /**
     * Multi-type adapter: UserMessage items go to UserMessageItemBinder and AiMessage items to
     * AiMessageItemBinder, both registered in the constructor before any view exists.
     */
    public final MessageListAdapter messageAdapter;
    /**
     * Null until onCreateView finishes all its lookups.
     */
    public FragmentChatLayoutBinding binding;
    /**
     * Fixed at 5: once the first visible list position is 5 or less, the scroll listener asks for
     * more messages.
     */
    public final int loadMoreThreshold;
    /**
     * Latches true when a scroll-driven load starts; while true, onScrolled skips the load check
     * entirely.
     */
    public boolean scrollLoadTriggered;
    /**
     * Registered for soft-input changes in onResume and unregistered in onPause, so it only gets
     * events while the fragment is resumed.
     */
    public final ChatKeyboardListener keyboardListener;
    /**
     * When false, onScrolled leaves the to-bottom button alone while chatState is Answering or
     * Loading. This class never assigns it, so unless other code does, it keeps Java's default
     * false.
     */
    public boolean allowLoadingScroll;
    /**
     * Added to chatList in onViewCreated; it drives both loading near the top and the to-bottom
     * button.
     */
    public final RecyclerView.OnScrollListener scrollListener;

    /**
     * Everything here runs before any view exists, so the adapter, the view-model lazy and the
     * listeners are ready for onCreateView and onViewCreated; the view model itself is not created
     * yet.
     */
    public ChatFragment() {
        MessageListAdapter messageAdapter = new MessageListAdapter();
        messageAdapter.register(UserMessageItemBinder.UserMessage.class, new UserMessageItemBinder());
        messageAdapter.register(AiMessageItemBinder.AiMessage.class, new AiMessageItemBinder(new AiMessageCallback(this, 0), new AiMessageBinderCallback(this, 2), new AiMessageItemCallback(this, 5)));
        this.messageAdapter = messageAdapter;

        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 10);
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        KClass<ChatViewModel> clazz = Reflection.getOrCreateKotlinClass(ChatViewModel.class);
        // The store comes from FragmentProvider, which returns this fragment, so the view model
        // lives in this fragment's ViewModelStore rather than the activity's.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, clazz, new ViewModelStoreProvider(fragmentProvider), factoryProducer);
        this.loadMoreThreshold = 5;
        this.keyboardListener = new ChatKeyboardListener(this);

        this.scrollListener = new RecyclerView.OnScrollListener() {
            // Runs on each scroll step. Unless a load is already latched, it requests more
            // messages when the first visible position is within loadMoreThreshold of the top and
            // the list is not empty; then it shows or hides the to-bottom button by how close the
            // last item is to the bottom edge.
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滚动加载处理
                if (!scrollLoadTriggered) {
                    ChatFragment chatFragment = ChatFragment.this;
                    FragmentChatLayoutBinding fragmentChatLayoutBinding = chatFragment.binding;
                    if (fragmentChatLayoutBinding == null) {
                        fragmentChatLayoutBinding = null;
                    }
                    RecyclerView.LayoutManager layoutManager = fragmentChatLayoutBinding.chatList.getLayoutManager();
                    // The cast relies on chatList using the LinearLayoutManager set in
                    // onViewCreated.
                    LinearLayoutManager layoutManager2 = (LinearLayoutManager) layoutManager;
                    int findFirstVisibleItemPosition = layoutManager2.findFirstVisibleItemPosition();
                    int itemCount = layoutManager2.getItemCount();
                    int loadMoreThreshold = chatFragment.loadMoreThreshold;
                    // Example: with 40 items and position 3 first visible, 3 <= 5 so a load
                    // starts; at position 6 nothing happens. An empty list (itemCount 0) never
                    // triggers a load.
                    if (findFirstVisibleItemPosition <= loadMoreThreshold) {
                        if (itemCount > 0) {
                            // Latched before loadMessage so the scroll events that follow during
                            // the load cannot start a second request.
                            chatFragment.scrollLoadTriggered = true;
                            chatFragment.getViewModel().loadMessage();

                            // 观察一次
                            LiveData liveData = chatFragment.getViewModel().messagesData;
                            // The one-shot wrapper hands the next messagesData value to
                            // LoadMoreCallback and then detaches. It is tied to the view
                            // lifecycle, so it is dropped with the view even if no value arrives;
                            // a value messagesData already holds is delivered to it once the view
                            // is started.
                            liveData.observe(chatFragment.getViewLifecycleOwner(), new ChatFragment$observeOnce$wrappedObserver$1(
                                    liveData, new LoadMoreCallback(chatFragment, 1)));

                        }
                    }
                }

                // 处理回到底部按钮显示
                if ((getViewModel().chatState.getValue() == ChatViewModel.ChatStatus.Answering || getViewModel().chatState.getValue() == ChatViewModel.ChatStatus.Loading) && !allowLoadingScroll) {
                    // Both Answering and Loading freeze the button in its current state; with
                    // allowLoadingScroll true, the check below still runs.
                    return; // AI回答中且不允许加载滚动时，不处理回到底部按钮
                }

                // 滚动到底部时隐藏按钮，否则显示按钮
                if (isAtBottom(10)) {
                    // The 10 passed to isAtBottom is compared there directly with pixel positions,
                    // so it is a 10-pixel slack either way.
                    hideToBottomButton();
                } else {
                    updateToBottomButton();
                }
            }
        };
    }

    /**
     * Launcher：用于启动 ChatFragment（底部弹窗形式）
     */
    public static final class Launcher {
        /**
         * 以底部弹窗的形式显示 ChatFragment。
         *
         * @param fragmentManager FragmentManager
         * @param pageArgs 初始化参数
         */
        public final void show(FragmentManager fragmentManager, ChatPageArgs pageArgs) {
            ChatCommonBottomSheetDialog.Companion companion = ChatCommonBottomSheetDialog.Companion;
            // A new ChatFragment on each call, carrying pageArgs in its arguments under the key
            // chat_page_args.
            Fragment fragment = new ChatFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("chat_page_args", pageArgs);
            fragment.setArguments(bundle);
            // pageArgs must be non-null, since its displayMode is read here. Only displayMode 1
            // gives a draggable sheet; any other value gives a fixed one.
            boolean draggable = (pageArgs.displayMode == 1);

            // 创建 Dialog 并显示
            ChatCommonBottomSheetDialog dialog = new ChatCommonBottomSheetDialog();
            dialog.fragment = fragment;
            dialog.draggable = draggable;
            // If a fragment tagged CommonDialogFragment is already in this FragmentManager,
            // nothing is shown and the new fragment and dialog are simply dropped, so repeated
            // calls do not stack dialogs.
            if (fragmentManager.findFragmentByTag("CommonDialogFragment") == null) {
                dialog.show(fragmentManager, "CommonDialogFragment");
            }
        }
    }

    /**
     * Inflates fragment_chat_layout without attaching it to the container, then binds it by hand
     * in a nested chain: the binding is built only if all 21 lookups find their view;
     * chat_fade_edge_view is checked but not kept in the binding.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_layout, container, false);

        // 使用 ViewBinding 方式获取布局控件
        int id = R.id.chat_bottom_layout;
        // id is set before each lookup so that, when any lookup returns null, the chain falls
        // through with id naming that view for the exception below.
        ConstraintLayout chatBottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
        if (chatBottomLayout != null) {
            id = R.id.chat_fade_edge_view;
            if ((FadeEdgeView) ViewBindings.findChildViewById(root, id) != null) {
                id = R.id.chat_history;
                ImageView chatHistory = (ImageView) ViewBindings.findChildViewById(root, id);
                if (chatHistory != null) {
                    id = R.id.chat_list;
                    RecyclerView chatList = (RecyclerView) ViewBindings.findChildViewById(root, id);
                    if (chatList != null) {
                        id = R.id.chat_top_layout;
                        ConstraintLayout chatTopLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                        if (chatTopLayout != null) {
                            id = R.id.empty_content;
                            FontWeightTextView emptyContent = (FontWeightTextView) ViewBindings.findChildViewById(root, id);
                            if (emptyContent != null) {
                                id = R.id.empty_layout;
                                LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                if (emptyLayout != null) {
                                    id = R.id.empty_state;
                                    RiveAnimationView emptyState = (RiveAnimationView) ViewBindings.findChildViewById(root, id);
                                    if (emptyState != null) {
                                        id = R.id.et_input_content;
                                        EditText etInputContent = (EditText) ViewBindings.findChildViewById(root, id);
                                        if (etInputContent != null) {
                                            id = R.id.input_content;
                                            FrameLayout inputContent = (FrameLayout) ViewBindings.findChildViewById(root, id);
                                            if (inputContent != null) {
                                                id = R.id.input_divider;
                                                View inputDivider = ViewBindings.findChildViewById(root, id);
                                                if (inputDivider != null) {
                                                    id = R.id.input_keyboard_layout;
                                                    LinearLayout inputKeyboardLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                    if (inputKeyboardLayout != null) {
                                                        id = R.id.input_shadow;
                                                        View inputShadow = ViewBindings.findChildViewById(root, id);
                                                        if (inputShadow != null) {
                                                            id = R.id.iv_background_shadow;
                                                            ImageView ivBackgroundShadow = (ImageView) ViewBindings.findChildViewById(root, id);
                                                            if (ivBackgroundShadow != null) {
                                                                id = R.id.iv_input_switcher;
                                                                ImageView ivInputSwitcher = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                if (ivInputSwitcher != null) {
                                                                    id = R.id.iv_send_btn;
                                                                    ImageView ivSendBtn = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                    if (ivSendBtn != null) {
                                                                        id = R.id.iv_to_bottom;
                                                                        ImageView ivToBottom = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                        if (ivToBottom != null) {
                                                                            id = R.id.smart_refresh_layout;
                                                                            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(root, id);
                                                                            if (smartRefreshLayout != null) {
                                                                                id = R.id.title;
                                                                                TextView title = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                if (title != null) {
                                                                                    id = R.id.tv_chat_voice_input;
                                                                                    FontWeightTextView tvChatVoiceInput = (FontWeightTextView) ViewBindings.findChildViewById(root, id);
                                                                                    if (tvChatVoiceInput != null) {
                                                                                        id = R.id.voice_input_view;
                                                                                        VoiceInputView voiceInputView = (VoiceInputView) ViewBindings.findChildViewById(root, id);
                                                                                        if (voiceInputView != null) {
                                                                                            // The root must be a ConstraintLayout; any other
                                                                                            // root type fails here with ClassCastException.
                                                                                            ConstraintLayout constraintLayout = (ConstraintLayout) root;

                                                                                            this.binding = new FragmentChatLayoutBinding(constraintLayout, chatBottomLayout, chatHistory, chatList, chatTopLayout, emptyContent, emptyLayout, emptyState, etInputContent, inputContent, inputDivider, inputKeyboardLayout, inputShadow, ivBackgroundShadow, ivInputSwitcher, ivSendBtn, ivToBottom, smartRefreshLayout, title, tvChatVoiceInput, voiceInputView);

                                                                                            return constraintLayout;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the resource of the first
        // missing view.
        String resName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public final void onPause() {
        super.onPause();
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity());
    }

    @Override
    public final void onResume() {
        super.onResume();
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), keyboardListener);
    }

    /**
     * 初始化界面控件、监听和数据观察
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Observers below are registered on getViewLifecycleOwner(), so they are removed when the
        // view is destroyed and a recreated view registers fresh ones instead of adding
        // duplicates.
        super.onViewCreated(view, savedInstanceState);

        Context requireContext = getContext();
        if (requireContext != null) {
            FragmentChatLayoutBinding fragmentChatLayoutBinding = this.binding;
            if (fragmentChatLayoutBinding == null) {
                fragmentChatLayoutBinding = null;
            }
            View view2 = fragmentChatLayoutBinding.chatTopLayout;
            Resources resources = requireContext.getResources();
            int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // Top padding is the platform status_bar_height dimension in pixels; when that
            // identifier is not found (0) the padding is 0. Left, right and bottom padding are
            // reset to 0.
            int topPadding = statusBarHeightId > 0 ? requireContext.getResources().getDimensionPixelSize(statusBarHeightId) : 0;
            view2.setPadding(0, topPadding, 0, 0);
        }

        FragmentChatLayoutBinding fragmentChatLayoutBinding2 = this.binding;
        if (fragmentChatLayoutBinding2 == null) {
            fragmentChatLayoutBinding2 = null;
        }
        FragmentChatLayoutBinding finalLayout = fragmentChatLayoutBinding2;

        fragmentChatLayoutBinding2.rootView.setOnClickListener(RootClickListener.INSTANCE);
        Context req = getContext();
        if (req != null) {
            View view3 = finalLayout.chatTopLayout;
            Resources resources2 = req.getResources();
            int statusBarHeightId2 = resources2.getIdentifier("status_bar_height", "dimen", "android");
            view3.setPadding(0, statusBarHeightId2 > 0 ? req.getResources().getDimensionPixelSize(statusBarHeightId2) : 0, 0, 0);
        }
        FragmentChatLayoutBinding fragmentChatLayoutBinding4 = this.binding;
        if (fragmentChatLayoutBinding4 == null) {
            fragmentChatLayoutBinding4 = null;
        }
        RiveAnimationView riveAnimationView = fragmentChatLayoutBinding4.emptyState;
        riveAnimationView.setNumberState("SigmaChatbox", "face", 1.0f);
        riveAnimationView.setNumberState("SigmaChatbox", "emoji", 0.0f);
        // Hidden here, yet its click listener is still set, so making it visible is enough to
        // enable it.
        finalLayout.chatHistory.setVisibility(View.GONE);
        finalLayout.chatHistory.setOnClickListener(new HistoryClickListener(this, 9));
        // titleMode 1 hides the top layout; 8 is View.GONE.
        if (getViewModel().pageArgs.titleMode == 1) {
            finalLayout.chatTopLayout.setVisibility(8);
        }
        SmartRefreshLayout smartLayout = finalLayout.smartRefreshLayout;
        smartLayout.j0 = true;
        smartLayout.I = false;
        smartLayout.H = getViewModel().pageArgs.displayMode != 1;
        smartLayout.m0 = new ChatRefreshListener(this, smartLayout);
        ChatRefreshHeader chatRefreshHeader = new ChatRefreshHeader(smartLayout.getContext());
        smartLayout.t(chatRefreshHeader);
        RecyclerView recyclerView = finalLayout.chatList;
        recyclerView.setAdapter(this.messageAdapter);
        Context reqContext = recyclerView.getContext();
        // Vertical (1 is RecyclerView.VERTICAL) and not reversed, so position 0 is at the top;
        // this is why the scroll listener watches low first-visible positions and isAtBottom
        // checks the last position.
        recyclerView.setLayoutManager(new LinearLayoutManager(reqContext, 1, false));
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnTouchListener(new ChatListTouchListener(this, 0));
        finalLayout.ivToBottom.setOnClickListener(new com.flyjingfish.openimagelib.h(this, 4));
        // displayMode 1 hides chatBottomLayout; the same mode makes the sheet draggable in
        // Launcher.show and also counts in updateToBottomButton.
        if (getViewModel().pageArgs.displayMode == 1) {
            finalLayout.chatBottomLayout.setVisibility(View.GONE);
        }
        finalLayout.ivSendBtn.setOnClickListener(new SendClickListener(this, 10));
        finalLayout.ivInputSwitcher.setOnClickListener(new InputSwitchClickListener(this, 10));
        EditText etInput = finalLayout.etInputContent;
        // setFilters replaces any filters given in the layout, leaving only this
        // ToastLengthFilter. Its message is the chat_ai_text_tool_long_toast string formatted with
        // the arguments 300 and 600.
        etInput.setFilters(new ToastLengthFilter[]{new ToastLengthFilter(String.format(etInput.getContext().getString(R.string.chat_ai_text_tool_long_toast), Arrays.copyOf(new Object[]{"300", "600"}, 2)))});
        etInput.addTextChangedListener(new InputTextWatcher(this, finalLayout));
        etInput.setOnEditorActionListener(new InputEditorActionListener(finalLayout, this));
        finalLayout.inputShadow.setOnClickListener(new InputShadowClickListener(this, 16));
        finalLayout.tvChatVoiceInput.setOnTouchListener(new VoiceInputTouchListener(this));
        FragmentChatLayoutBinding fragmentChatLayoutBinding3 = this.binding;
        if (fragmentChatLayoutBinding3 == null) {
            fragmentChatLayoutBinding3 = null;
        }
        fragmentChatLayoutBinding3.voiceInputView.setVoiceResultListener(new ChatVoiceResultListener(this));
        LiveData liveData = getViewModel().messagesData;
        // Each stream is adapted through CallbackObserver, so the observer objects compare equal
        // by their wrapped function.
        liveData.observe(getViewLifecycleOwner(), new CallbackObserver(new MessageListObserver(this, 7)));
        LiveData liveData2 = getViewModel().chatState;
        liveData2.observe(getViewLifecycleOwner(), new CallbackObserver(new ChatStateObserver(this, 10)));
        LiveData liveData3 = getViewModel().inputModeData;
        liveData3.observe(getViewLifecycleOwner(), new CallbackObserver(new InputModeObserver(this, 7)));
        LiveData liveData4 = getViewModel().sendEnabledData;
        liveData4.observe(getViewLifecycleOwner(), new CallbackObserver(new SendEnabledObserver(this, 5)));
    }

    /**
     * 通过ViewModel发送消息
     */
    public final void sendMessage(String message) {
        // Empty text only shows the empty-message toast. Non-empty text is refused with a toast
        // unless chatState is exactly Normal; a null state counts as not Normal.
        if (message.length() > 0) {
            if (getViewModel().chatState.getValue() != ChatViewModel.ChatStatus.Normal) {
                Toaster.showShort(getString(R.string.chat_ai_block_message_send));
                return;
            }
            ChatViewModel chatViewModel = getViewModel();
            // 向ViewModel发送消息
            Objects.requireNonNull(chatViewModel);
            // Whitespace-only text such as three spaces passes the length check, but isBlank stops
            // a message from being built; the keyboard cleanup below still runs for it.
            if (!StringsKt.isBlank(message)) {
                // uuid serves as the message id and is also passed to SendMessageBlock; a second,
                // separate random UUID is given to the ChatMessage as well.
                String uuid = UUID.randomUUID().toString();
                String str = chatViewModel.conversationId;
                long lastSendTime = chatViewModel.lastSendMessageTime;
                int i = TimeUtils.state;
                // Start of today in the default time zone: the current time with hour, minute,
                // second and millisecond set to 0.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                // crossDay is true only when the last send falls outside today's window [midnight,
                // midnight + 86,400,000 ms) and messagesLiveData holds a non-empty list. Example:
                // midnight at T and last send at T minus 5,000 ms gives true if messages exist;
                // last send at T plus 3,600,000 ms gives false. With no messages it is false
                // whatever the last send time.
                boolean z = false;
                // 上次发送不在今天且已有消息时为 true
                if (!(lastSendTime >= timeInMillis && lastSendTime < timeInMillis + 86400000L)) {
                    List list = (List) chatViewModel.messagesLiveData.getValue();
                    if (list != null && !list.isEmpty()) {
                        z = true;
                    }
                }
                Boolean crossDay = Boolean.valueOf(z);
                TextContent textContent = new TextContent(message);
                // The timestamp is taken after the cross-day check, so crossDay describes the gap
                // before this new message.
                long currentTimeMillis = System.currentTimeMillis();
                ChatMessage chatMessage = new ChatMessage(uuid, str, 1, 1, 31, Boolean.TRUE, crossDay, Long.valueOf(currentTimeMillis), null, null, textContent, UUID.randomUUID().toString(), 9792);
                MessageRunnable messageRunnable = new MessageRunnable(chatViewModel, chatMessage, 5);
                Object lock = ThreadUtils.a;
                PostTask.b(messageRunnable);
                // MessageRunnable is passed to PostTask.b, and SendMessageBlock is launched in
                // viewModelScope, so that coroutine is cancelled when the view model is cleared.
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(chatViewModel), null, null, new SendMessageBlock(chatViewModel, chatMessage, uuid, null), 3);
            }
            // Only in Keyboard input mode is the field cleared, unfocused and the soft keyboard
            // hidden; in other modes the field is left as it is.
            if (getViewModel().inputModeData.getValue() == ChatViewModel.InputMode.Keyboard) {
                EditText editText = binding.etInputContent;
                editText.setText(null);
                editText.clearFocus();
                KeyboardUtils.hideSoftInput(binding.etInputContent);
            }
        } else {
            Toaster.showShort(getString(R.string.chat_ai_send_empty_message));
        }
    }

    /**
     * These three overrides return fixed values and read no state.
     */
    @Override
    public final String getPageId() {
        return "appframe_page";
    }

    @Override
    public final int getPageIndex() {
        return 84400;
    }

    @Override
    public final String getPageName() {
        return "tab_page_ai_qa";
    }

    /**
     * The first call creates or fetches the ChatViewModel in this fragment's store; later calls
     * return that same instance. It reads the fragment's ViewModelStore, so the fragment must be
     * attached when it is first called.
     */
    public final ChatViewModel getViewModel() {
        return (ChatViewModel) viewModelLazy.getValue();
    }

    /**
     * 判断是否到达底部
     */
    public final boolean isAtBottom(int dp) {
        // True only when the adapter has items, the last visible position is the last item, and
        // that item's decorated bottom is within dp pixels of chatList's bottom minus its bottom
        // padding.
        FragmentChatLayoutBinding binding = this.binding;
        if (binding == null) {
            binding = null;
        }
        RecyclerView.LayoutManager layoutManager = binding.chatList.getLayoutManager();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        int adapterCount = messageAdapter.getItemCount();
        // An empty adapter counts as not at bottom, so onScrolled takes the show path for the
        // button.
        if (adapterCount <= 0) return false;
        if (lastVisible != itemCount - 1) return false;

        int threshold = dp;
        // findViewByPosition gives null when that position has no laid-out view; that also counts
        // as not at bottom.
        View itemView = layoutManager.findViewByPosition(lastVisible);
        if (itemView == null) return false;

        int bottom = layoutManager.getDecoratedBottom(itemView);
        FragmentChatLayoutBinding chatBinding = this.binding;
        if (chatBinding == null) {
            chatBinding = null;
        }
        int recyclerHeight = chatBinding.chatList.getBottom();
        FragmentChatLayoutBinding chatBinding2 = this.binding;
        if (chatBinding2 == null) {
            chatBinding2 = null;
        }
        int finalBottom = recyclerHeight - chatBinding2.chatList.getPaddingBottom();

        // Example with dp 10 and finalBottom 1500: item bottoms from 1490 to 1510 count as at
        // bottom; 1489 or 1511 do not.
        return finalBottom <= bottom + threshold && bottom - threshold <= finalBottom;
    }

    /**
     * 隐藏回到底部按钮
     */
    public final void hideToBottomButton() {
        // Does nothing if the button is already INVISIBLE or GONE. Otherwise it slides the button
        // 200 pixels down over 300 ms; the button stays VISIBLE while sliding, so each further
        // call cancels and restarts the slide from where it is.
        FragmentChatLayoutBinding chatFragmentBinding = this.binding;
        if (chatFragmentBinding == null) {
            chatFragmentBinding = null;
        }
        View tab = chatFragmentBinding.ivToBottom;
        boolean invisible = tab.getVisibility() == View.INVISIBLE;
        boolean skip = invisible;
        skip = skip || tab.getVisibility() == View.GONE;

        if (skip) return;

        tab.animate().cancel();

        tab.animate()
                .translationY(200.0f)
                .setDuration(300)
                .withEndAction(new androidx.activity.c_2(tab, 12))
                .start();
    }

    /**
     * 显示回到底部按钮，已显示时不重复触发动画
     */
    public final void updateToBottomButton() {
        // When titleMode and displayMode are both 1, the button is forced GONE and never animated.
        if (getViewModel().pageArgs.titleMode == 1 && getViewModel().pageArgs.displayMode == 1) {
            FragmentChatLayoutBinding chatFragmentBinding = this.binding;
            if (chatFragmentBinding == null) {
                chatFragmentBinding = null;
            }
            chatFragmentBinding.ivToBottom.setVisibility(View.GONE);
            return;
        } else {
            FragmentChatLayoutBinding chatFragmentBinding2 = this.binding;
            if (chatFragmentBinding2 == null) {
                chatFragmentBinding2 = null;
            }
            ImageView tab = chatFragmentBinding2.ivToBottom;
            // VISIBLE covers both shown and mid-slide, so the method returns without restarting.
            // Otherwise the button appears 200 pixels below its place and slides up to 0 over 300
            // ms, the reverse of hideToBottomButton.
            boolean visible = tab.getVisibility() == View.VISIBLE;
            if (visible) {
                return;
            }
            tab.setVisibility(View.VISIBLE);
            tab.setTranslationY(200.0f);
            tab.animate().cancel();
            tab.animate()
                    .translationY(0.0f)
                    .setDuration(300)
                    .start();
        }
    }

    /**
     * 滚动到底部
     */
    public final void scrollToBottom() {
        FragmentChatLayoutBinding chatFragmentBinding = this.binding;
        if (chatFragmentBinding == null) {
            chatFragmentBinding = null;
        }
        RecyclerView recyclerView = chatFragmentBinding.chatList;
        Runnable scrollRunnable = new androidx.activity.h(this, 14);
        // The work is posted to chatList, so it runs later on the view's thread rather than inside
        // this call; the log line below is written before it runs.
        recyclerView.post(scrollRunnable);
        Logger.log(TAG, "Scrolling to bottom, accumulated scroll distance reset to 0");
    }

    public final void hideKeyboard() {
        // Acts only when an activity is attached and KeyboardUtils reports a keyboard height above
        // 0; then it hides the soft input from etInputContent and clears that field's focus.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            int keyboardHeight = KeyboardUtils.getKeyboardHeight(activity);
            boolean isKeyboardOpen = (keyboardHeight > 0);
            if (isKeyboardOpen) {
                KeyboardUtils.hideSoftInput(binding.etInputContent);
                binding.etInputContent.clearFocus();
            }
        }
    }
}
