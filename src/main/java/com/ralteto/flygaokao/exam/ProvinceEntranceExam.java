/*
 * Lists the province joint-exam scores fetched with a POST that carries the action
 * getLianKaoScoreList and only the default parameters. initView wires the title bar and list and
 * inflates a header holding the student's name, exam number and admission ticket number, and then
 * onCreate calls fechResultData. A successful reply with rows attaches the header, fills it from
 * the reply's top-level fields, and binds the rows to a new adapter. An empty result or a parse
 * failure hides the list and shows the no-data image, and taps on rows go to onItemClick.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.ralteto.flygaokao.exam.adapter.ProvinceEntranceExamAdapter;
import com.ralteto.flygaokao.exam.entity.ProvinceEntity;
import com.ralteto.flygaokao.json.ProviceEntranceJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省联查成绩
 */
public class ProvinceEntranceExam extends SecondActivity implements AdapterView.OnItemClickListener{
    private ListView mlistview;
    private CustomTitleBarBackControl titleBarBackControl;
    private ProvinceEntranceExamAdapter adapter;
    private List<ProvinceEntity> entities=new ArrayList<ProvinceEntity>();
    private View headview;
    private TextView mname,mstudentId,mstudentzhunId;
    /**
     * Holds the last parsed reply; the response listener assigns it and reads the header fields
     * and the message from it.
     */
    private ProviceEntranceJson json;
    private ImageView mSchoolTestNodata_image;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schooltestscore);
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView because the response handler writes into the header views found
        // there.
        fechResultData();
    }
    private void initView() {

        titleBarBackControl= (CustomTitleBarBackControl) findViewById(R.id.SchoolTestScore_titleBar);
        titleBarBackControl.setTitleBackTextViewText("省联考成绩");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        mlistview= (ListView) findViewById(R.id.schoolTestlistview);
        // Once the header is attached, ListView counts it as position 0, so the first entry of
        // entities reaches onItemClick as position 1.
        mlistview.setOnItemClickListener(this);

        mSchoolTestNodata_image= (ImageView) findViewById(R.id.SchoolTestNodata_image);
        // Inflated without a parent and attached only when a reply has rows, so an empty result
        // shows no header.
        headview=LayoutInflater.from(this).inflate(R.layout.provinceexam_item,null);
        mname=(TextView) headview.findViewById(R.id.studentName);
        mstudentId=(TextView) headview.findViewById(R.id.student_Id);
        mstudentzhunId=(TextView) headview.findViewById(R.id.student_zhunId);
    }
    //    拉取查成绩结果
    private void fechResultData() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson=new Gson();
                            json=gson.fromJson(s,ProviceEntranceJson.class);
                            if(json.isSuccess()){
                                entities.clear();
                                // The list is cleared before the new rows are added, so each reply
                                // replaces what was shown.
                                entities.addAll(json.getData());
                                if(entities.size()>0){
                                // The header is attached before setAdapter, which older ListView
                                // versions require.
                                mlistview.addHeaderView(headview);
                                // The name, exam number and ticket number come from top-level
                                // fields xm, ksh and zkzh, not from any row.
                                mname.setText(json.getXm());
                                mstudentId.setText(json.getKsh());
                                mstudentzhunId.setText(json.getZkzh());
                                adapter=new ProvinceEntranceExamAdapter(ProvinceEntranceExam.this,entities);
                                mlistview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                mlistview.setVisibility(View.VISIBLE);
                                mSchoolTestNodata_image.setVisibility(View.GONE);
                                }else{
                                    mlistview.setVisibility(View.GONE);
                                    mSchoolTestNodata_image.setVisibility(View.VISIBLE);
                                }
                            }else{
                                handleJsonCode(json);
                            }
                            // Runs after either branch, so the server's message is toasted both on
                            // success and on failure.
                            AppUtils.showToastMessage(ProvinceEntranceExam.this,json.getMessage());
                        }catch (Exception e){
                            e.printStackTrace();
                            // Any exception hides the list and shows the no-data image, even if
                            // rows were already shown, and then shows the generic network error.
                            mlistview.setVisibility(View.GONE);
                            mSchoolTestNodata_image.setVisibility(View.VISIBLE);
                            ToastMessage.getInstance().showToast(
                                    ProvinceEntranceExam.this,
                                    getResources().getString(R.string.network_error_toast));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A transport error only toasts and leaves the list and image visibility
                        // as they were.
                        ToastMessage.getInstance().showToast(
                                ProvinceEntranceExam.this,
                                getResources().getString(R.string.network_error_toast));
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ProvinceEntranceExam.this);
                // Only the action is added to the defaults; no intent extras are sent, unlike the
                // detail screen, which merges a param string.
                map.put("action", "getLianKaoScoreList");
                AppUtils.printUrlWithParams(map, context);// 打印请求参数日志
                return map;
            }
        };
//        标记请求发送
        stringRequest.setTag("COMMON_URLchoseclass");
        // The tag is shared with ProvinceEntranceDetailsActivtiy, so cancelling it drops a pending
        // request from either screen in the app-wide queue.
        MyApplication.getHttpQueues().cancelAll(
                "COMMON_URLchoseclass");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
