package com.sellafen.slytherin.biz_common.linkParse.viewModel;

import androidx.lifecycle.ViewModel;

import y2.LinkParser;

// Stays out: y2.LinkParser exists nowhere under any name; only the waiting LinkJourneyFragment/PasswordActivity use this.
/**
 * The parser is held by the ViewModel, so one instance lives as long as that ViewModel, including
 * across configuration changes.
 */
public final class LinkViewModel extends ViewModel {
    public final LinkParser parser = new LinkParser();
}
