/*
 * Opens the shared route database through RouteDatabase's singleton provider and exposes its two
 * DAOs as public fields for callers. The constructor also creates a RouteApi client from the
 * service registered under "edith" and a per-thread Gson holder.
 */
package com.sellafen.slytherin.biz_common.routecalculator;

import android.content.Context;

import com.sellafen.slytherin.biz_common.routecalculator.db.RouteDatabase;
import com.sellafen.slytherin.biz_common.routecalculator.net.RouteApi;
import com.google.gson.Gson;

import dao.RouteDao;
import dao.RoutePathDao;

import app.config.AppConfigHolder;

/**
 * 路线计算，持有路线数据库的 DAO
 */
public final class RouteCalculator {

    private static final String TAG = "COMMON" + '-' + "RouteCalculator";
    public final RouteDao routeDao;
    public final RoutePathDao routePathDao;

    /**
     * 初始化，加载数据库
     *
     * @param context context
     */
    public RouteCalculator(Context context) {
        // 初始化数据库
        routeDao = RouteDatabase.provider.getDatabase(context).routeDao();
        // Both calls reach the same database instance, since the provider builds it only once.
        routePathDao = RouteDatabase.provider.getDatabase(context).routePathDao();
        RouteApi api = AppConfigHolder.getService("edith").create(RouteApi.class);
        ThreadLocal<Gson> gsonHolder = new GsonHolder();
    }
}
