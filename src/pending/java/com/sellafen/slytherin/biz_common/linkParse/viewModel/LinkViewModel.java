package com.sellafen.slytherin.biz_common.linkParse.viewModel;

import androidx.lifecycle.ViewModel;

import y2.LinkParser;

/**
 * The parser is held by the ViewModel, so one instance lives as long as that ViewModel, including
 * across configuration changes.
 */
public final class LinkViewModel extends ViewModel {
    public final LinkParser parser = new LinkParser();
}
