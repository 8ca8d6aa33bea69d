package com.nf.pay;

import com.alibaba.fastjson2.annotation.JSONField;
import com.nf.model.ModelBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of pay data sent to the game: mType 1 product details, 2 valid subscriptions.
 */
public class NFPayList extends ModelBase {
    @JSONField(name = "mType")
    public int mType;

    @JSONField(name = "mValue")
    public List<NFPayData> mValue = new ArrayList<>();

    public void addData(NFPayData payData) {
        mValue.add(payData);
    }

    public int size() {
        return mValue.size();
    }
}
