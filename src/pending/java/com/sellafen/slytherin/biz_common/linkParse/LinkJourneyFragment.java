/*
 * Fragment that lists the journey days it was built with through LinkJourneyRecyclerViewAdapter
 * and shows a create button. Its LinkViewModel is scoped to the fragment's own ViewModelStore
 * through FragmentProvider wrapped in ViewModelStoreProvider. Both the ViewModel and lazyResult
 * are created only on first access.
 */
package com.sellafen.slytherin.biz_common.linkParse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.linkParse.viewModel.LinkViewModel;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import lambdas.CreateClickListener;
import lambdas.LazyInitializer;
import lambdas.OnSelectAction;

import kotlin.jvm.functions.Function0;

import com.ixrara.slytherin.data.net.bean.JourneyDay;

import kotlin.jvm.internal.Reflection;

// Stays out: lambdas.LazyInitializer/OnSelectAction/CreateClickListener exist nowhere and LinkViewModel waits on y2.LinkParser; nothing builds this fragment.
public final class LinkJourneyFragment extends Fragment {
    public static final int INITIAL_INDEX = 0;
    public LinkJourneyRecyclerViewAdapter adapter;
    public FrameLayout createButton;
    public final ArrayList<JourneyDay> dayList;
    public final Function0<Unit> onItemSelected;
    public final Lazy lazyResult$delegate;
    public final Lazy viewModel$delegate;

    public LinkJourneyFragment(ArrayList<JourneyDay> days, Function0<Unit> onItemSelected) {
        this.dayList = days;
        this.onItemSelected = onItemSelected;

        FragmentProvider fragmentProvider = new FragmentProvider(this);
        // The null factory producer makes createViewModelLazy fall back to the fragment's default
        // ViewModel factory.
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(LinkViewModel.class),
                new ViewModelStoreProvider(fragmentProvider), null);

        LazyInitializer initializer = new LazyInitializer(this, 1);
        this.lazyResult$delegate = LazyKt.lazy(initializer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root  = inflater.inflate(R.layout.fragment_link_journey, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.createButton = root.findViewById(R.id.create_btn);
        // A new adapter is built each time the view is created. It wraps dayList directly, so its
        // selection set again starts from every POI in that list.
        LinkJourneyRecyclerViewAdapter link = new LinkJourneyRecyclerViewAdapter(this.dayList, new OnSelectAction(this, 2));
        this.adapter = link;
        recyclerView.setAdapter(link);

        // createButton is assigned only in this method, so it stays null until onCreateView has
        // run.
        FrameLayout frameLayout = this.createButton;
        frameLayout.setOnClickListener(new CreateClickListener(this, 1));
        return root;
    }

}
