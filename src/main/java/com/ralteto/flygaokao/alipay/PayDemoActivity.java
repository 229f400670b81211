/*
 * Pays an order with Alipay. onCreate reads the order from the intent extras and shows it; the
 * button builds Alipay's order string and runs PayTask on a worker thread because the call blocks.
 * The result is posted to a Handler, where resultStatus is pulled out and passed, with the same
 * order extras and any type or entity, to PayFinishActivity, and this screen closes.
 */
package com.ralteto.flygaokao.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.io.Serializable;

/**
 * 支付宝支付: shows the order (extras commodityName, commodityBewrite, commodityMoney, outTradeNo,
 * and type/entity for expert orders); "确认支付" pays it with Alipay and hands Alipay's
 * resultStatus, with the order extras, to PayFinishActivity.
 */
public class PayDemoActivity extends SecondActivity implements View.OnClickListener {
    private static final int SDK_PAY_FLAG = 1;
    private String commodityName;
    private String commodityBewrite;
    private float commodityMoney;
    private String outTradeNo;
    private Button payBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, as SecondActivity expects.
        setContentView(R.layout.pay_main);
        super.onCreate(savedInstanceState);
        commodityName = getIntent().getStringExtra("commodityName");
        commodityBewrite = getIntent().getStringExtra("commodityBewrite");
        outTradeNo = getIntent().getStringExtra("outTradeNo");
        // Read as a plain Object so that either a String or a numeric extra works through
        // toString; for example "12.5" gives 12.5, shown as "12.50元".
        Object money = getIntent().getExtras() == null ? null : getIntent().getExtras().get("commodityMoney");
        try {
            commodityMoney = money == null ? 0 : Float.parseFloat(money.toString());
        } catch (NumberFormatException e) {
            // Unparsable or missing amounts become 0.
            commodityMoney = 0;
        }
        CustomTitleBarBackControl titleBar = (CustomTitleBarBackControl) findViewById(R.id.pay_titleBar);
        titleBar.setTitleBackTextViewText("支付宝支付");
        titleBar.setOnTitleBarBackListenClick(this);
        ((TextView) findViewById(R.id.pay_commodity_name)).setText(commodityName);
        ((TextView) findViewById(R.id.pay_commodity_bewrite)).setText(commodityBewrite);
        ((TextView) findViewById(R.id.pay_commodity_money)).setText(String.format("%.2f元", commodityMoney));
        payBtn = (Button) findViewById(R.id.pay_btn);
        payBtn.setBackgroundResource(AppUtils.getViewColorResources());
        payBtn.setOnClickListener(this);
    }

    /** Alipay's order string for this order, answered at AppConfig.getPayURL(). */
    private String getOrderInfo() {
        return "out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + commodityName + "\""
                + "&body=\"" + commodityBewrite + "\""
                + "&total_fee=\"" + String.format("%.2f", commodityMoney) + "\""
                + "&notify_url=\"" + AppConfig.getPayURL() + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    @Override
    public void onClick(View v) {
        // Disabled before the thread starts so a second tap cannot start a second payment; it is
        // not re-enabled, since the result finishes this screen.
        payBtn.setEnabled(false);
        final String orderInfo = getOrderInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until Alipay returns, which is why this runs on its own thread and not on
                // the UI thread.
                String result = new PayTask(PayDemoActivity.this).pay(orderInfo, true);
                // The handler was created on the UI thread, so handleMessage runs there and can
                // start the next activity.
                handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
            }
        }).start();
    }

    /**
     * Shared by the worker thread, which sends to it, and the UI thread, which handles the result.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            String resultStatus = getValue((String) msg.obj, "resultStatus");
            LogUtils.logDebug("支付宝支付结果 " + resultStatus);
            Intent intent = new Intent(PayDemoActivity.this, PayFinishActivity.class);
            intent.putExtra("commodityName", commodityName);
            intent.putExtra("commodityBewrite", commodityBewrite);
            // Passed as a float, the already-parsed amount, not the original extra.
            intent.putExtra("commodityMoney", commodityMoney);
            intent.putExtra("outTradeNo", outTradeNo);
            intent.putExtra("type", getIntent().getStringExtra("type"));
            Serializable entity = getIntent().getSerializableExtra("entity");
            // The entity extra is copied only when the caller gave one.
            if (entity != null) {
                intent.putExtra("entity", entity);
            }
            intent.putExtra("resultStatus", resultStatus);
            startActivity(intent);
            finish();
        }
    };

    /** The value in "key={value}" of Alipay's ';'-separated answer, "" when absent. */
    private static String getValue(String result, String key) {
        // A null result, or one without the key, gives "".
        if (result != null) {
            for (String part : result.split(";")) {
                if (part.startsWith(key + "={") && part.endsWith("}")) {
                    // key.length()+2 skips the key, '=' and '{', and the -1 drops the closing '}';
                    // "resultStatus={123}" gives "123".
                    return part.substring(key.length() + 2, part.length() - 1);
                }
            }
        }
        return "";
    }
}
