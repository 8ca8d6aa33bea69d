package com.nf.analytics.model;

import com.nf.model.ModelBase;

/**
 * An analytics record handed to the analytics adapters; eventType names what it is ("AdRevenue").
 */
public class AnalyticsModel extends ModelBase {
    public String eventType;
}
