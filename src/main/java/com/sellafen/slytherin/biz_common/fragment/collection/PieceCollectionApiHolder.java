/*
 * Creates a FragmentApi once per holder from the service AppConfigHolder registers as "edith" and
 * exposes it as api.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import com.sellafen.slytherin.biz_common.fragment.api.FragmentApi;

import app.config.AppConfigHolder;
import httpclient.ServiceCreator;

import java.util.HashMap;

public final class PieceCollectionApiHolder {

    public final FragmentApi api;
    public PieceCollectionApiHolder() {
        HashMap<String, ServiceCreator> serviceCreators = AppConfigHolder.serviceCreators;
        this.api = AppConfigHolder.INSTANCE.getService("edith").create(FragmentApi.class);
    }
}
