/*
 * Per-ad configuration record that fastjson fills from JSON keys named like its fields, holding
 * type, index, refresh, cooldown and protection values plus condition data. Idx and AdIdx are
 * strings while AdType is an int. The deprecated fields are still mapped, so JSON carrying them
 * still fills them.
 */
package com.nf.ad;

import com.nf.model.ModelBase;

import java.util.List;

import com.alibaba.fastjson2.annotation.JSONField;

public class AdConfigData extends ModelBase {
    @JSONField(name = "AdType")
    public int AdType;

    @JSONField(name = "Idx")
    public String Idx;

    @JSONField(name = "AdIdx")
    public String AdIdx;

    @JSONField(name = "RefreshTime")
    public int RefreshTime;

    @JSONField(name = "CpPlaceId")
    public String CpPlaceId;

    @JSONField(name = "Status")
    public int Status;

    @JSONField(name = "Value")
    public String Value;

    @JSONField(name = "Total")
    public int Total;


    @JSONField(name = "Evaluator")
    public String Evaluator;

    @JSONField(name = "ConditionCode")
    public String ConditionCode;

    @Deprecated
    @JSONField(name = "ConditionType")
    public int ConditionType;

    @Deprecated
    @JSONField(name = "Conditions")
    public List<AdCondition> Conditions;

    @Deprecated
    @JSONField(name = "Frequency")
    public int Frequency;

    @Deprecated
    @JSONField(name = "FrequencyType")
    public int FrequencyType = 0;

    @JSONField(name = "CdTime")
    public int CdTime;

    @JSONField(name = "ProtectionTime")
    public int ProtectionTime;
}
