package com.nf.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * One ad scene of the "AdScene" config: {"Value": place id, "Type": ad type}.
 */
public class NFAdSceneParam {
    @JSONField(name = "Value")
    public String palaceId;

    @JSONField(name = "Type")
    public int adType;
}
