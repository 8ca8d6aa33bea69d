package com.nf.ad;

import com.nf.model.ModelBase;

import java.util.List;

import u2.b_2;

/**
 * Idx and AdIdx are strings while AdType is an int. Deprecated fields still bind. FrequencyType
 * starts at 0.
 */
public class AdConfigData extends ModelBase {
    @b_2(name = "AdType")
    public int AdType;

    @b_2(name = "Idx")
    public String Idx;

    @b_2(name = "AdIdx")
    public String AdIdx;

    @b_2(name = "RefreshTime")
    public int RefreshTime;

    @b_2(name = "CpPlaceId")
    public String CpPlaceId;

    @b_2(name = "Status")
    public int Status;

    @b_2(name = "Value")
    public String Value;

    @b_2(name = "Total")
    public int Total;


    @b_2(name = "Evaluator")
    public String Evaluator;

    @b_2(name = "ConditionCode")
    public String ConditionCode;

    @Deprecated
    @b_2(name = "ConditionType")
    public int ConditionType;

    @Deprecated
    @b_2(name = "Conditions")
    public List<AdCondition> Conditions;

    @Deprecated
    @b_2(name = "Frequency")
    public int Frequency;

    @Deprecated
    @b_2(name = "FrequencyType")
    public int FrequencyType = 0;

    @b_2(name = "CdTime")
    public int CdTime;

    @b_2(name = "ProtectionTime")
    public int ProtectionTime;
}
