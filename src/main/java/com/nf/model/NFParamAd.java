package com.nf.model;

/**
 * One ad unit of the "Admob" config: unit id, low-price unit id and start delay in seconds.
 */
public class NFParamAd extends ModelBase {
    public String Value;
    public String LowValue;
    public int Delay;
}
