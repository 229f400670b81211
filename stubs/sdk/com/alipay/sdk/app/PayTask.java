// Stand-in for the Alipay SDK (billing, no Alipay here): every payment is answered unpaid (resultStatus 6001, cancelled by the user), as Alipay would answer; only a test may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String payAnswer = "6001";

    /** For tests only: the resultStatus later payments are answered with ("9000" = paid). */
    public static void setPayAnswerForTest(String resultStatus) {
        payAnswer = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    /** Answers in Alipay's format: resultStatus={...};memo={...};result={...}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = payAnswer;
        boolean paid = "9000".equals(status);
        return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户中途取消") + "};result={"
                + (paid ? orderInfo : "") + "}";
    }
}
