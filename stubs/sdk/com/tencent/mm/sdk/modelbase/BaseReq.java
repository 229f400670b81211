// Stand-in for the WeChat SDK (billing, no WeChat here): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
