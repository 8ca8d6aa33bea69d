/*
 * fastjson data model for one condition, mapped from the JSON keys key, value, expression and
 * extra; AdConfigData holds a list of these.
 */
package com.nf.ad;

import com.nf.model.ModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

public class AdCondition extends ModelBase {
    @JSONField(name = "key")
    public String key;

    @JSONField(name = "value")
    public int value;

    @JSONField(name = "expression")
    public String expression;

    @JSONField(name = "extra")
    public String extra;
}
