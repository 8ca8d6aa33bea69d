package com.nf.analytics;

import com.alibaba.fastjson2.JSONObject;
import com.nf.adapter.NFBaseAdapter;
import com.nf.analytics.model.AnalyticsModel;

/**
 * Base of an attribution/analytics adapter (Singular, Pangle tracking ...): events in their
 * several forms and revenue.
 */
public abstract class AnalyticsBase extends NFBaseAdapter {

    public abstract void onEvent(JSONObject eventData);

    public abstract void onEvent(AnalyticsModel model);

    public abstract void onEvent(String event);

    public abstract void onEvent(String event, String key, String value);

    public abstract void onEvent(String event, org.json.JSONObject json);

    public abstract void onRevenue(String currency, double revenue, Object extdata);

    public abstract void onCustomRevenue(String event, String currency, double revenue, Object extdata);
}
