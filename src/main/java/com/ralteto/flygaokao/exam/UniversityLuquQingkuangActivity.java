/*
 * Loads one university's admission records, keyed by the universityID extra, and shows them in a
 * horizontal list with the school name taken from the first record. A single POST request fills
 * the entities list that the adapter reads. A non-empty result shows the content block, while an
 * empty or unparsable one shows the no-data image instead. The request is made only from onCreate,
 * with no refresh.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralteto.flygaokao.exam.adapter.UniversityLuQuQingKuangAdapter;
import com.ralteto.flygaokao.exam.entity.UniversityLuQuEntity;
import com.ralteto.flygaokao.json.UniversityLuQuJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.HorizontalListView;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniversityLuquQingkuangActivity extends SecondActivity{

	private CustomTitleBarBackControl titleBarBackControl;
	private HorizontalListView mshow;
	private UniversityLuQuQingKuangAdapter adapter;
	private ImageView mNodaImage;
	private TextView mSchool_Name;
	LinearLayout mbig_linearlayout_univer;
	
	/**
	 * The adapter is given this same list, so it is refilled in place rather than replaced.
	 */
	private List<UniversityLuQuEntity> entities = new ArrayList<UniversityLuQuEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.universityluqu_layout);
		// The request is queued before initView. Volley delivers the response later on the main
		// thread, once the views exist.
		fechData();
		initView();
	}
	private void initView() {
		titleBarBackControl=(CustomTitleBarBackControl) findViewById(R.id.University_titleBar);
		titleBarBackControl.setOnTitleBarBackListenClick(this);
		
		titleBarBackControl.setTitleBackTextViewText("院校历年分析");
		
		mshow = (HorizontalListView) findViewById(R.id.Universityhorizontallistview1);
		
		mSchool_Name = (TextView) findViewById(R.id.UniverSchoolName);
		mNodaImage = (ImageView) findViewById(R.id.univerNodata_image);
		mbig_linearlayout_univer = (LinearLayout) findViewById(R.id.big_linearlayout_univer);
		
		adapter = new UniversityLuQuQingKuangAdapter(this, entities);
		mshow.setAdapter(adapter);
	}
	
	
	private void fechData() { // 从服务端获取
        String strURL = AppUtils.getURL(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                	LogUtils.logDebug(response);
                	Gson gson = new Gson();
                	UniversityLuQuJson json = gson.fromJson(response, UniversityLuQuJson.class);
                	if (json.isSuccess()) {
                		// The list is cleared before adding, so a repeated load shows only the
                		// latest rows.
                		entities.clear();
                		entities.addAll(json.getData());
                		
                		if (entities.size() > 0) {
                			mbig_linearlayout_univer.setVisibility(View.VISIBLE);
                            mNodaImage.setVisibility(View.GONE);
                            // The heading uses the first record's yxmc. It is read only when the
                            // list has at least one row, so get(0) has an element here.
                            mSchool_Name.setText(entities.get(0).getYxmc()); 
                            adapter.notifyDataSetChanged();
                        } else {
                        	mNodaImage.setVisibility(View.VISIBLE);
                        	mbig_linearlayout_univer.setVisibility(View.GONE);
                        }
                    }else {
                        // Failure codes are handed to the base class, and the views keep their
                        // current state.
                        handleJsonCode(json);
                    }
                	
                	 // The server message is shown for every parsed response, whether it succeeded
                	 // or not.
                	 AppUtils.showToastMessage(UniversityLuquQingkuangActivity.this, json.getMessage());
                } catch (Exception e) {
                    // Any exception lands here, including a null result from Gson for an empty
                    // body. In that case the content is hidden and the no-data image appears along
                    // with the network toast.
                    e.printStackTrace();
                    mNodaImage.setVisibility(View.VISIBLE);
                    mbig_linearlayout_univer.setVisibility(View.GONE);
                    ToastMessage.getInstance().showToast(UniversityLuquQingkuangActivity.this, getString(R.string.network_error_toast));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A transport error only shows the toast; visibility is not changed on this path.
                ToastMessage.getInstance().showToast(UniversityLuquQingkuangActivity.this, getString(R.string.network_error_toast));
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(UniversityLuquQingkuangActivity.this);

                map.put("action", "getYuanXiaoLuQuQingKuang");
                map.put("universityID", getIntent().getStringExtra("universityID"));
                
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // This tag is used only by this screen, so starting this request cancels only an earlier
        // pending request from here.
        stringRequest.setTag("UniversityLuquQingkuangActivity");
        MyApplication.getHttpQueues().cancelAll("UniversityLuquQingkuangActivity");
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
