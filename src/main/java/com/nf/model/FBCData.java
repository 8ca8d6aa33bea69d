package com.nf.model;

/**
 * One remote-config value: key, value and source (0 default, 1 local, 2 server, as
 * NFDebug.LogSource names them).
 */
public class FBCData extends ModelBase {
    public String mKey;
    public String mValue;
    public int mSource;
}
