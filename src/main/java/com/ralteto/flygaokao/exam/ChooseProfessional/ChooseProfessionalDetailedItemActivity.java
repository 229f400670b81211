/*
 * Shows one tab of the major detail page by rendering the HTML string passed in the "string" extra
 * in a WebView.
 */
package com.ralteto.flygaokao.exam.ChooseProfessional;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralteto.flygaokao.R;

/**
 * 专业子页
 */
public class ChooseProfessionalDetailedItemActivity extends Activity {
    private WebView webview;
    private String string = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.professionaldetailed_item_layout);
        // The text comes from the hosting page, which passes one detail field per tab.
        string = getIntent().getExtras().getString("string");
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        webview = (WebView) findViewById(R.id.chooseProfessionalDetailedItem_txt);
        // The data is loaded as UTF-8 HTML with an empty base URL.
        webview.loadDataWithBaseURL("", this.string, "text/html", "UTF-8", "");
    }

}
