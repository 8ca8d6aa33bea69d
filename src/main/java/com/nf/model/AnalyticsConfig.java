package com.nf.model;

/**
 * One analytics config of an event, as the remote config lists them (JSON objects in an array
 * under the event's key). The Firebase adapter adds ad revenue to the configs with Status 1 and
 * TimeType 103.
 */
public class AnalyticsConfig {
    public int Status;
    public int TimeType;
}
