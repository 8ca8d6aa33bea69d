/*
 * Deep link model whose fastjson2 keys match the field names: deferred flag, link and passthrough.
 */
package com.nf.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class DeepLinkData extends ModelBase {
    @JSONField(name = "mIsDeferred")
    public boolean mIsDeferred;
    @JSONField(name = "mDeeplink")
    public String mDeeplink;
    @JSONField(name = "mPassthrough")
    public String mPassthrough;
}
