/*
 * Shows a pull-to-refresh list of recommended schools fetched from the server with the
 * getCommonLayout2 action and the physicsName held in strPhysicsName. The first onResume starts
 * the loading indicator and issues the request, and later resumes only hide the indicator once
 * successCount is positive. Every pull gesture goes through GetDataTask, which re-issues the same
 * request on the main thread. The Volley response is parsed with Gson into YuanXiaoJson and
 * replaces the contents of informationEntities, the list shared with InformationAdapter, so the
 * adapter is notified after each change.
 */
package com.ralteto.flygaokao.university;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.InformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.YuanXiaoJson;
import com.ralteto.flygaokao.view.CustomButton;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchSchoolActivity extends SecondActivity implements View.OnClickListener {
    private CustomButton searchSchool_back;
    private EditText searchSchool_txt;
    private TextView searchSchool_search;
    private PullToRefreshListView searchSchool_list;

    private LinearLayout searchSchool_layout2;
    private LinearLayout searchSchool_layout1;
    private InformationAdapter informationAdapter;
    /**
     * True until the first onResume has started the initial fetch; afterwards it keeps later
     * resumes from fetching again.
     */
    private boolean isFirst = true;

    /**
     * Backing list handed to InformationAdapter by reference in initView; it is only cleared and
     * refilled in place, never reassigned, so the adapter keeps seeing the same list.
     */
    private List<InformationEntity> informationEntities = new ArrayList<>();
    private Context context;
    private String strPhysicsName = "tuijianyuanxiao";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.searchschool_layout);
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            dialogCount = 1;// 初始化数据时，loading 数量为 1
            startLoading();
            getCommonLayout2();
            isFirst = false;
        } else {
            // successCount is inherited; once it is positive, a resume only hides the loading
            // indicator instead of fetching again.
            if (successCount > 0) {
                hideLoading();
            }
        }
    }

    private void initView() {
        // 返回
        searchSchool_back = (CustomButton) this.findViewById(R.id.searchSchool_back);
        searchSchool_back.setOnClickListener(this);
        searchSchool_txt = (EditText) this.findViewById(R.id.searchSchool_txt);
        searchSchool_search = (TextView) this.findViewById(R.id.searchSchool_search);
        searchSchool_search.setOnClickListener(this);
        searchSchool_list = (PullToRefreshListView) this.findViewById(R.id.searchSchool_list);
        // Only the pull-from-start gesture is enabled, and both refresh callbacks below run the
        // same full reload, as the list has no paging.
        searchSchool_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        searchSchool_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

        });
        // The adapter receives informationEntities itself, so later clear and addAll calls on that
        // list show up after notifyDataSetChanged.
        informationAdapter = new InformationAdapter(SearchSchoolActivity.this, informationEntities, searchSchool_list);
        searchSchool_list.setAdapter(informationAdapter);
    }

    private void getCommonLayout2() {
        // Builds a form POST whose parameters come from getParams; the response listener replaces
        // the list, and the error listener only reports the failure and leaves the previous rows
        // in place.
        String strURL = AppUtils.getURL(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("推荐你合适的院校=" + response);
                    Gson gson = new Gson();
                    YuanXiaoJson json = gson.fromJson(response, YuanXiaoJson.class);
                    AppUtils.showToastMessage(context, json.getMessage());
                    if (json.isSuccess()) {
                        // The list is replaced, not appended, so a refresh does not duplicate
                        // rows. If getData() is null, addAll throws after the clear, and the catch
                        // below refreshes the adapter and shows an error.
                        informationEntities.clear();
                        informationEntities.addAll(json.getData());
                        informationAdapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(json);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Notifying here keeps the adapter consistent with a list that may already
                    // have been cleared before the exception.
                    informationAdapter.notifyDataSetChanged();
                    ToastMessage.getInstance().showToast(context, getResources().getString(R.string.network_error_toast));
                }
                // Runs after a success, a server error code or a parse failure alike, so the
                // loading indicator and the pull header are released on every response.
                finishLoading(true);
                searchSchool_list.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String strError = getResources().getString(R.string.network_error_toast);
                ToastMessage.getInstance().showToast(context, strError);
                searchSchool_list.onRefreshComplete();
                finishLoading(true);
            }
        }) {
            // Volley calls this when it encodes the POST body; the default parameters are extended
            // with the action and physicsName.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "getCommonLayout2");
                map.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        stringRequest.setTag("COMMON_URLInformation" + strPhysicsName);// 设置Tag
        // Cancelling any earlier request with the same tag before adding this one means only the
        // latest fetch delivers a response, so rapid pulls do not apply stale results.
        MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation" + strPhysicsName);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Does no background work; its only effect is to call getCommonLayout2 on the main thread
     * after the refresh callback has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[]{};
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            getCommonLayout2();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when the inherited click() returns true, and only the back
        // button has a case.
        if (super.click()) {
            switch (v.getId()) {
                case R.id.searchSchool_back:
                    close();
                    break;
            }
        }
    }
}
