/*
 * Shows a paged list of college-consulting entries from the server's
 * getYuanXiaoZiXunUniversityList action, with extra request parameters supplied by the launching
 * intent. Pull-down reloads page 1 and pull-up appends the next page, both through GetDataTask
 * into getYuanXiaoZiXunUniversityList, which sends an empty query text. Each reply replaces or
 * extends the entities list that the adapter shares, and pageIndex moves only on success. Pending
 * requests are cancelled by tag when a new one starts and when the activity is destroyed.
 */
package com.ralteto.flygaokao.exam.informationService.CollegeCounseling;

import com.ralteto.flygaokao.AppConfig;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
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
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.exam.adapter.CollegeCounselingAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 院校咨询
 */
public class CollegeCounselingItemActivity extends BaseActivity {
    private PullToRefreshListView mPullToRefreshListView;
    private CollegeCounselingAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place, followed by
     * notifyDataSetChanged.
     */
    private List<InformationEntity> entities = new ArrayList<InformationEntity>();   //定义初始化集合

    private ListView actualListView;
    /**
     * Extra parameter string from the "param" extra, merged into every request by
     * AppUtils.addParams.
     */
    private String param = "";
    /**
     * Used as both the server action and the Volley tag for cancelling.
     */
    private final String YXZXUniversityList = "getYuanXiaoZiXunUniversityList";
    /**
     * Last page received; it stays unchanged when a request fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collegecounseling_item_layout);
        // Assumes the launch intent carries extras; with none, getExtras returns null and the
        // getInt call throws.
        Bundle bundle = getIntent().getExtras();
        bundle.getInt("id");
        param = bundle.getString("param");
        initView();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.collegeCounseling_list);
        // BOTH lets pull-down and pull-up each start their own GetDataTask.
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
        actualListView = mPullToRefreshListView.getRefreshableView();
        adapter = new CollegeCounselingAdapter(this, entities, mPullToRefreshListView);
        actualListView.setAdapter(adapter);
    }


    /**
     * 获取院校咨询
     */
     public void getYuanXiaoZiXunUniversityList(final boolean isMore, final String queryText) {
        String strURL = AppUtils.getURL(context);
        // Same paging rule as the list screen: with pageIndex 2, a load-more asks for page 3 and
        // stores 3 only on success.
        final int requestPage = isMore ? pageIndex + 1 : 1;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("院校咨询详细" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    if (json.isSuccess()) {
                        // A fresh load drops old rows before adding the reply's data; a load-more
                        // keeps them.
                        if (!isMore){
                            entities.clear();
                        }
                        pageIndex = requestPage;
                        entities.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(json);
                    }
                    AppUtils.showToastMessage(CollegeCounselingItemActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try block, so the pull indicator stops even when the reply fails to
                // parse.
                mPullToRefreshListView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors only end the pull indicator; no message is shown and the list is
                // left as it was.
                mPullToRefreshListView.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = AppUtils.getDefaultParams(CollegeCounselingItemActivity.this);
                // 添加相应的参数
                params.put("action", YXZXUniversityList);
                //参数
                params.put("pageIndex", requestPage + "");
                params.put("queryText", queryText);
                // Applied after the fixed keys, so what addParams writes from param is added last.
                AppUtils.addParams(params,param);
                AppUtils.printUrlWithParams(params, context); // 打印参数
                return params;
            }
        };

        stringRequest.setTag(YXZXUniversityList);
        // Timeout and retry count come from AppConfig instead of Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES, 1.0f));
        // Only the newest request with this tag stays queued, so a reload supersedes a pending
        // load-more.
        MyApplication.getHttpQueues().cancelAll(YXZXUniversityList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so its callbacks are not delivered to this finished
        // activity's views.
        MyApplication.getHttpQueues().cancelAll(YXZXUniversityList);
    }

    /**
     * Performs no background work; it only moves the load call into onPostExecute on the UI thread
     * after a pull.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... arg0) {

            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore){
                getYuanXiaoZiXunUniversityList(false, "");  //获取院校资讯详细
            }else {
                getYuanXiaoZiXunUniversityList(true, "");  //获取院校资讯详细
            }
            super.onPostExecute(result);
        }
    }

}
