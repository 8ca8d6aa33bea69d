package com.nf.model;

import com.alibaba.fastjson2.JSON;

/**
 * Base of the data models. toString gives the model as JSON (public fields, transient ones left
 * out), which is the form the game receives.
 */
public class ModelBase {

    /**
     * Resets the model before it goes back to a pool. Models that hold state override it.
     */
    public void Clear() {
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
