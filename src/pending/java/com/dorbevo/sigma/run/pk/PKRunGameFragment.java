/*
 * Drives a two-school running comparison page: two selectable school cards with distance totals
 * sit above a ranking list. The constructor wires three lazily resolved view models through the
 * factory lambdas. onViewCreated binds the layout, reads both school ids and builds the list;
 * onResume requests match and ranking data on every resume but starts state subscriptions once per
 * view. switchSchool animates the cards, then rebuilds the list from the ranking view model's
 * current state through updateRankList, which puts the current user first followed by a top ten or
 * a padded three-slot podium.
 */
package com.dorbevo.sigma.run.pk;

import account.UserManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.k0;
import androidx.camera.core.y;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import anim.ProgressUpdateListener;

import async.LaunchedJob;
import async.Launcher;

import camera.SwitchCameraClickListener;

import collections.CollectionUtilsKt;

import com.airbnb.mvrx.MavericksState;
import com.airbnb.mvrx.MavericksView;
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.gyf.immersionbar.i;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.FragmentRungamePkBinding;
import com.dorbevo.sigma.run.pk.adapter.SchoolUserRankAdapter;
import com.dorbevo.sigma.run.pk.state.SchoolEasterEggState;
import com.dorbevo.sigma.run.pk.state.SchoolMatchState;
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState;
import com.dorbevo.sigma.run.pk.viewmodel.SchoolEasterEggViewModel;
import com.dorbevo.sigma.run.pk.viewmodel.SchoolPKViewModel;
import com.dorbevo.sigma.run.pk.viewmodel.SchoolRunnerRankingViewModel;

import common.HashUtils;

import core.LazyValue;
import core.NoValue;

import coroutine.Resumable;

import delegates.ViewModelDelegates;

import fn.Invokable2;
import fn.Invokable3;

import functions.ClassReferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import listener.ActionClickListener;
import listener.DispatchClickListener;
import listener.IndexedClickListener;
import listener.ViewClickListener;

import logging.Logger;

import pkload.LoadSchoolMatchTask;

import pkui.EasterEggViewModelKey;
import pkui.HeaderScrollListener;
import pkui.HeaderSwitchUpdateListener;
import pkui.HiddenAlphaListener;
import pkui.LayoutSizeUpdateListener;
import pkui.MatchStateProperty;
import pkui.MyRankingListProperty;
import pkui.OnMatchStateChanged;
import pkui.OnMyRankingChanged;
import pkui.OnPkRankingChanged;
import pkui.PkRankingListProperty;
import pkui.PkViewModelKey;
import pkui.RankingViewModelKey;
import pkui.UserRankComparator;
import pkui.VisibleAlphaListener;

import profile.RankUser;

import range.IntInterval;

import rank.RankItem;

import reflect.ClassHandle;
import reflect.MemberProperty;
import reflect.PropertyHandle;

import refs.PropertyReferenceHelper;

import statestore.DeliveryOption;
import statestore.FlowSubscriptions;
import statestore.RedeliverOnStartMode;
import statestore.StateViewModel;
import statestore.UniqueOnlyMode;
import statestore.ViewModelDelegateProvider;

import util.ObjectUtils;

public final class PKRunGameFragment extends BaseFragment implements MavericksView {
    // Property references backing the view model getters below.
    public static final PropertyHandle<Object>[] $$delegatedProperties = new PropertyHandle[]{
            PropertyReferenceHelper.property(PKRunGameFragment.class, "runnerRankingviewModel",
                    "getRunnerRankingviewModel()Lcom/dorbevo/sigma/run/pk/viewmodel/SchoolRunnerRankingViewModel;", 0),
            PropertyReferenceHelper.property(PKRunGameFragment.class, "schoolPKviewModel",
                    "getSchoolPKviewModel()Lcom/dorbevo/sigma/run/pk/viewmodel/SchoolPKViewModel;", 0),
            PropertyReferenceHelper.property(PKRunGameFragment.class, "easterEggviewModel",
                    "getEasterEggviewModel()Lcom/dorbevo/sigma/run/pk/viewmodel/SchoolEasterEggViewModel;", 0)};
    /**
     * Set in onViewCreated and cleared in onDestroyView; code reads it through getBinding, which
     * substitutes a detached binding while it is null.
     */
    public FragmentRungamePkBinding _binding;
    /**
     * Null until onViewCreated creates it with mySchoolId, so updateRankList and the end listener
     * in switchSchool must not run before then.
     */
    public SchoolUserRankAdapter userRankAdapter;
    /**
     * Empty until onViewCreated copies the my_school_id argument; pkSchoolId below is filled the
     * same way from pk_school_id.
     */
    public String mySchoolId = "";
    public String pkSchoolId = "";
    /**
     * Tracks which card is selected; switchSchool changes it only when its animation finishes, not
     * when the switch begins.
     */
    public boolean isMySchoolSelected = true;
    /**
     * Read once when the fragment is constructed; updateRankList compares each entry's user id
     * with it to find the current user's row.
     */
    public final String currentUserId = UserManager.INSTANCE.getUserId();
    /**
     * Each lazy is created in the constructor and read through the getters below.
     */
    public final LazyValue runnerRankingViewModelLazy;
    public final LazyValue schoolPKViewModelLazy;
    public final LazyValue easterEggViewModelLazy;
    /**
     * Set once the state subscriptions are running for the current view; cleared with the view.
     */
    private boolean flowsLaunched;

