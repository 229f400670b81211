/*
 * Shows one province joint-exam score breakdown, picked by an opaque "param" string from the
 * starting intent. initView reads the param, builds the title bar and list, inflates a header
 * holding the total score and rank, and then calls fechResultData. That sends a POST with the
 * action getLianKaoScoreDetail. A successful reply with rows attaches the header, fills it from
 * top-level fields of the reply, and binds the rows to a new adapter. An empty result, or a
 * failure when nothing has loaded yet, shows the no-data image in place of the list.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.ProvinceEntranceAdapter;
import com.ralteto.flygaokao.exam.entity.ProvinceentranceDetailsEntity;
import com.ralteto.flygaokao.json.ProvinceDetailJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省联查成绩
 */
public class ProvinceEntranceDetailsActivtiy extends SecondActivity{
    private ListView mlistview;
    private CustomTitleBarBackControl titleBarBackControl;
    private ProvinceEntranceAdapter adapter;
    private List<ProvinceentranceDetailsEntity> entitys=new ArrayList<ProvinceentranceDetailsEntity>();
    private View headview;
    private TextView mallScore,mpaiMing;
    /**
     * Holds the last parsed reply; it is assigned in the response listener and read there for the
     * header values and the message.
     */
    private ProvinceDetailJson json;
    private ImageView mNodaImage;

    /**
     * Set from the intent at the start of initView, before the request that reads it is queued.
     */
    private  String param="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schooltestscore);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        param=getIntent().getStringExtra("param");
        titleBarBackControl= (CustomTitleBarBackControl) findViewById(R.id.SchoolTestScore_titleBar);
        titleBarBackControl.setTitleBackTextViewText("省联考成绩");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        mlistview= (ListView) findViewById(R.id.schoolTestlistview);
        mNodaImage= (ImageView) findViewById(R.id.SchoolTestNodata_image);
        // Inflated without a parent and kept detached until a reply brings rows, so an empty
        // result shows no header.
        headview=LayoutInflater.from(this).inflate(R.layout.provincedetails_head,null);
        mallScore=(TextView) headview.findViewById(R.id.allScore);
        mpaiMing=(TextView) headview.findViewById(R.id.paiming);
        // The fetch starts only after the header views are found, because the response handler
        // writes into mallScore and mpaiMing.
        fechResultData();
    }

    //    拉取查成绩结果
    private void fechResultData() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            LogUtils.logDebug(s);
                            Gson gson=new Gson();
                            json=gson.fromJson(s,ProvinceDetailJson.class);
                            if(json.isSuccess()){
                                entitys.clear();
                                entitys.addAll(json.getData());
                                if(entitys.size()>0){
                                    // The header is attached before setAdapter, as older ListView
                                    // versions require.
                                    mlistview.addHeaderView(headview);
                                    // Total score and rank come from the reply's top-level zf and
                                    // pm fields, not from the rows.
                                    mallScore.setText(json.getZf());
                                    mpaiMing.setText(json.getPm());
                                    adapter=new ProvinceEntranceAdapter(ProvinceEntranceDetailsActivtiy.this,entitys);
                                    mlistview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // The list is revealed and the no-data image hidden only once
                                    // rows are bound.
                                    mlistview.setVisibility(View.VISIBLE);
                                    mNodaImage.setVisibility(View.GONE);
                                }else{
                                    mNodaImage.setVisibility(View.VISIBLE);
                                    mlistview.setVisibility(View.GONE);
                                }
                            }else{
                                handleJsonCode(json);
                            }
                            // Runs after either branch, so the server's message is toasted on
                            // success as well as on failure.
                            AppUtils.showToastMessage(ProvinceEntranceDetailsActivtiy.this,json.getMessage());
                        }catch (Exception e){
                            e.printStackTrace();
                            // If earlier rows are already shown they stay visible; only an empty
                            // list switches to the no-data image.
                            if(entitys.isEmpty()){
                                mNodaImage.setVisibility(View.VISIBLE);
                                mlistview.setVisibility(View.GONE);
                            }
                            ToastMessage.getInstance().showToast(
                            ProvinceEntranceDetailsActivtiy.this,
                            getResources().getString(R.string.network_error_toast));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A transport error only toasts and leaves the visible list or image
                        // unchanged.
                        ToastMessage.getInstance().showToast(
                        ProvinceEntranceDetailsActivtiy.this,
                        getResources().getString(R.string.network_error_toast));
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ProvinceEntranceDetailsActivtiy.this);
                map.put("action", "getLianKaoScoreDetail");
                // The opaque param string is merged into the default map by AppUtils after the
                // action key.
                AppUtils.addParams(map,param);
                AppUtils.printUrlWithParams(map, context);// 打印请求参数日志
                return map;
            }
        };
//        标记请求发送
        stringRequest.setTag("COMMON_URLchoseclass");
        // Cancelling this tag first drops any pending request with it in the shared queue;
        // ProvinceEntranceExam uses the same tag, so either screen's request can cancel the
        // other's.
        MyApplication.getHttpQueues().cancelAll(
                "COMMON_URLchoseclass");
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
