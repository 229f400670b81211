/*
 * Displays a fixed page of rules for a card-collecting event. It sets the title bar text and back
 * handling, then renders a hard-coded HTML string of paragraphs into a TextView.
 */
package com.ralteto.flygaokao.active;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

public class ExplainEmolumentActivity extends SecondActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, the same order MyEmolumentActivity uses.
        setContentView(R.layout.activity_explain_emolument);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        String title = "我的六禄";
        CustomTitleBarBackControl titleBar = (CustomTitleBarBackControl) findViewById(R.id.titleBar);
        // The activity itself is passed as the back listener, so the title bar's back control is
        // handled by what SecondActivity provides.
        titleBar.setOnTitleBarBackListenClick(this);
        titleBar.setTitleBackTextViewText(title);
        TextView explain_text = (TextView) findViewById(R.id.explain_context);
        // Ordinary spaces collapse when HTML is rendered, so each paragraph starts with eight
        // &nbsp; entities as an indent. The <br/> tags mark the line breaks.
        String text = "<html><body>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "高考临近，高考小秘书形象代言人小鹿为各位高三学子送“禄”啦！<br/>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "“禄”即为“录”，共有六张，分别为“超越禄”、“加油禄”、“自信禄”、“拼命禄”、“梦想禄”、“录取禄”。<br/>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "集齐六禄，高考必录。<br/>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "1.活动对象：2016年高考学子<br/>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "2.活动时间：2016年4月中旬至2016年8月中旬<br/>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "3.活动方式：活动期间成功邀请好友注册高考小秘书，即可获得一张“禄”卡，集齐六禄的同学可在小鹿这里领取开学大礼包哦~" + "</body></html>";

        // Html.fromHtml parses the markup into styled text, so the break tags become real line
        // breaks and the entities become non-collapsing spaces in the TextView.
        explain_text.setText(Html.fromHtml(text));
    }
}
