package com.ralteto.flygaokao.json;

import android.content.Context;

import com.ralteto.flygaokao.view.ToastMessage;

/**
 * Envelope shared by every server answer. The flag is read from "status" (as the raw
 * JSONObject readers do): AppintmentJson and MoNiJson declare their own "isSuccess".
 */
public class DefaultJson {

    private boolean status;
    private String code = "";
    private String message = "";
    private String helpPhysicsPath = "";
    private String notice = "";
    // Only the mobile-subscription check (getIsCmcc) answers these.
    private String isCmcc = "";
    private String line1 = "";
    private String line2 = "";

    public boolean isSuccess() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getHelpPhysicsPath() {
        return helpPhysicsPath;
    }

    public String getNotice() {
        return notice;
    }

    public String getIsCmcc() {
        return isCmcc;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public void showToastMessage(Context context) {
        ToastMessage.getInstance().showToast(context, getMessage());
    }
}
