/*
 * Loads the batch control line table once when the screen opens. It shows the table in a ListView
 * under an inflated header, or an empty-state image when the server returns no rows. fechData
 * posts the getPiCiKongZhiXian action. Its listener replaces the list with the server data, builds
 * a new adapter over it and switches visibility. There is no refresh or paging, so the data stays
 * as first loaded until the activity is recreated.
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
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.adapter.BatchcontrolAdapter;
import com.ralteto.flygaokao.exam.entity.BacthcontrolEntity;
import com.ralteto.flygaokao.json.BatchControlJson;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 批次控制线
 */
public class BatchcontrolActivity extends BaseActivity implements View.OnClickListener{
    private ListView mshowcontent;
    private BatchcontrolAdapter adapter;
    private List<BacthcontrolEntity>list=new ArrayList<BacthcontrolEntity>();
    private TextView mbatchTitle;//批次title
    private ImageView mNodaImage;//空布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_batchcontrol);
        super.onCreate(savedInstanceState);
        // The request is queued before initView, but its response is delivered later on the main
        // thread, after initView has found the views the listener uses and added the header.
        fechData();
        initView();
    }
    private void initView(){
        mshowcontent= (ListView) findViewById(R.id.showContent);
        View view=LayoutInflater.from(this).inflate(R.layout.batch_title,null);
        mbatchTitle= (TextView) view.findViewById(R.id.batchTitle);
        // The header is added here, before the response sets an adapter, which older ListView
        // versions require.
        mshowcontent.addHeaderView(view);
        mNodaImage= (ImageView) findViewById(R.id.batchNodata_image);
    }

    private void fechData() {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            BatchControlJson json = gson.fromJson(response, BatchControlJson.class);
                            if(json.isSuccess()){
                                // Each successful response replaces the list and the adapter
                                // outright rather than updating them in place. An empty list hides
                                // the ListView and shows the no-data image.
                                list= json.getData();
                                adapter = new BatchcontrolAdapter(BatchcontrolActivity.this,list);
                                mshowcontent.setAdapter(adapter);
                                if (list.size()>0){
                                    mshowcontent.setVisibility(View.VISIBLE);
                                    mNodaImage.setVisibility(View.GONE);
                                }else {
                                    mshowcontent.setVisibility(View.GONE);
                                    mNodaImage.setVisibility(View.VISIBLE);
                                }

                            }else{
                                handleJsonCode(json);
                            }
                            // The server message is shown whether or not the response succeeded;
                            // if parsing throws, no message appears and the error is only logged.
                            AppUtils.showToastMessage(BatchcontrolActivity.this,json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure leaves the view as it was and only shows a fixed
                        // toast.
                        ToastMessage.getInstance().showToast(BatchcontrolActivity.this, "网络异常");
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(BatchcontrolActivity.this);
                map.put("action", "getPiCiKongZhiXian");
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // Cancelling by tag first drops any earlier request with this tag that hasn't been
        // answered, so only the newest response is delivered.
        stringRequest.setTag("COMMON_URLbathch");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLbathch");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {

    }
}
