/*
 * Shows a pull-to-refresh list of information entries fetched page by page with a POST request
 * whose action is getDocumentList, plus extra parameters taken from the launching intent's "param"
 * extra. Both pull directions go through GetDataTask, which then calls getDocumenList on the main
 * thread. Pulling down reloads page 1 and replaces the rows, and pulling up asks for the next page
 * and appends it. The entities list is shared with the adapter, so it is changed in place and the
 * adapter is told afterwards. pageIndex moves forward only when a page has arrived.
 */
package com.ralteto.flygaokao.exam.CollegeInformation;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppConfig;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.chooseAddress.Util;
import com.ralteto.flygaokao.exam.adapter.CollegeInformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollegeInformationItenmActivity extends BaseActivity {
    /**
     * Backing list handed to the adapter at setup; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<InformationEntity> entities = new ArrayList<>();
    private PullToRefreshListView mPullToRefreshListView;
    private CollegeInformationAdapter adapter;
    /**
     * Serves both as the request's action value and as its Volley tag, which cancelAll uses before
     * each new request.
     */
    private final String GET_DocumentList = "getDocumentList";
    private String param = "";
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collegeinformation_item_layout);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        extras.getInt("id");
        param = extras.getString("param");
        initView();
    }

    private void initView() {
        progressDialog = Util.createLoadingDialog(this, "请稍等...", true, 0);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.collegeInformation_list);
        // BOTH enables the pull-down and pull-up gestures, which map to a refresh and to the next
        // page below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = mPullToRefreshListView.getRefreshableView();

        adapter = new CollegeInformationAdapter(CollegeInformationItenmActivity.this, entities, mPullToRefreshListView);
        actualListView.setAdapter(adapter);
    }

    /**
     * The background step does nothing and returns an empty array that onPostExecute ignores; the
     * request itself starts from onPostExecute on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {

            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                getDocumenList(false);
            } else {
                getDocumenList(true);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Last page received. Only a successful reply changes it.
     */
    private int pageIndex = 1;

    //获取高考资源
    public void getDocumenList(final boolean isMore) {
        // The reload button is rebound on each call; it shows a new loading dialog and always
        // fetches page 1, like a pull-down.
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = Util.createLoadingDialog(CollegeInformationItenmActivity.this, "请稍等...", true, 0);
                progressDialog.show();
                getDocumenList(false);
            }
        });
        String strURL = AppUtils.getURL(context);
        // Computed once per call and captured by both the listener and getParams, so a reply is
        // matched to the page it asked for: with pageIndex at 2, a pull-up asks for 3 while a
        // pull-down asks for 1.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    LogUtils.logDebug("高考资讯列表" + s);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(s, ExamNewsJson.class);
                    if (json.isSuccess()) {
                        pageIndex = requestPage;
                        // A refresh drops the old rows before adding page 1; a next-page reply
                        // appends after the existing rows.
                        if (!(isMore)) {
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(json);
                    }
                    // The server message is toasted whether the reply succeeded or not.
                    AppUtils.showToastMessage(CollegeInformationItenmActivity.this, json.getMessage());
                    // isHaveData gets false only when the list holds no rows after this reply, so
                    // a failed next page keeps earlier rows on screen.
                    isHaveData(entities.size() > 0);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try so the pull indicator is reset even when parsing the reply
                // throws.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPullToRefreshListView.onRefreshComplete();
                isHaveData(entities.size() > 0);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(CollegeInformationItenmActivity.this);
                map.put("action", GET_DocumentList);
                // The page moves only when a page has arrived, so a failed page is asked for again.
                // After a refresh sends 1, two pull-ups send 2 and then 3.
                map.put("pageIndex", "" + requestPage);
                AppUtils.addParams(map, param);
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_DocumentList);
        // Timeout and retry count come from AppConfig; by Volley's rule a backoff multiplier of
        // 1.0 adds the current timeout to itself on each retry, so a timeout of T becomes 2T, then
        // 4T.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        // Cancelling by tag first means a pull made while an earlier list request is pending
        // replaces it; Volley delivers nothing to a cancelled request's listeners.
        MyApplication.getHttpQueues().cancelAll(GET_DocumentList);
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
