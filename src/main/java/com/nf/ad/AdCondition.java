package com.nf.ad;

import com.nf.model.ModelBase;

import u2.b_2;

/**
 * Each field binds to the key named in its annotation.
 */
public class AdCondition extends ModelBase {
    @b_2(name = "key")
    public String key;

    @b_2(name = "value")
    public int value;

    @b_2(name = "expression")
    public String expression;

    @b_2(name = "extra")
    public String extra;
}
