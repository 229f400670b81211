// Stand-in for the WeChat SDK (billing, no WeChat here): WeChat's answer (errCode 0 paid, -2 cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;

    public abstract int getType();
}
