/*
 * Shows a paged news list for one tag name in a pull-to-refresh list that works in both
 * directions. Pulling down reloads page 1 and replaces the list. Pulling up asks for the page
 * after the last one received and appends it. Both pulls go through GetDataTask to getDocumenList,
 * which posts the request and updates the shared entities list that the adapter displays.
 * pageIndex changes only when a page arrives.
 */
package com.ralteto.flygaokao.exam.CollegeInformation;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.CollegeInformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollegeInformationDetailActivity extends SecondActivity {

    private CustomTitleBarBackControl collegeInformationDetail_titleBar;//标题
    private CollegeInformationAdapter adapter;
    private PullToRefreshListView collegeInformationDetail_list;
    /**
     * Last page received; a pull up requests the page after this one.
     */
    private int pageIndex = 1; //当前页
    /**
     * Backing list shared with the adapter; it is changed only in the success callback, which then
     * notifies the adapter.
     */
    private List<InformationEntity> entities = new ArrayList<>();

    /**
     * Serves as both the server action name and the Volley tag used to cancel the previous list
     * request.
     */
    private final String GET_DocumentList = "getDocumentList";
    private String tagName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collegeinformationdetail_layout);
        super.onCreate(savedInstanceState);
        // May be absent. The title then falls back to the default string, and the request sends
        // an empty tagName.
        tagName = getIntent().getStringExtra("tagName");
        if (tagName == null) tagName = "";
        initView();
        getDocumenList(false);
    }

    private void initView() {
        collegeInformationDetail_titleBar = (CustomTitleBarBackControl) findViewById(R.id.collegeInformationDetail_titleBar);
        if (TextUtils.isEmpty(tagName))
            collegeInformationDetail_titleBar.setTitleBackTextViewText(getResources().getString(R.string.collegeInformation));
        else
            collegeInformationDetail_titleBar.setTitleBackTextViewText(tagName);
        collegeInformationDetail_titleBar.setOnTitleBarBackListenClick(this);
        collegeInformationDetail_titleBar.setTitleBackTextViewLeftVisible(true);
        collegeInformationDetail_list = (PullToRefreshListView) findViewById(R.id.collegeInformationDetail_list);
        // BOTH enables both pulls: down reloads from the first page and up loads the next page.
        collegeInformationDetail_list.setMode(PullToRefreshBase.Mode.BOTH);
        collegeInformationDetail_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });
        ListView actualListView = collegeInformationDetail_list.getRefreshableView();
        adapter = new CollegeInformationAdapter(this, entities, collegeInformationDetail_list);
        actualListView.setAdapter(adapter);

    }

    /**
     * 刷新时获取数据的任务
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[]{};
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (isMore == false) {
                getDocumenList(false);
            } else {
                getDocumenList(true);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 获取数据
     */
    public void getDocumenList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // Computed once per call and captured by both the request body and the success callback,
        // so the page that is stored matches the page that was sent.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("高考资讯列表" + response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response,ExamNewsJson.class);
                            if (json.isSuccess()) {
                                pageIndex = requestPage;
                                // A reload clears the list first, so page 1 replaces the old
                                // entries; a next-page load only appends.
                                if (isMore == false) entities.clear();
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                            } else
                                handleJsonCode(json);
                            AppUtils.showToastMessage(CollegeInformationDetailActivity.this, json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the pull indicator is reset even when
                        // parsing throws; the error callback below does the same.
                        collegeInformationDetail_list.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        collegeInformationDetail_list.onRefreshComplete();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(CollegeInformationDetailActivity.this);
                map.put("action", GET_DocumentList);
                // The page counter changes only when a page arrives, not when Volley builds the
                // request body. For example, from page 3 a pull up sends 4 and a pull
                // down sends 1.
                map.put("pageIndex", requestPage + "");
                map.put("tagName", tagName);
                AppUtils.printUrlWithParams(map, context);
                return map;

            }
        };
        stringRequest.setTag(GET_DocumentList);
        // A backoff multiplier of 1.0 keeps the timeout the same on every retry.
        RetryPolicy policy = new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Cancelling earlier list requests means a quick second pull overrides the first, whose
        // response is not delivered and so does not change pageIndex.
        MyApplication.getHttpQueues().cancelAll(GET_DocumentList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

}
