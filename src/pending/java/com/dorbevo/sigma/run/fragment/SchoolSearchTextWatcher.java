/*
 * Only afterTextChanged() does work; the other two callbacks are empty. It trims the new text into
 * the fragment's searchKeyword and branches on its length. A non-empty keyword shows the clear
 * button, hides and empties the nearby header and school list, sets an 18 dp top margin and starts
 * a search through the school select view model. An empty keyword hides the clear button, sets a 6
 * dp margin and loads nearby schools.
 */
package com.dorbevo.sigma.run.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.request.SchoolListRequest;

import app.ui.dispatch.SwitchLambda;

import mvi.AgeSettingStore;
import com.airbnb.mvrx.ViewModelStateContainerKt;

import kotlin.text.StringsKt;

/**
 * Switches the school list between search results and the nearby list as the keyword changes.
 */
// Left out: SelectSchoolFragment.kt watches edtSchoolName itself; it has no getBinding()/getSchoolSelectViewModel() and its binding no clearButton/nearbyHeader/schoolList.
public final class SchoolSearchTextWatcher implements TextWatcher {
    public final SelectSchoolFragment fragment;

    public SchoolSearchTextWatcher(SelectSchoolFragment selectSchoolFragment) {
        this.fragment = selectSchoolFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Log.d("TAG", "afterTextChanged: " + editable);
        // Because of the trim, whitespace-only input counts as empty; for example, "  " takes the
        // nearby branch.
        this.fragment.searchKeyword = StringsKt.trim(String.valueOf(editable)).toString();
        if (this.fragment.searchKeyword.length() > 0) {
            // Here 0 is View.VISIBLE and 8 is View.GONE.
            this.fragment.getBinding().clearButton.setVisibility(0);
            this.fragment.getBinding().nearbyHeader.setVisibility(8);
            this.fragment.getBinding().schoolList.setVisibility(8);
            // Both the list contents and its recycled view pool are cleared, so no old row views
            // are reused.
            this.fragment.getBinding().schoolList.clear();
            this.fragment.getBinding().schoolList.getRecycledViewPool().clear();
            SelectSchoolFragment selectSchoolFragment = this.fragment;
            ViewGroup.LayoutParams layoutParams = selectSchoolFragment.getBinding().schoolList.getLayoutParams();
            // The cast expects schoolList's parent to be a ConstraintLayout; any other layout
            // params throw ClassCastException.
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams2.topMargin = com.blankj.utilcode.util.SizeUtils.dp2px(18.0f);
            selectSchoolFragment.getBinding().schoolList.setLayoutParams(layoutParams2);
            // The request carries the trimmed keyword, null and 4.
            SchoolListRequest request = new SchoolListRequest(this.fragment.searchKeyword, null, 4);
            // requesting is reset to false before the request is issued.
            this.fragment.requesting = false;
            AgeSettingStore viewModel = this.fragment.getSchoolSelectViewModel();
            viewModel.getClass();
            // The view model and request go into a SwitchLambda with code 17, which withState runs
            // against the view model's current state.
            ViewModelStateContainerKt.withState(viewModel, new SwitchLambda(17, viewModel, request));
            return;
        }
        this.fragment.getBinding().clearButton.setVisibility(8);
        SelectSchoolFragment selectSchoolFragment2 = this.fragment;
        ViewGroup.LayoutParams layoutParams3 = selectSchoolFragment2.getBinding().schoolList.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) layoutParams3;
        layoutParams4.topMargin = com.blankj.utilcode.util.SizeUtils.dp2px(6.0f);
        selectSchoolFragment2.getBinding().schoolList.setLayoutParams(layoutParams4);
        // This branch does not change nearbyHeader or schoolList visibility itself.
        this.fragment.loadNearbySchools();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
