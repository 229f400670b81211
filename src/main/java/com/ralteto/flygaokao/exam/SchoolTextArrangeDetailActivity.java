/*
 * Shows, as a list, the school-exam arrangements for the 科类 and school passed in the Intent.
 * onCreate builds the list with a header row, starts the loading state and sends one POST through
 * the shared Volley queue. The reply is parsed with Gson and appended to list, and then isHaveData
 * is told whether any row exists. Network errors, a failed server flag and parse failures all
 * reach isHaveData, with the loading state hidden.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.EncollmentPlanCodeAdapter;
import com.ralteto.flygaokao.exam.entity.EncollmentPlanDetailEntity;
import com.ralteto.flygaokao.json.EncollmentPlanDetailJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 校考安排详情
 */
public class SchoolTextArrangeDetailActivity extends SecondActivity {

    private EncollmentPlanCodeAdapter adapter;
    private CustomTitleBarBackControl titleBarBackControl;
    /**
     * Starts empty and is only appended to once per onCreate, so list.size() counts the rows from
     * this one reply.
     */
    private List<EncollmentPlanDetailEntity>list=new ArrayList<EncollmentPlanDetailEntity>();
    private ListView mSchoolArrangeListview;
    private TextView mone;
    private TextView mtwo;
    private TextView mthree;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_highscore);
        super.onCreate(savedInstanceState);
        initView();
        // initView must run before fechData because the callbacks use adapter, which initView
        // creates.
        startLoading();
        fechData();
    }

    /** Asks for the arrangements of the 科类 and school that the search screen passed on. */
    private void fechData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUtils.getURL(context), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoading();
                try {
                    EncollmentPlanDetailJson json = new Gson().fromJson(response, EncollmentPlanDetailJson.class);
                    if (json.isSuccess()) {
                        // If getData returns null, addAll throws, and the catch leaves list empty.
                        list.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A reply without success goes to SecondActivity's handleJsonCode, and
                        // list stays as it was.
                        handleJsonCode(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so a parse failure still reports the empty state. Example: a
                // reply with three rows gives isHaveData(true); an empty body gives
                // isHaveData(false).
                isHaveData(list.size() > 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // hideLoading is needed on this path as well, because the success path is never
                // reached; with no rows it reports no data.
                isHaveData(list.size() > 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "getXiaoKaoAnPai");
                // Both extras come from SchoolTextArrangeActivity, and keLei is "" when no 科类 was
                // chosen there.
                map.put("keLei", getIntent().getStringExtra("kelei"));
                map.put("yuanxiaoText", getIntent().getStringExtra("school"));
                return map;
            }
        };
        MyApplication.getHttpQueues().add(stringRequest);
    }

    private void initView(){
        titleBarBackControl= (CustomTitleBarBackControl) this.findViewById(R.id.highscore_titleBar);
        titleBarBackControl.setTitleBackTextViewText("校考报名查询");
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        mSchoolArrangeListview= (ListView) this.findViewById(R.id.Show_hight);

        // The row item layout is reused as the header, with its three columns given fixed titles.
        View view = LayoutInflater.from(this).inflate(R.layout.encollmentplancode_item, null);
        mone= (TextView) view.findViewById(R.id.theOne);
        mone.setText("院校名称");
        mtwo= (TextView) view.findViewById(R.id.theTwo);
        mtwo.setText("报名时间");
        mthree= (TextView) view.findViewById(R.id.theThree);
        mthree.setText("考试时间");
        // The header is added before setAdapter, which older ListView versions require.
        mSchoolArrangeListview.addHeaderView(view);
        adapter=new EncollmentPlanCodeAdapter(this,list);
        mSchoolArrangeListview.setAdapter(adapter);
    }
}
