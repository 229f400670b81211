/*
 * Lets the user pick a middle school in three steps and returns the school's name and id with
 * result code RESULT. One list, mshowChooseSchool, first shows the list loaded with action
 * getJiangxiCityList. After a tap, it shows the areas for that row, loaded with getArea. The value
 * flag records that the second step arrived, so the next tap loads schools into a second list,
 * mshowSchool, and swaps which list is visible. A school tap sets the result and finishes.
 * Requests for the first list and for schools each use their own fixed tag and cancel any pending
 * request with that tag.
 */
package com.ralteto.flygaokao.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.ralteto.flygaokao.my.Adapter.BindAreaAdapter;
import com.ralteto.flygaokao.my.Adapter.BindCityAdapter;
import com.ralteto.flygaokao.my.Entity.BindAreaEntity;
import com.ralteto.flygaokao.my.Entity.BindCityEntity;
import com.ralteto.flygaokao.my.Entity.ScoreEntity;
import com.ralteto.flygaokao.my.json.BindAreaJson;
import com.ralteto.flygaokao.my.json.BindCityJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseSchool extends SecondActivity implements AdapterView.OnItemClickListener {
    private CustomTitleBarBackControl titleBarBackControl;
    private BindAreaAdapter areaAdapter;
    private BindCityAdapter adapter;
    private ListView mshowSchool;
    private ListView mshowChooseSchool;
    private ImageView mNodaImage;
    /**
     * Result code sent back with the chosen school. It is public, static and not final.
     */
    public static int RESULT = 124;
    private List<BindCityEntity> entity = new ArrayList<>();// 绑定城市学校实体类
    int value = 0;    // value 为 1 时表示已请求区县列表，再点击则加载学校列表
    /**
     * Holds the rows now shown in mshowChooseSchool, first the initial list and then the areas.
     * Each successful response replaces it, so onItemClick positions always index the list on
     * screen.
     */
    private List<BindAreaEntity> areaEntities = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choseschool);
        initView();
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.chooseSchool_titleBar);
        titleBarBackControl.setTitleBackTextViewText(getString(R.string.ChoseSchool));
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        mshowChooseSchool = (ListView) findViewById(R.id.showChooseSchool);
        mshowChooseSchool.setOnItemClickListener(this);
        mNodaImage = (ImageView) findViewById(R.id.ChooseNodata_image);
        mshowSchool = (ListView) findViewById(R.id.ShowSchool);
        mshowSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position i matches entity because the adapter was built by copying entity in
                // order.
                intent.putExtra("schoolName", entity.get(i).getTitle());
                intent.putExtra("SchoolId", entity.get(i).getItemID());
                setResult(RESULT, intent);
                finish();
            }
        });
        // Starts on the area list with the school list hidden.
        mshowChooseSchool.setVisibility(View.VISIBLE);
        mshowSchool.setVisibility(View.GONE);
        fechDataCity("getJiangxiCityList", false, null);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 获取城市或区县列表
     */
    private void fechDataCity(final String action, final boolean isvalue, final String param) {
        // When isvalue is true it sends param as areaID, and on success it sets value to 1 so the
        // next tap loads schools. If that response fails or is unsuccessful, value stays 0 and the
        // shown rows stay the first list, so tapping again retries the same step.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        LogUtils.logDebug("city==" + result);
                        try {
                            Gson gson = new Gson();
                            BindAreaJson areaJson = gson.fromJson(result, BindAreaJson.class);
                            if (areaJson.isSuccess()) {
                                areaEntities = areaJson.getData();
                                areaAdapter = new BindAreaAdapter(ChooseSchool.this, areaEntities);
                                mshowChooseSchool.setAdapter(areaAdapter);
                                areaAdapter.notifyDataSetChanged();
                                // For example, tapping row 1 of the first list requests getArea
                                // with that row's areaID. On success the areas are shown and value
                                // is 1, so tapping an area row then calls fechDataArea with that
                                // area's ID.
                                if (isvalue) {
                                    value = 1;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError(error + "");
                        ToastMessage.getInstance().showToast(ChooseSchool.this, getResources().getString(R.string.network_error_toast));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(ChooseSchool.this);
                params.put("action", action);
                // value becomes 1 when the area response arrives, not when the area request builds
                // its params.
                if (isvalue) {
                    params.put("areaID", param);
                }
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        // Requests for the first list share this tag, and school requests use another one, so a
        // pending school request is not cancelled by a request for the first list.
        stringRequest.setTag("COMMON_URLchoseschoolCity");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseschoolCity");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // value is never reset to 0, so once the areas have loaded, every tap on this list loads
        // schools.
        if (value == 1) {
            fechDataArea(areaEntities.get(i).getAreaID());
        } else {
            fechDataCity("getArea", true, areaEntities.get(i).getAreaID());
        }
    }

    /**
     * 获取学校列表方法
     *
     * @param areaID 区域ID
     */
    private void fechDataArea(final String areaID) {
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug(response);
                    Gson gson = new Gson();
                    BindCityJson schoolJson = gson.fromJson(response, BindCityJson.class);
                    if (schoolJson.isSuccess()) {
                        // entity is replaced and not mutated, and the school-tap handler reads it
                        // by position.
                        entity = schoolJson.getData();
                        List<ScoreEntity> entity1 = new ArrayList<ScoreEntity>();
                        // Each BindCityEntity is copied into a List of ScoreEntity, which
                        // BindCityAdapter takes. Java generics do not let a List of BindCityEntity
                        // be passed where a List of ScoreEntity is expected.
                        for (int i = 0; i < entity.size(); i++) {
                            ScoreEntity item = entity.get(i);
                            entity1.add(item);
                        }
                        adapter = new BindCityAdapter(ChooseSchool.this, entity1);
                        mshowSchool.setAdapter(adapter);
                        // A non-empty result swaps in the school list. An empty one hides both
                        // lists and shows the no-data image.
                        if (entity1.size() > 0) {
                            mshowChooseSchool.setVisibility(View.GONE);
                            mshowSchool.setVisibility(View.VISIBLE);
                            mNodaImage.setVisibility(View.GONE);
                        } else {
                            mNodaImage.setVisibility(View.VISIBLE);
                            mshowChooseSchool.setVisibility(View.GONE);
                            mshowSchool.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only a toast is shown, and both lists keep their state.
                ToastMessage.getInstance().showToast(ChooseSchool.this, getResources().getString(R.string.network_error_toast));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(ChooseSchool.this);
                params.put("action", "getMiddleSchoolList");
                params.put("areaID", areaID);
                AppUtils.printUrlWithParams(params, context);
                return params;
            }
        };
        stringRequest.setTag("COMMON_URLchoseschoolarea");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLchoseschoolarea");
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