    /**
     * Repeats one pattern for each view model. It takes the class handle, wraps it in a factory
     * lambda that holds this fragment, and stores the lazy returned by provideDelegate. The
     * factories call requireActivity when they run, so the lazies must not be resolved before the
     * fragment is attached.
     */
    public PKRunGameFragment() {
        super(R.layout.fragment_rungame_pk);
        ClassHandle rankingClass = ClassReferences.of(SchoolRunnerRankingViewModel.class);
        RunnerRankingViewModelFactory rankingFactory = new RunnerRankingViewModelFactory(rankingClass, this, rankingClass);
        // Indices 0, 1 and 2 correspond to the ranking, PK and easter-egg entries of
        // $$delegatedProperties, in that order.
        PropertyHandle<Object>[] properties = PKRunGameFragment.$$delegatedProperties;
        PropertyHandle<Object> rankingProperty = properties[0];
        ViewModelDelegateProvider rankingProvider = ViewModelDelegates.ACTIVITY_PROVIDER;
        new RankingViewModelKey(rankingClass);
        ClassReferences.of(SchoolUserRankingState.class);
        runnerRankingViewModelLazy = rankingProvider.provideDelegate(this, rankingFactory);
        ClassHandle pkClass = ClassReferences.of(SchoolPKViewModel.class);
        SchoolPKViewModelFactory pkFactory = new SchoolPKViewModelFactory(pkClass, this, pkClass);
        PropertyHandle<Object> pkProperty = properties[1];
        ViewModelDelegateProvider pkProvider = ViewModelDelegates.ACTIVITY_PROVIDER;
        new PkViewModelKey(pkClass);
        ClassReferences.of(SchoolMatchState.class);
        schoolPKViewModelLazy = pkProvider.provideDelegate(this, pkFactory);
        ClassHandle easterEggClass = ClassReferences.of(SchoolEasterEggViewModel.class);
        EasterEggViewModelFactory easterEggFactory = new EasterEggViewModelFactory(easterEggClass, this, easterEggClass);
        PropertyHandle<Object> easterEggProperty = properties[2];
        ViewModelDelegateProvider easterEggProvider = ViewModelDelegates.ACTIVITY_PROVIDER;
        new EasterEggViewModelKey(easterEggClass);
        ClassReferences.of(SchoolEasterEggState.class);
        easterEggViewModelLazy = easterEggProvider.provideDelegate(this, easterEggFactory);
    }

    /**
     * Animates from the view's current text color to the parsed target over 300 ms. ArgbEvaluator
     * interpolates each color channel separately, where plain int interpolation would blend the
     * packed value. Color.parseColor throws IllegalArgumentException for a malformed string, and
     * the animator is returned unstarted for switchSchool's set.
     */
    public final ValueAnimator createTextColorAnimator(TextView view, String color) {
        int currentTextColor = view.getCurrentTextColor();
        int targetColor = Color.parseColor(color);
        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(currentTextColor, targetColor);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(300L);
        animator.addUpdateListener(new ProgressUpdateListener(view, 2));
        return animator;
    }

    /**
     * Builds the row shown in an unfilled podium slot: a fixed name and image carrying the given
     * rank, which updateRankList requests for ranks 1 to 3.
     */
    public final RankItem createPlaceholder(int rank) {
        RankUser user = new RankUser("虚位以待", "https://assets.example/platform/rank-placeholder", 25);
        return new RankItem(user, Integer.valueOf(rank), 26);
    }

