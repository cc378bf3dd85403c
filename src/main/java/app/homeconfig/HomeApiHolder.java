/*
 * Builds one HomeApi when the class first loads, from the service creator AppConfigHolder returns
 * for "edith", and keeps it in a static field.
 */
package app.homeconfig;

import com.sellafen.slytherin.biz_common.home.HomeApi;

import httpclient.ServiceCreator;

import java.util.HashMap;

import app.config.AppConfigHolder;

public final class HomeApiHolder {
    public static final HomeApi homeApi;

    static {
        HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
        homeApi = AppConfigHolder.getService("edith").create(HomeApi.class);
    }
}
