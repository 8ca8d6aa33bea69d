package com.nf.model;

/**
 * One scene of the "AdScene" config: place index and place name.
 */
public class NFParamIdx extends ModelBase {
    public int Idx;
    public String Value;
}