    /**
     * Animates width or height from the current LayoutParams value to size pixels over 300 ms. The
     * start value is the raw field, so a view sized MATCH_PARENT or WRAP_CONTENT starts from that
     * negative constant. Callers pass dpToPx results: 70 dp for the chosen card and 60 dp for the
     * other.
     */
    public final ValueAnimator createSizeAnimator(View view, int size, boolean isWidth) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(isWidth ? layoutParams.width : layoutParams.height, size);
        animator.setDuration(300L);
        animator.addUpdateListener(new LayoutSizeUpdateListener(isWidth, view));
        return animator;
    }

    /**
     * Formats meters with one decimal in the default locale, so some locales print a comma. As a
     * side effect it sets both school unit labels, so the most recent call decides the unit shown
     * on both cards. Below 10,000,000 m the value is divided by 1,000, so 12,345 m gives "12.3".
     * From 10,000,000 m it is divided by 10,000,000, so 25,000,000 m gives "2.5" with the larger
     * unit text.
     */
    public final String formatDistance(long meters) {
        String text;
        if (meters < 10000000L) {
            text = String.format(Locale.getDefault(), "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(meters / 1000.0)}, 1));
            getBinding().tvMySchoolUnit.setText("公里");
            getBinding().tvPkSchoolUnit.setText("公里");
        } else {
            text = String.format(Locale.getDefault(), "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(meters / 1E07)}, 1));
            getBinding().tvMySchoolUnit.setText("万公里");
            getBinding().tvPkSchoolUnit.setText("万公里");
        }
        return text;
    }

    // Falls back to a freshly inflated, detached binding when the view is gone.
    public final FragmentRungamePkBinding getBinding() {
        // While no binding is held, each call inflates and binds a new detached layout. Values set
        // through it are not displayed and are not kept from one call to the next.
        FragmentRungamePkBinding binding = _binding;
        return binding == null
                ? FragmentRungamePkBinding.bind(getLayoutInflater().inflate(R.layout.fragment_rungame_pk, null, false))
                : binding;
    }

    /**
     * Passes the view model, the state property, the delivery mode and the action to
     * FlowSubscriptions.subscribe, using the same lifecycle owner that u() returns. Each call
     * makes its own subscription, which is why onResume guards these calls with flowsLaunched.
     */
    public final <S extends MavericksState, A> LaunchedJob launchMavericksFlow(StateViewModel<S> viewModel,
            MemberProperty<S, ? extends A> property, DeliveryOption deliveryMode,
            Invokable2<? super A, ? super Resumable<? super NoValue>, ? extends Object> action) {
        return FlowSubscriptions.subscribe(viewModel, MavericksView.a_2.b(this), property, deliveryMode, action);
    }

    // The current user is always shown first, followed by the top entries or a podium padded with placeholders.
    public final void updateRankList(List<RankItem> list) {
        // Rows are collected here in display order and replace the adapter's items at the end; the
        // adapter must already exist.
        ArrayList<RankItem> displayList = new ArrayList<>();
        // An empty list shows exactly three placeholder rows, ranks 1 to 3, and returns early, so
        // the summary log at the end is skipped.
        if (list.isEmpty()) {
            for (int rank = 1; rank < 4; rank++) {
                displayList.add(createPlaceholder(rank));
            }
            Logger.debug("PKRunGameFragment", "处理空数据：显示3个虚位以待");
            SchoolUserRankAdapter adapter = this.userRankAdapter;
            adapter.getItems().clear();
            adapter.getItems().addAll(displayList);
            adapter.notifyDataSetChanged();
            return;
        }
        // myItem is the first entry whose user id equals currentUserId. An entry with no user
        // compares a null id, which matches only when currentUserId is also null.
        RankItem myItem = null;
        for (RankItem item : list) {
            RankUser user = item.getFirst();
            if (ObjectUtils.equalsNullable(currentUserId, user != null ? user.getUserId() : null)) {
                myItem = item;
                break;
            }
        }
        // Keeps every entry that does not belong to the current user, so duplicate rows for that
        // user are dropped as well.
        ArrayList<RankItem> others = new ArrayList<>();
        for (RankItem item : list) {
            RankUser user = item.getFirst();
            if (!ObjectUtils.equalsNullable(currentUserId, user != null ? user.getUserId() : null)) {
                others.add(item);
            }
        }
        // RankComparator sorts by ascending rank with null ranks first; for example, ranks 5, null
        // and 2 become null, 2 and 5.
        List sortedOthers = CollectionUtilsKt.sorted(others, new RankComparator<>());
        // The labelled block lets the top-ten case leave with break fill and still reach the
        // shared adapter update below.
        fill:
        {
            if (myItem != null) {
                // The current user's row always comes first, as a copy; in the podium case the
                // original item can appear again in its rank slot.
                displayList.add(RankItem.copyOf(myItem));
                // More than three other entries selects the long layout; three or fewer selects
                // the three-slot podium.
                if (sortedOthers.size() > 3) {
                    Integer myRank = myItem.getSecond();
                    // A missing rank counts as 0, so ranks null, 0 and 1 through 10 all take the
                    // top-ten path, while a negative rank or one above 10 does not.
                    if ((myRank != null ? myRank.intValue() : 0) >= 0) {
                        Integer myRankAgain = myItem.getSecond();
                        if ((myRankAgain != null ? myRankAgain.intValue() : 0) <= 10) {
                            // Removes myItem, re-sorts with UserRankComparator and keeps at most
                            // ten, so the list holds up to eleven rows. For example, a user ranked
                            // 4 with fifteen others sees their own row plus ten entries.
                            displayList.addAll(CollectionUtilsKt.take(CollectionUtilsKt.sorted(
                                    CollectionUtilsKt.minus(sortedOthers, myItem), new UserRankComparator<>()), 10));
                            Logger.debug("PKRunGameFragment",
                                    "有我的数据，大量数据，我在前10名：第1位是我 + 前10名（包括我）");
                            break fill;
                        }
                    }
                    // Outside the top ten the others keep RankComparator order, and both arms add
                    // at most ten entries.
                    if (sortedOthers.size() > 10) {
                        displayList.addAll(CollectionUtilsKt.take(sortedOthers, 10));
                    } else {
                        displayList.addAll(sortedOthers);
                    }
                    Logger.debug("PKRunGameFragment",
                            "有我的数据，大量数据，我在前10名外：第1位是我 + 其他用户前10名");
                } else {
                    // Podium case where the user's rank is at most 3, with null counting as 0. The
                    // user's item is seeded into the rank map, entries from others ranked 1 to 3
                    // fill or overwrite their slots, and empty slots get placeholders.
                    Integer myRank = myItem.getSecond();
                    if ((myRank != null ? myRank.intValue() : 0) <= 3) {
                        LinkedHashMap<Integer, RankItem> byRank = new LinkedHashMap<>();
                        Integer myRankKey = myItem.getSecond();
                        byRank.put(myRankKey != null ? myRankKey.intValue() : 0, myItem);
                        ArrayList<RankItem> podium = new ArrayList<>();
                        for (Object entry : sortedOthers) {
                            RankItem item = (RankItem) entry;
                            IntInterval podiumRange = new IntInterval(1, 3);
                            Integer rank = item.getSecond();
                            if (rank != null && podiumRange.contains(rank.intValue())) {
                                podium.add(item);
                            }
                        }
                        for (RankItem item : podium) {
                            Integer rank = item.getSecond();
                            byRank.put(rank != null ? rank.intValue() : 0, item);
                        }
                        // For example, a user at rank 2 with others ranked 1 and 5 gives: copy of
                        // the user, the rank 1 entry, the user, and a placeholder for rank 3.
                        // Another entry ranked 2 would replace the user in slot 2 because it is
                        // put later. A user at rank 0 is keyed 0, which is never read, so it shows
                        // only as the first row.
                        for (int rank = 1; rank < 4; rank++) {
                            RankItem item = byRank.get(rank);
                            if (item == null) {
                                item = createPlaceholder(rank);
                            }
                            displayList.add(item);
                        }
                        // This repeats the 1-to-3 filter only to size the log message as 3 minus
                        // (entries in range + 1).
                        ArrayList<RankItem> podiumCount = new ArrayList<>();
                        for (Object entry : sortedOthers) {
                            RankItem item = (RankItem) entry;
                            IntInterval podiumRange = new IntInterval(1, 3);
                            Integer rank = item.getSecond();
                            if (rank != null && podiumRange.contains(rank.intValue())) {
                                podiumCount.add(item);
                            }
                        }
                        HashUtils.logCount("有我的数据，少量数据，我在前3名：第1位是我 + 正常排序（包括我）+ ",
                                3 - (podiumCount.size() + 1), "个虚位以待", "PKRunGameFragment");
                    } else {
                        // Case where the user's rank is above 3: only other entries ranked 1 to 3
                        // fill the slots, so the list is the user's row plus exactly three slot
                        // rows. For example, a user at rank 7 with others ranked 1 and 3 gives:
                        // user, rank 1 entry, placeholder, rank 3 entry.
                        LinkedHashMap<Integer, RankItem> byRank = new LinkedHashMap<>();
                        ArrayList<RankItem> podium = new ArrayList<>();
                        for (Object entry : sortedOthers) {
                            RankItem item = (RankItem) entry;
                            IntInterval podiumRange = new IntInterval(1, 3);
                            Integer rank = item.getSecond();
                            if (rank != null && podiumRange.contains(rank.intValue())) {
                                podium.add(item);
                            }
                        }
                        for (RankItem item : podium) {
                            Integer rank = item.getSecond();
                            byRank.put(rank != null ? rank.intValue() : 0, item);
                        }
                        for (int rank = 1; rank < 4; rank++) {
                            RankItem item = byRank.get(rank);
                            if (item == null) {
                                item = createPlaceholder(rank);
                            }
                            displayList.add(item);
                        }
                        ArrayList<RankItem> podiumCount = new ArrayList<>();
                        for (Object entry : sortedOthers) {
                            RankItem item = (RankItem) entry;
                            IntInterval podiumRange = new IntInterval(1, 3);
                            Integer rank = item.getSecond();
                            if (rank != null && podiumRange.contains(rank.intValue())) {
                                podiumCount.add(item);
                            }
                        }
                        int size = podiumCount.size();
                        Logger.debug("PKRunGameFragment",
                                k0.a("有我的数据，少量数据，我在前3名外：第1位是我 + 其他用户",
                                        size, "个 + ", 3 - size, "个虚位以待"));
                    }
                }
            } else if (sortedOthers.size() > 3) {
                // No current-user entry and more than three others: the first ten in
                // RankComparator order are shown, with no placeholders.
                displayList.addAll(CollectionUtilsKt.take(sortedOthers, 10));
                Logger.debug("PKRunGameFragment", "无我的数据，大量数据：显示前10名");
            } else {
                // No current-user entry and at most three others: every entry is keyed by its
                // rank, null counting as 0, but only keys 1 to 3 are read. An entry ranked 0 or
                // above 3 is therefore not shown, and a later entry with a repeated rank replaces
                // an earlier one.
                LinkedHashMap<Integer, RankItem> byRank = new LinkedHashMap<>();
                for (Object entry : sortedOthers) {
                    RankItem item = (RankItem) entry;
                    Integer rank = item.getSecond();
                    byRank.put(rank != null ? rank.intValue() : 0, item);
                }
                for (int rank = 1; rank < 4; rank++) {
                    RankItem item = byRank.get(rank);
                    if (item == null) {
                        item = createPlaceholder(rank);
                    }
                    displayList.add(item);
                }
                // The logged count comes from the number of entries, not from the slots filled;
                // two entries give 1.
                int placeholders = 3 - sortedOthers.size();
                Logger.debug("PKRunGameFragment",
                        k0.a("无我的数据，少量数据：", sortedOthers.size(), "个用户 + ", placeholders, "个虚位以待"));
            }
        }
        // Replacing the items and calling notifyDataSetChanged redraws every row, with no per-item
        // change tracking.
        SchoolUserRankAdapter adapter = this.userRankAdapter;
        adapter.getItems().clear();
        adapter.getItems().addAll(displayList);
        adapter.notifyDataSetChanged();
        Logger.debug("PKRunGameFragment",
                "更新排行榜UI：我的数据=" + (myItem != null) + "，其他用户" + sortedOthers.size() + "个，最终显示"
                        + displayList.size() + "条");
    }

    @Override
    public final void onDestroyView() {
        // Clearing flowsLaunched lets the next onResume on a recreated view start fresh
        // subscriptions. Clearing the binding makes getBinding fall back to a detached one.
        super.onDestroyView();
        _binding = null;
        flowsLaunched = false;
    }

    @Override
    public final void onResume() {
        // Requests run on every resume, so returning to the page reloads the match and both
        // ranking lists using the ids read in onViewCreated.
        super.onResume();
        Logger.debug("PKRunGameFragment", "开始预加载所有学校数据");
        SchoolPKViewModel pkViewModel = getSchoolPKviewModel();
        Context context = requireContext();
        String mySchool = this.mySchoolId;
        long currentTimeMillis = System.currentTimeMillis();
        // The match load runs in the PK view model's scope with the context and the current time
        // captured at this resume.
        Launcher.launch(pkViewModel.getViewModelScope(), null, null,
                new LoadSchoolMatchTask(pkViewModel, mySchool, currentTimeMillis, context, null), 3);
        SchoolRunnerRankingViewModel rankingViewModel = getRunnerRankingviewModel();
        Context rankingContext = requireContext();
        String rankingMySchool = this.mySchoolId;
        String rankingPkSchool = this.pkSchoolId;
        rankingViewModel.fetchMySchoolRankings(rankingContext, rankingMySchool, 10);
        rankingViewModel.fetchPkSchoolRankings(rankingContext, rankingPkSchool, 10);
        Logger.debug("PKRunGameFragment", "所有学校数据请求已发出");
        SchoolPKViewModel matchViewModel = getSchoolPKviewModel();
        MatchStateProperty matchProperty = MatchStateProperty.INSTANCE;
        OnMatchStateChanged onMatchStateChanged = new OnMatchStateChanged(this, null);
        RedeliverOnStartMode redeliverOnStart = RedeliverOnStartMode.INSTANCE;
        // Subscriptions start only on the first resume of each view, so later resumes of the same
        // view do not launch them again.
        if (!flowsLaunched) {
            flowsLaunched = true;
            // Match state, the user's school ranking list and the rival school ranking list are
            // each watched with the same delivery mode, and each callback receives this fragment.
            launchMavericksFlow(matchViewModel, matchProperty, redeliverOnStart, onMatchStateChanged);
            launchMavericksFlow(getRunnerRankingviewModel(), MyRankingListProperty.INSTANCE, redeliverOnStart,
                    new OnMyRankingChanged(this, null));
            launchMavericksFlow(getRunnerRankingviewModel(), PkRankingListProperty.INSTANCE, redeliverOnStart,
                    new OnPkRankingChanged(this, null));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Logger.debug("PKRunGameFragment", "onViewCreated start");
        Logger.debug("PKRunGameFragment", "curruserid: " + currentUserId + " ");
        // Set first so that the getBinding calls below reach the real view rather than a detached
        // copy.
        _binding = FragmentRungamePkBinding.bind(view);
        Logger.debug("PKRunGameFragment", "ViewBinding initialized");
        Bundle arguments = getArguments();
        String string;
        // A missing bundle, a missing key or a null stored value all fall back to the empty
        // string.
        if (arguments == null || (string = arguments.getString("my_school_id", "")) == null) {
            string = "";
        }
        mySchoolId = string;
        Bundle arguments2 = getArguments();
        String string2;
        if (arguments2 == null || (string2 = arguments2.getString("pk_school_id", "")) == null) {
            string2 = "";
        }
        pkSchoolId = string2;
        Bundle arguments3 = getArguments();
        if (arguments3 != null) {
            arguments3.getString("from", "");
        }
        y.a("mySchoolIdFromPage: ", mySchoolId, "PKRunGameFragment");
        Logger.debug("PKRunGameFragment", "pkSchoolIdFromPage: " + pkSchoolId);
        i bar = i.A(this);
        bar.l("#161518");
        FragmentRungamePkBinding binding = _binding;
        bar.t(binding != null ? binding.clToolBar : null).i();
        // The adapter takes mySchoolId, so it is created only after the arguments are read.
        this.userRankAdapter = new SchoolUserRankAdapter(requireContext(), mySchoolId);
        RecyclerView recyclerView = getBinding().rvUserRank;
        Context context = requireContext();
        // The layout manager refuses vertical scrolling and nested scrolling is off, so the
        // surrounding scroll view moves the list with the rest of the page.
        recyclerView.setLayoutManager(new PKRunGameFragment$initUserRankList$1$1(context));
        recyclerView.setAdapter(userRankAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        HashUtils.logCount("UserRankList initialized with ", userRankAdapter.getItemCount(), " items",
                "PKRunGameFragment");
        // Applies the end look of switchSchool(true) without animation: light text and a visible
        // mark for the user's school, and dim text with an invisible mark for the rival. Both
        // reward decorations start INVISIBLE, and switchSchool animates a decoration only while it
        // is VISIBLE.
        isMySchoolSelected = true;
        getBinding().tvMySchoolName.setTextColor(Color.parseColor("#D9DAD9"));
        getBinding().tvMySchoolDistance.setTextColor(Color.parseColor("#D9DAD9"));
        getBinding().tvMySchoolUnit.setTextColor(Color.parseColor("#D9DAD9"));
        getBinding().mySchoolSelectedMark.setVisibility(0);
        getBinding().ivRewardDecorationLeft.setVisibility(4);
        getBinding().tvPkSchoolName.setTextColor(Color.parseColor("#555555"));
        getBinding().tvPkSchoolDistance.setTextColor(Color.parseColor("#555555"));
        getBinding().tvPkSchoolUnit.setTextColor(Color.parseColor("#555555"));
        getBinding().pkSchoolSelectedMark.setVisibility(4);
        getBinding().ivRewardDecorationRight.setVisibility(4);
        getBinding().schoolSelectContainer.setBackgroundResource(R.drawable.bg_my_school_select_big_container);
        getBinding().pkIcon.setBackgroundResource(R.drawable.icon_my_school_pk);
        // The threshold is 30 dp in pixels (82 px at density 2.75) and is handed to the header
        // scroll listener.
        int scrollThreshold = dpToPx(30);
        getBinding().scrollView.setOnScrollChangeListener(new HeaderScrollListener(scrollThreshold, this));
        getBinding().headerButton.setOnClickListener(new SwitchCameraClickListener(this, 2));
        getBinding().entryButton.setVisibility(0);
        getBinding().entryButton.setOnClickListener(new IndexedClickListener(this, 20));
        getBinding().firstButton.setOnClickListener(new ActionClickListener(this, 28));
        getBinding().secondButton.setOnClickListener(new DispatchClickListener(this, 17));
        getBinding().thirdButton.setOnClickListener(new ViewClickListener(this, 23));
    }

    @Override
    public final String t() {
        return MavericksView.a_2.a(this).a;
    }

    /**
     * Plays one AnimatorSet that grows the chosen card to 70 dp, shrinks the other to 60 dp and
     * recolors both cards' text. It also fades the selection marks to 1 or 0 and the cards to 1 or
     * 0.5, and flips the header. A reward decoration is animated only when it is currently
     * VISIBLE.
     */
    public final void switchSchool(final boolean selectMySchool) {
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        if (selectMySchool) {
            ArrayList<Animator> selected = new ArrayList<>();
            ValueAnimator widthAnimator = createSizeAnimator(getBinding().mySchoolContainer, dpToPx(70), true);
            ValueAnimator heightAnimator = createSizeAnimator(getBinding().mySchoolContainer, dpToPx(70), false);
            selected.add(widthAnimator);
            selected.add(heightAnimator);
            selected.add(createTextColorAnimator(getBinding().tvMySchoolName, "#D9DAD9"));
            selected.add(createTextColorAnimator(getBinding().tvMySchoolDistance, "#D9DAD9"));
            selected.add(createTextColorAnimator(getBinding().tvMySchoolUnit, "#D9DAD9"));
            selected.add(createAlphaAnimator(getBinding().mySchoolSelectedMark, 1.0F));
            selected.add(createAlphaAnimator(getBinding().mySchoolContainer, 1.0F));
            if (getBinding().ivRewardDecorationLeft.getVisibility() == 0) {
                selected.add(createAlphaAnimator(getBinding().ivRewardDecorationLeft, 1.0F));
            }
            animators.addAll(selected);
            ArrayList<Animator> unselected = new ArrayList<>();
            ValueAnimator shrinkWidth = createSizeAnimator(getBinding().pkSchoolContainer, dpToPx(60), true);
            ValueAnimator shrinkHeight = createSizeAnimator(getBinding().pkSchoolContainer, dpToPx(60), false);
            unselected.add(shrinkWidth);
            unselected.add(shrinkHeight);
            unselected.add(createTextColorAnimator(getBinding().tvPkSchoolName, "#555555"));
            unselected.add(createTextColorAnimator(getBinding().tvPkSchoolDistance, "#555555"));
            unselected.add(createTextColorAnimator(getBinding().tvPkSchoolUnit, "#555555"));
            unselected.add(createAlphaAnimator(getBinding().pkSchoolSelectedMark, 0.0F));
            unselected.add(createAlphaAnimator(getBinding().pkSchoolContainer, 0.5F));
            if (getBinding().ivRewardDecorationRight.getVisibility() == 0) {
                unselected.add(createAlphaAnimator(getBinding().ivRewardDecorationRight, 0.5F));
            }
            animators.addAll(unselected);
            animators.add(createHeaderAnimator(true));
        } else {
            ArrayList<Animator> selected = new ArrayList<>();
            ValueAnimator widthAnimator = createSizeAnimator(getBinding().pkSchoolContainer, dpToPx(70), true);
            ValueAnimator heightAnimator = createSizeAnimator(getBinding().pkSchoolContainer, dpToPx(70), false);
            selected.add(widthAnimator);
            selected.add(heightAnimator);
            selected.add(createTextColorAnimator(getBinding().tvPkSchoolName, "#D9DAD9"));
            selected.add(createTextColorAnimator(getBinding().tvPkSchoolDistance, "#D9DAD9"));
            selected.add(createTextColorAnimator(getBinding().tvPkSchoolUnit, "#D9DAD9"));
            selected.add(createAlphaAnimator(getBinding().pkSchoolSelectedMark, 1.0F));
            selected.add(createAlphaAnimator(getBinding().pkSchoolContainer, 1.0F));
            if (getBinding().ivRewardDecorationRight.getVisibility() == 0) {
                selected.add(createAlphaAnimator(getBinding().ivRewardDecorationRight, 1.0F));
            }
            animators.addAll(selected);
            ArrayList<Animator> unselected = new ArrayList<>();
            ValueAnimator shrinkWidth = createSizeAnimator(getBinding().mySchoolContainer, dpToPx(60), true);
            ValueAnimator shrinkHeight = createSizeAnimator(getBinding().mySchoolContainer, dpToPx(60), false);
            unselected.add(shrinkWidth);
            unselected.add(shrinkHeight);
            unselected.add(createTextColorAnimator(getBinding().tvMySchoolName, "#555555"));
            unselected.add(createTextColorAnimator(getBinding().tvMySchoolDistance, "#555555"));
            unselected.add(createTextColorAnimator(getBinding().tvMySchoolUnit, "#555555"));
            unselected.add(createAlphaAnimator(getBinding().mySchoolSelectedMark, 0.0F));
            unselected.add(createAlphaAnimator(getBinding().mySchoolContainer, 0.5F));
            if (getBinding().ivRewardDecorationLeft.getVisibility() == 0) {
                unselected.add(createAlphaAnimator(getBinding().ivRewardDecorationLeft, 0.5F));
            }
            animators.addAll(unselected);
            animators.add(createHeaderAnimator(false));
        }
        // setDuration on the set sets every child's duration, so the header animator's 150 ms also
        // becomes 300 ms here.
        set.playTogether(animators);
        set.setDuration(300L);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                PKRunGameFragment fragment = PKRunGameFragment.this;
                boolean mySchool = selectMySchool;
                // The flag, the header background and the list change only when the animation
                // ends; calling switchSchool again before then starts a second set on the same
                // views.
                fragment.isMySchoolSelected = mySchool;
                String schoolId = mySchool ? fragment.mySchoolId : fragment.pkSchoolId;
                String myLabel = "我的";
                int headerBackground = mySchool ? R.drawable.bg_iv_header_left : R.drawable.bg_iv_header_right;
                fragment.getBinding().ivHeader.setBackgroundResource(headerBackground);
                try {
                    // The list is refilled from the ranking view model's current state. If reading
                    // or applying that state throws, the chosen school's ranking is loaded again
                    // instead.
                    SchoolUserRankingState state = fragment.getRunnerRankingviewModel().getState();
                    fragment.updateRankList(mySchool ? state.getMySchoolRankList() : state.getPkSchoolRankList());
                    Logger.debug("PKRunGameFragment",
                            "从缓存加载" + (mySchool ? "我的" : "PK") + "学校数据成功");
                } catch (Exception e) {
                    Logger.error("PKRunGameFragment", "从缓存加载学校数据失败", e);
                    if (mySchool) {
                        fragment.getRunnerRankingviewModel().loadMySchoolRanking(fragment.requireContext(), fragment.mySchoolId);
                    } else {
                        fragment.getRunnerRankingviewModel().loadPkSchoolRanking(fragment.requireContext(), fragment.pkSchoolId);
                    }
                }
                Logger.debug("PKRunGameFragment",
                        com.facebook.react.modules.core.a_2.d("切换到", !mySchool ? "PK" : myLabel,
                                "学校数据: ", schoolId, " (使用缓存)"));
            }
        });
        set.start();
    }

    /**
     * Fades from the current alpha to the target in 300 ms and picks the end listener by target. A
     * positive alpha gets VisibleAlphaListener and zero or below gets HiddenAlphaListener, so the
     * 0.5 used for a dimmed card counts as visible.
     */
    public final ObjectAnimator createAlphaAnimator(View view, float alpha) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), alpha});
        animator.setDuration(300L);
        if (alpha > 0.0F) {
            animator.addListener(new VisibleAlphaListener(view));
        } else {
            animator.addListener(new HiddenAlphaListener(view));
        }
        return animator;
    }

    /**
     * Runs progress from 0 to 1 and lets HeaderSwitchUpdateListener apply it for the chosen side.
     */
    public final ValueAnimator createHeaderAnimator(boolean toMySchool) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(300L / 2);
        animator.addUpdateListener(new HeaderSwitchUpdateListener(toMySchool, this));
        return animator;
    }

    /**
     * Multiplies by display density and truncates toward zero; for example, 70 dp at density 2.75
     * gives 192 px (192.5 truncated).
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Resolves through the lazy built in the constructor. The first call needs an attached
     * fragment because the factory calls requireActivity.
     */
    public final SchoolRunnerRankingViewModel getRunnerRankingviewModel() {
        return (SchoolRunnerRankingViewModel) runnerRankingViewModelLazy.getValue();
    }

    public final SchoolPKViewModel getSchoolPKviewModel() {
        return (SchoolPKViewModel) schoolPKViewModelLazy.getValue();
    }

    @Override
    public final <S extends MavericksState, A, B> LaunchedJob c(StateViewModel<S> viewModel,
            MemberProperty<S, ? extends A> property1, MemberProperty<S, ? extends B> property2,
            DeliveryOption deliveryMode,
            Invokable3<? super A, ? super B, ? super Resumable<? super NoValue>, ? extends Object> action) {
        return MavericksView.a_2.d(this, viewModel, property1, property2, deliveryMode, action);
    }

    @Override
    public final UniqueOnlyMode i(String customId) {
        return MavericksView.a_2.h(this, customId);
    }

    /**
     * Left empty; the screen updates through the subscriptions launched in onResume.
     */
    @Override
    public final void invalidate() {}

    @Override
    public final void q() {
        MavericksView.a_2.g(this);
    }

    /**
     * The page id and page name are fixed strings, and getPageIndex likewise returns a constant.
     */
    @Override
    public final String getPageId() {
        return "school_pk_page";
    }

    @Override
    public final LifecycleOwner u() {
        return MavericksView.a_2.b(this);
    }

    @Override
    public final String getPageName() {
        return "school_pk_detail_page";
    }

    @Override
    public final int getPageIndex() {
        return 86226;
    }
}
