/*
 * Shows a paged list of articles for a name passed in the intent, with pull-down to reload and
 * pull-up to load more. initView sets up the title, list and adapter, shows the loading indicator
 * and asks for page 1; pull gestures start GetDataTask, which calls getDocumenList once its empty
 * background step finishes. getDocumenList posts a getDocumentList request through the shared
 * Volley queue, and its listener rewrites the entities list that the adapter reads. pageIndex
 * holds the last page loaded successfully, and a no-data image replaces the list whenever that
 * list ends up empty.
 */
package com.ralteto.flygaokao.exam;

import com.ralteto.flygaokao.AppConfig;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.CollegeInformationAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
* 文章列表
* */
public class InformationActivity extends SecondActivity {

    //列表view
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Used both as the action sent to the server and as the request tag for cancelling.
     */
    private final String GET_DocumentList = "getDocumentList";
    //adapter
    private CollegeInformationAdapter adapter;
    // //第几页
    private int pageIndex = 1;

    private CustomTitleBarBackControl customTitleBarBackControl;
    //列表数据
    private List<InformationEntity> entities = new ArrayList<>();
    // 判断是否第一次进入
    private boolean isFirst = true;

    ImageView mInformationNodata_image;//没有数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_information);
        super.onCreate(savedInstanceState);

        initView();
    }


    private void initView() {
        // The title comes from the titleName extra; a missing or empty value falls back to the
        // string resource.
        String strTitle = getIntent().getStringExtra("titleName");
        if (strTitle == null || strTitle.length() == 0)
            strTitle = getResources().getString(R.string.collegeInformation);

        customTitleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Information_titleBar);
        customTitleBarBackControl.setTitleBackTextViewText(strTitle);
        customTitleBarBackControl.setOnTitleBarBackListenClick(this);
        customTitleBarBackControl.setTitleBackTextViewLeftVisible(true);

        mInformationNodata_image=(ImageView)findViewById(R.id.InformationNodata_image);//没有数据

        // pull list
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.Information_list);
        mPullToRefreshListView.setMode((PullToRefreshBase.Mode.BOTH));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                        @Override
                                                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                            new GetDataTask(false).execute();
                                                        }

                                                        @Override
                                                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                            new GetDataTask(true).execute();
                                                        }
                                                    }
        );
        ListView actualListView = mPullToRefreshListView.getRefreshableView();

        // The adapter is created once, before any data, and later responses only change entities
        // and call notifyDataSetChanged on it.
        adapter = new CollegeInformationAdapter(InformationActivity.this, entities, mPullToRefreshListView);
        actualListView.setAdapter(adapter);
        // The loading indicator shown here is hidden by whichever listener handles the first
        // response; page 1 is requested directly, not through GetDataTask.
        startLoading();
        getDocumenList(false);

    }

    public void getDocumenList(final boolean isMore) {

        String strURL = AppUtils.getURL(context);
        // Chosen once here and captured by both listeners and getParams, so the page sent and the
        // page stored on success are the same value even if pageIndex moves meanwhile.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("资讯列表" + response);
                    Gson gson = new Gson();
                    ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                    if (json.isSuccess()) {
                        pageIndex = requestPage;
                        // A reload replaces the list; a load-more appends the new page below the
                        // current entries.
                        if (!isMore) {
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        adapter.notifyDataSetChanged();


                        // An empty list hides the list view and shows the no-data image; any
                        // entries bring the list back.
                        if (entities.size() > 0) {
                            mPullToRefreshListView.setVisibility(View.VISIBLE);
                            mInformationNodata_image.setVisibility(View.GONE);

                        } else {

                            mPullToRefreshListView.setVisibility(View.GONE);
                            mInformationNodata_image.setVisibility(View.VISIBLE);

                        }

                    } else {
                        // Unsuccessful replies go to the inherited handleJsonCode and leave the
                        // list and page as they were.
                        handleJsonCode(json);
                    }
                    // The server's message is shown after both successful and unsuccessful
                    // replies.
                    AppUtils.showToastMessage(InformationActivity.this, json.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a parse exception as well, so the refresh animation and loading
                // indicator stop even then.
                mPullToRefreshListView.onRefreshComplete();
                hideLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshListView.onRefreshComplete();
                hideLoading();
                // A network failure is only logged; no message is shown, and the list and page are
                // kept.
                LogUtils.logDebug("错误日志" + error.toString());
            }


        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(InformationActivity.this);
                map.put("action", GET_DocumentList);
                // The page is chosen once per request and kept only on success. A refresh
                // sends 1, then each pull-up sends 2, 3 and so on.
                map.put("pageIndex", requestPage + "");
                // The content extra is read again on each request and sent as physicsName with
                // every page.
                map.put("physicsName",getIntent().getStringExtra("content"));
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };

        // 设置缓存标签
        stringRequest.setTag(GET_DocumentList);
        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.REQUEST_TIMEOUT, AppConfig.REQUEST_RETRIES,
                1.0f));
        // 取消之前的缓存
        MyApplication.getHttpQueues().cancelAll(GET_DocumentList);
        // The retry policy above uses a backoff multiplier of 1.0, with which Volley doubles the
        // timeout on each retry, so a timeout T is followed by 2T. Earlier requests with the same
        // tag are cancelled first, so only the newest delivers a response.
        MyApplication.getHttpQueues().add(stringRequest);
    }

    // 模拟加载第一页
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Whether this run loads the next page or reloads page 1.
         */
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // Nothing is done off the main thread; the result is ignored.
            return new String[]{};
        }

        @Override
        protected void onPostExecute(String[] result) {
            // onPostExecute runs on the main thread after the empty background step, and both
            // branches just pass isMore on to getDocumenList.
            if (!isMore) {

                getDocumenList(false);
            } else {
                getDocumenList(true);
            }
            super.onPostExecute(result);
        }

    }


}
