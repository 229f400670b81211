/*
 * Lists live classes page by page. onCreate queues the first page, and pull-down and pull-up
 * gestures go through getDataTask into fechData, which asks for page 1 or for the page after the
 * last one received. A successful reply replaces or extends the entities list that backs the
 * adapter, and only then does pageIndex advance. All page requests share one Volley tag, so a new
 * request cancels any that is still pending.
 */
package com.ralteto.flygaokao.study;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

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
import com.ralteto.flygaokao.study.adapter.LiveClassListAdapter;
import com.ralteto.flygaokao.study.entity.LiveClassListEntity;
import com.ralteto.flygaokao.study.json.LiveClassListJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FUNCTION: <br>
 *     *   直播课堂列表<br>
 */
public class LiveClassListActivity extends SecondActivity {
    private PullToRefreshListView mBoshuOpoShow;
    private List<LiveClassListEntity> entities = new ArrayList<LiveClassListEntity>();
    private CustomTitleBarBackControl titleBarBackControl;

    private LiveClassListAdapter adapter;
    /**
     * The last page number that arrived successfully. It is 1 at start, matching the first request
     * from onCreate.
     */
    private int pageIndex = 1;

    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boshuopodetail);
        super.onCreate(savedInstanceState);
        // Only queues the request. Volley delivers responses on the main thread after onCreate has
        // returned, so initView has already set the list and adapter by then.
        fechData(false);
        initView();
    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.BoshuOpo_titleBar);
        titleBarBackControl.setTitleBackTextViewText("直播课堂");
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        mBoshuOpoShow = (PullToRefreshListView) findViewById(R.id.BoshuOpoShow);
        mBoshuOpoShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                new getDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                new getDataTask(true).execute();
            }
        });

        adapter = new LiveClassListAdapter(this, entities);
        // The adapter wraps the same entities list that fechData clears and appends to in place
        // before calling notifyDataSetChanged.
        mBoshuOpoShow.setAdapter(adapter);
    }

    /**
     * fechData is called from onPreExecute on the main thread, and the background step returns an
     * empty array, so the task only serves to start the request.
     */
    private class getDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public getDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            return new String[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fechData(isMore);
        }
    }

    /**
     * 获取直播课堂列表
     */
    private void fechData(final boolean ismore) {
        String strURL = AppUtils.getURL(context);
        // For example, after pages 1 to 3 have loaded, a pull-up asks for 4 and a pull-down asks
        // for 1.
        final int requestPage = ismore ? pageIndex + 1 : 1;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    //将JSON格式报文转换为Java对象
                    LogUtils.logDebug(response);
                    Gson gson = new Gson();
                    LiveClassListJson json = gson.fromJson(response, LiveClassListJson.class);
                    if (json.isSuccess()) {
                        // Set only on success, so a failed load-more leaves pageIndex unchanged
                        // and the next pull-up asks for the same page again.
                        pageIndex = requestPage;
                        if (!ismore) {
                            entities.clear();
                        }
                        // A null data field makes addAll throw. The catch swallows the exception,
                        // and the list keeps its previous rows.
                        entities.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(json); //处理业务异常
                    }

                    AppUtils.showToastMessage(LiveClassListActivity.this, json.getMessage());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch, so the pull animation ends even when parsing or binding
                // throws.
                mBoshuOpoShow.onRefreshComplete();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastMessage.getInstance().showToast(LiveClassListActivity.this, getString(R.string.network_error_toast));
                if (mBoshuOpoShow != null) {
                    mBoshuOpoShow.onRefreshComplete();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(LiveClassListActivity.this);
                // pageIndex changes only when a page has arrived, not when Volley builds the body.
                // Example: refresh sends 1, then two load-mores send 2 and 3, and the next refresh
                // goes back to 1.

                map.put("action", "getVideoList");
                map.put("pageIndex", "" + requestPage);
                map.put("tagName", "测试");

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };


        // Because every page request shares this tag, a pull-down while a pull-up is still pending
        // cancels the pull-up. A cancelled request gets no callbacks, so only the latest request
        // ends the refresh.
        stringRequest.setTag("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().add(stringRequest);
    }
}
