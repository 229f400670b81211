/*
 * Shows the signed-in user's favourited lecture videos as a paged list, with pull-to-refresh at
 * both ends. Both pulls, the empty-state reload button and a click on the null layout call
 * getAccountFavorite, the first load coming from the first onResume. It sends a Volley POST. On
 * success it replaces the shared videoEntities list for page 1 or appends to it for a later page,
 * then notifies the adapter. pageIndex records the last page that loaded successfully.
 */
package com.ralteto.flygaokao.lectureroom;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import com.ralteto.flygaokao.exam.adapter.BarmaxLectureAdapter;
import com.ralteto.flygaokao.exam.entity.VideoEntity;
import com.ralteto.flygaokao.json.VideoJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description ：我的百大讲堂
 */
public class BarmaxLectureCollect extends SecondActivity implements View.OnClickListener {
    private PullToRefreshListView refreshListView;
    private BarmaxLectureAdapter bAdapter;
    private List<VideoEntity> videoEntities = new ArrayList<VideoEntity>();
    private CustomTitleBarBackControl titleBar;

    private final String GET_VideoList = "getVideoList";
    /**
     * Number of the last page that loaded successfully; getAccountFavorite reads it to work out
     * the next page for a pull-up.
     */
    private int pageIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myshoucangitem_zixun_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        titleBar = (CustomTitleBarBackControl) findViewById(R.id.myShouCang_item_titleBar);
        refreshListView = (PullToRefreshListView) findViewById(R.id.myShouCangItem3_list);

        // getExtras() must not be null here, so the launching Intent has to carry extras; if it
        // has no "title" the fixed default is shown.
        String title = getIntent().getExtras().getString("title", "百大讲堂");
        if (title == null) {
            title = "百大讲堂";
        }
        titleBar.setTitleBackTextViewText(title);
        titleBar.setOnTitleBarBackListenClick(this);

        // BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new GetDataTask(false)
                                .execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new GetDataTask(true)
                                .execute();
                    }
                });

        ListView listView = refreshListView.getRefreshableView();
        // The adapter holds the same list instance that getAccountFavorite clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        bAdapter = new BarmaxLectureAdapter(this, videoEntities, refreshListView);
        listView.setAdapter(bAdapter);
        no_Data.setReloadBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_Data.setVisibility(View.GONE);
                new GetDataTask(false)
                        .execute();
            }
        });
    }
    /**
     * Guards the first load so that later returns to this screen keep the list already shown.
     */
    private boolean isFrist = true;
    @Override
    protected void onResume() {
        super.onResume();
        if(isFrist) {
            dialogCount=1;
            startLoading();
            getAccountFavorite(false);
            isFrist =false;
        }
    }

    public void getAccountFavorite(final boolean isMore){
        String strURL = AppUtils.getURL(context);
        // Fixed at call time so the request and its response use the same page: with pageIndex 2,
        // a pull-up asks for 3 and a refresh asks for 1.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug("我收藏的百大讲堂列表="+response);
                            Gson gson = new Gson();
                            VideoJson vJsson = gson.fromJson(response, VideoJson.class);
                            if(vJsson.isSuccess()){//请求成功的操作
                                // pageIndex only advances on success, so a failed pull-up with
                                // pageIndex 2 leaves it at 2 and the next pull-up asks for page 3
                                // again.
                                pageIndex = requestPage;
                                // A first-page load replaces the list, while a later page is
                                // appended to it.
                                if(!isMore)videoEntities.clear();
                                videoEntities.addAll(vJsson.getData());
                                bAdapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){ e.printStackTrace(); }
                        refreshListView.onRefreshComplete();
                        finishLoading();
                        hideLoading();
                        // The empty-state view is driven by the list size after the response,
                        // whether or not it succeeded.
                        isHaveData(videoEntities.size() > 0);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Receives whether some data is already on screen.
                isToast(videoEntities.size() > 0);
                refreshListView.onRefreshComplete();
                finishLoading();
                isHaveData(videoEntities.size() > 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = AppUtils.getDefaultParams(BarmaxLectureCollect.this);
                map.put("action", GET_VideoList);
                map.put("pageIndex", ""+requestPage);
                // The page size is set very high, so one page normally holds the whole favourites
                // list.
                map.put("top", "10000");
                // Limits the shared video list action to the current user's favourites.
                map.put("isOnlyShowMyFavorite", "true");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag(GET_VideoList + "BDJT");
        // Cancels any request still pending with the same tag before queuing this one, so the
        // response of an earlier pull cannot overwrite a newer one.
        MyApplication.getHttpQueues().cancelAll(GET_VideoList + "BDJT");
        MyApplication.getHttpQueues().add(stringRequest);
    }
    /**
     * Has no background work of its own: doInBackground returns an empty array and onPostExecute
     * starts the request on the UI thread, so the call is made after the refresh callback has
     * returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;
        public GetDataTask(boolean isMore){
            this.isMore=isMore;
        }
        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }
        @Override
        protected void onPostExecute(String[] result) {
            if(!isMore){
                getAccountFavorite(false);
            }else {
                getAccountFavorite(true);
            }
            super.onPostExecute(result);
        }
    }
    /**
     * 监听控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the null layout reloads the first page.
            case R.id.null_layout:
                getAccountFavorite(false);
                break;
            default:
                break;
        }
    }
}
