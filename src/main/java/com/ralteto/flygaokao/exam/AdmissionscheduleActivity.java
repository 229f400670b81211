/*
 * On create it builds the title bar and list, shows the loading state and posts one request with
 * the action getLuQuJinDu. Gson parses the reply into AdmissionJson. On success its data replaces
 * the entities list the adapter renders; otherwise the code is passed to handleJsonCode and the
 * server message is shown as a toast. Every outcome ends by hiding the loading view and reporting
 * whether any rows exist, and the reload button repeats the same request.
 */
package com.ralteto.flygaokao.exam;

import android.os.Bundle;
import android.view.View;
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
import com.ralteto.flygaokao.exam.adapter.AdmissionAdapter;
import com.ralteto.flygaokao.exam.entity.AdmissionEntity;
import com.ralteto.flygaokao.json.AdmissionJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 录取进度: the admission timeline. Each stage shows its title (highlighted while current) and
 * links that open their own modules.
 */
public class AdmissionscheduleActivity extends SecondActivity {
    /**
     * Used both as the action parameter and as the Volley request tag.
     */
    private static final String GET_LuQuJinDu = "getLuQuJinDu";
    private CustomTitleBarBackControl titleBar;
    private ListView mlistView;
    private AdmissionAdapter adapter;
    /**
     * The one list the adapter is built on; it is cleared and refilled in place rather than
     * replaced, and the adapter is then notified.
     */
    private List<AdmissionEntity> entities = new ArrayList<AdmissionEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_admissionschedule);
        super.onCreate(savedInstanceState);
        initView();
        startLoading();
        fechData();
    }

    private void initView() {
        titleBar = (CustomTitleBarBackControl) findViewById(R.id.admissionschedule_titleBar);
        // A title passed in by the caller takes priority; null or empty falls back to the string
        // resource.
        String title = getIntent().getStringExtra("title");
        if (title == null || title.length() == 0) {
            title = getString(R.string.admissionschedule);
        }
        titleBar.setTitleBackTextViewText(title);
        titleBar.setOnTitleBarBackListenClick(this);
        mlistView = (ListView) findViewById(R.id.admissionschedule_list);
        adapter = new AdmissionAdapter(this, entities, this, null);
        mlistView.setAdapter(adapter);
        // Reload shows the loading state again and repeats the request; without no_Data there is
        // no retry button.
        if (no_Data != null) {
            no_Data.setReloadBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startLoading();
                    fechData();
                }
            });
        }
    }

    private void fechData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUtils.getURL(context),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logDebug("录取进度" + response);
                        try {
                            AdmissionJson json = new Gson().fromJson(response, AdmissionJson.class);
                            // Rows are replaced only on success, so a failed reply keeps what was
                            // shown before.
                            if (json.isSuccess()) {
                                entities.clear();
                                // A success with null data leaves the list empty, so the report
                                // below passes false.
                                if (json.getData() != null) {
                                    entities.addAll(json.getData());
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                handleJsonCode(json);
                                AppUtils.showToastMessage(AdmissionscheduleActivity.this, json.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                        // Passes true only when at least one row is held, whether it is fresh or
                        // left from an earlier load.
                        isHaveData(entities.size() > 0);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also keeps the earlier rows and reports their presence in the
                // same way.
                hideLoading();
                isHaveData(entities.size() > 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The default parameters from AppUtils plus the action; Volley calls this when it
                // sends the request, not when the request is created.
                Map<String, String> map = AppUtils.getDefaultParams(AdmissionscheduleActivity.this);
                map.put("action", GET_LuQuJinDu);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_LuQuJinDu);
        // Cancels any pending request with this tag first, so a quick reload does not deliver two
        // responses.
        MyApplication.getHttpQueues().cancelAll(GET_LuQuJinDu);
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
