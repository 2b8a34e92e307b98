/*
 * Sends WlbEvent records and gives other modules device identifiers and request header info, the
 * latter as an org.json JSONObject. Setup goes through init(Application), and registerActiveApiUrl
 * takes an endpoint address, just as the account service registers its APIs.
 */
package com.lib.service.services;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lib.service.data.WlbEvent;

import org.json.JSONObject;

/**
 * Statistics and device identity for the other modules (ARouter provider "/statistics/service").
 */
public interface IStatisticsService extends IProvider {
    /**
     * ARouter's own call does nothing: the app calls {@link #init(Application)} once privacy is
     * accepted.
     */
    @Override
    default void init(Context context) {
    }

    void init(Application application);

    JSONObject getHeaderInfo();

    void registerActiveApiUrl(String apiUrl);

    void sendEvent(WlbEvent event);

    void createHeaderInfoSync();

    int getFirstGetUidIsEmpty();

    void setFirstGetUidIsEmpty();

    String get50Uid();

    String getOaid();

    String getModel();

    String getAndroidId();

    String getBrand();

    String getResolution();

    void wlbUidLoop();
}
