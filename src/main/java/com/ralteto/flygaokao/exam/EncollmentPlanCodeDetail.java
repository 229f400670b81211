/*
 * Shows a titled list with a header row inflated from encollmentplancode_item, and fills a list
 * with ten identical maps keyed one, two and three that hold fixed literal values.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.EncollmentPlanCodeAdapter;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncollmentPlanCodeDetail extends SecondActivity {
    private CustomTitleBarBackControl titleBarBackControl;
    private ListView mshow_Content;
    private EncollmentPlanCodeAdapter adapter;
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_encollmentplancodedetails);
        super.onCreate(savedInstanceState);
        initView();

        // Each pass adds a new map with the same three values, so the list ends with ten equal
        // entries.
        for (int i = 0; i < 10; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("one", "123");
            map.put("two", "北京大学");
            map.put("three", "25");
            list.add(map);
            mshow_Content.setAdapter(adapter);
        }
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.encollmentplancodedetails_titleBar);
        titleBarBackControl.setTitleBackTextViewText("招生计划查询");
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        mshow_Content = (ListView) findViewById(R.id.encollcodeshow_Content);
        View view = LayoutInflater.from(this).inflate(R.layout.encollmentplancode_item, null);
        // The header is added here, before onCreate first calls setAdapter; older Android versions
        // accept header views only before an adapter is set.
        mshow_Content.addHeaderView(view);
    }
}
