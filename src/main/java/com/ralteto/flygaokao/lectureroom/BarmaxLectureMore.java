/*
 * Shows one category of lecture videos in a pull-to-refresh list, where the list can be reloaded
 * from page 1 or extended with the next page. The intent extra "string" is split into a category,
 * which is sent to the server, and a short title, which picks the part of the response that is
 * shown. Pulls, the reload button and the first resume all go through getVideoList. It posts a
 * Volley request, cancelling any request still pending, and on success replaces or appends entries
 * in the list shared with the adapter. Each response then stops the refresh spinner and the
 * loading state and updates the empty-data view.
 */
package com.ralteto.flygaokao.lectureroom;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.BarmaxLectureAdapter;
import com.ralteto.flygaokao.exam.entity.VideoEntity;
import com.ralteto.flygaokao.json.VideoJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarmaxLectureMore extends SecondActivity implements OnClickListener {
    private CustomTitleBarBackControl titleBar;
    private PullToRefreshListView refreshListView;
    private BarmaxLectureAdapter bAdapter;
    private List<VideoEntity> videoEntities = new ArrayList<>();

    /**
     * Serves both as the "action" parameter and as the Volley request tag, so cancelAll on this
     * value drops any list request still pending.
     */
    private final String GET_VideoList = "getVideoList";
    /**
     * Last page loaded with success; it changes only in the success branch, so a failed load-more
     * asks for the same page again on the next pull-up.
     */
    private int pageIndex = 1;
    /**
     * Makes the first onResume the only one that fetches, so coming back to this screen keeps the
     * current list.
     */
    private boolean isFrist = true;
    private String category = "";
    /**
     * Only "最新视频" and "热点关注" add entries in the response handler; any other value, including the
     * default "无", leaves the list empty.
     */
    private String shortTitle = "";

    // 无数据时点击重新加载
    private OnClickListener reloadBtn = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The empty view is hidden before reloading page 1; the response or error handler
            // shows it again through isHaveData if the list is still empty.
            no_Data.setVisibility(View.GONE);
            getVideoList(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myshoucangitem_zixun_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        // Example: "数学-最新视频" gives category "数学" and shortTitle "最新视频"; a value with no dash gives
        // the whole text as category and "无" as shortTitle. getExtras() must not be null here.
        String[] titleParts = getIntent().getExtras().getString("string", "").split("-");
        category = titleParts[0] != null ? titleParts[0] : "";
        shortTitle = titleParts.length > 1 && titleParts[1] != null ? titleParts[1] : "无";

        titleBar = (CustomTitleBarBackControl) findViewById(R.id.myShouCang_item_titleBar);
        refreshListView = (PullToRefreshListView) findViewById(R.id.myShouCangItem3_list);
        titleBar.setTitleBackTextViewText((getIntent().getExtras().getString("title", "百大讲堂"))!=null?(getIntent().getExtras().getString("title", "百大讲堂")):"百大讲堂");
        titleBar.setOnTitleBarBackListenClick(BarmaxLectureMore.this);


        // BOTH lets a pull down reload page 1 and a pull up ask for the next page.
        refreshListView.setMode(Mode.BOTH);
        refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }
        });

        ListView listView = refreshListView.getRefreshableView();
        bAdapter = new BarmaxLectureAdapter(BarmaxLectureMore.this, videoEntities, refreshListView);
        listView.setAdapter(bAdapter);

        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        no_Data.setReloadBtnClickListener(reloadBtn);
    }

    /**
     * 异步刷新数据
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Chooses between a load-more (true) and a reload from page 1 (false) once the task
         * finishes.
         */
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {

            // No background work is done: the task only defers the getVideoList call to
            // onPostExecute on the main thread.
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                getVideoList(false);
            } else {
                getVideoList(true);
            }
            super.onPostExecute(result);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "百大讲堂");
        // Shows the loading state and fetches page 1 just once, then clears the flag.
        if (isFrist) {
            dialogCount = 1;
            startLoading();
            getVideoList(false);
            isFrist = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "百大讲堂");
    }

    public void getVideoList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // Example: with pageIndex 3, a load-more asks for page 4 and a refresh asks for page 1.
        // The value is final, so getParams and the success handler use the same page.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Listener<String>() {
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug("百大讲堂视频列表=" + response);
                    Gson gson = new Gson();
                    VideoJson json = gson.fromJson(response, VideoJson.class);
                    if (json.isSuccess()) {
                        // The page is committed only after a successful response. A failed page-4
                        // request leaves pageIndex at 3.
                        pageIndex = requestPage;
                        // A refresh replaces the list and a load-more appends to it. With two
                        // pages of 10, the list holds 20 entries.
                        if (!isMore) {
                            videoEntities.clear();
                        }

                        LogUtils.logDebug(category+"--"+shortTitle);

                        if (shortTitle.equals("最新视频")) {
                            videoEntities.addAll(json.getData());
                        } else if (shortTitle.equals("热点关注")) {
                            videoEntities.addAll(json.getTop());
                        }
                        bAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // A parse failure or a null result is logged and swallowed, so the cleanup
                    // below still runs.
                    e.printStackTrace();
                }
                // Runs after every response, success or not, so the pull spinner and the loading
                // state never stay on.
                refreshListView.onRefreshComplete();
                finishLoading();
                hideLoading();
                isHaveData(videoEntities.size() > 0 ? true : false);
            }
        }, new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Tells isToast whether items are already shown; then the same cleanup as for a
                // response runs.
                isToast(videoEntities.size() > 0 ? true : false);
                refreshListView.onRefreshComplete();
                finishLoading();
                isHaveData(videoEntities.size() > 0 ? true : false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Starts from the app-wide default parameters and adds the list query, including
                // the page computed above.
                Map<String, String> map = AppUtils.getDefaultParams(BarmaxLectureMore.this);
                map.put("action", GET_VideoList);
                map.put("pageIndex", "" + requestPage);
                map.put("top", "1000");
                map.put("category", category);
                map.put("isOnlyShowMyFavorite", "false");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // Cancelling by tag before adding means that only the latest call can change the list. For
        // example, a pull-down made during a load-more drops the load-more.
        stringRequest.setTag(GET_VideoList);
        MyApplication.getHttpQueues().cancelAll(GET_VideoList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.null_layout:
                getVideoList(false);
                break;
        }
    }
}
