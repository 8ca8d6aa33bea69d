package com.nf.model;

import annotation.FieldName;

public class DeepLinkData extends ModelBase {
    /**
     * The serialized field name matches the Java field name.
     */
    @FieldName(name = "mIsDeferred")
    public boolean mIsDeferred;
    @FieldName(name = "mDeeplink")
    public String mDeeplink;
    @FieldName(name = "mPassthrough")
    public String mPassthrough;
}
