package com.nf.google;

/**
 * The JSON payload of an "Empty" GooglePlayCore event: executeName names the action to run.
 */
public class CallData {
    public String executeName;
}
