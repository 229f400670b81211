/*
 * Shows one category of lecture videos in a pull-to-refresh list, topped by an ad carousel. A
 * caller passes a category and physics name to getVideoListFirst, and only the first call starts
 * loading. Each getVideoList call sends two tagged Volley POSTs, one for ads and one for videos.
 * The video response rebuilds the shared videoEntities list with section header rows and refreshes
 * the adapter. Pull-down and the reload button both run getVideoList again, and each tag lets a
 * newer request cancel an older pending one.
 */
package com.ralteto.flygaokao.lectureroom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralteto.flygaokao.AppUtils;
import com.ralteto.flygaokao.LogUtils;
import com.ralteto.flygaokao.MyApplication;
import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.db.ExamAdDb;
import com.ralteto.flygaokao.exam.adapter.BarmaxLectureAdapter;
import com.ralteto.flygaokao.exam.entity.VideoEntity;
import com.ralteto.flygaokao.json.GetHomeADJson;
import com.ralteto.flygaokao.json.VideoJson;
import com.ralteto.flygaokao.my.view.AutoViewLinearlayout;
import com.ralteto.flygaokao.view.ActionActivity;
import com.ralteto.flygaokao.view.NoneDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity passes itself to AutoViewLinearlayout as both the context and the third argument;
 * its own onClick body is empty.
 */
public class LectureRoomItemActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private PullToRefreshListView mPullRefreshListView;

    private LinearLayout linearLayout;//viewPager布局
    private AutoViewLinearlayout autoViewLinearlayout;//轮播图片布局
    private BarmaxLectureAdapter barAdapter;//适配器
    private Animation animationIn;//进入动画特效
    private Animation animationOut;//退出动画特效
    private DisplayMetrics metric;
    private ExamAdDb adCtr;// 广告DB对象
    private List<ExamAdBean> listDataAD = new ArrayList<ExamAdBean>();// 广告数据

    private String strPhysicsName;
    /**
     * Used both as the request's action parameter and as its Volley tag, so cancelAll with this
     * value drops any pending video-list request.
     */
    private String GET_VideoList = "getVideoList";
    /**
     * Null until getVideoListFirst sets it, so the adapter first receives null in initInformation
     * and is updated later.
     */
    private String category;
    /**
     * This same list object is handed to the adapter, which is why responses clear and refill it
     * in place before notifyDataSetChanged.
     */
    private List<VideoEntity> videoEntities = new ArrayList<>();
    /**
     * Cleared after the first getVideoListFirst call, so later calls update the category and name
     * without fetching again.
     */
    private boolean isFirst = true;

    public static final int UPDATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.lecture_room_item_activity);
        super.onCreate(savedInstanceState);
        context = this;
        animationIn = AnimationUtils.loadAnimation(context, R.anim.push_up_in_y);
        animationOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out_y);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        // Runs before metric is filled; metric is only read later, when an ad response builds the
        // carousel at screen width.
        initInformation();
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        linearLayout = (LinearLayout) findViewById(R.id.main_viewPagerLayout);
        no_Data = (NoneDataView) findViewById(R.id.no_Data);
        // no_Data is the placeholder view; its reload button runs reloadBtn below.
        no_Data.setReloadBtnClickListener(reloadBtn);
    }

    private void initInformation() {
        final ActionActivity actionActivity = new ActionActivity(this, R.layout.lecture_room_head, null);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.PullToRefresh_list);
        // PULL_FROM_START enables only the pull-down gesture, so in this mode the pull-up callback
        // below is not reached.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask(true).execute();
            }

        });
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        actualListView.addHeaderView(actionActivity.getView());

        barAdapter = new BarmaxLectureAdapter(this, videoEntities, mPullRefreshListView);
        // category is still null here; getVideoListFirst sets the real value.
        barAdapter.setCategory(category);
        actualListView.setAdapter(barAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end calls use the same page name so the statistics service can pair them into
        // one visit.
        StatService.onPageStart(this, "百大讲堂");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "百大讲堂");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 删除Volley请求
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager" + strPhysicsName);
        MyApplication.getHttpQueues().cancelAll(GET_VideoList);
        MyApplication.getHttpQueues().cancelAll("COMMON_URLInformation");
    }

    /**
     * 查询本地广告数据
     */
    private void getLocalDataViewPager() {
        // Reads cached ads; the carousel is built only when the cache is non-empty, otherwise the
        // layout is left unchanged.
        adCtr = new ExamAdDb(context);
        listDataAD = adCtr.getBeans();
        if (listDataAD.size() > 0) {
            LogUtils.logDebug("home--history count=" + listDataAD.size());
            if (autoViewLinearlayout == null) {
                // Created once at full screen width, then reused through initialize on later
                // loads.
                autoViewLinearlayout = new AutoViewLinearlayout(this, metric.widthPixels, this, listDataAD);
            } else {
                autoViewLinearlayout.initialize(listDataAD);
            }
            // The carousel view is detached before being added again, since a view can have only
            // one parent.
            linearLayout.removeAllViews();
            linearLayout.addView(autoViewLinearlayout);
        }
    }

    /**
     * 获取广告数据接口
     */
    private void getJsonDataViewPager(final String strPhysicsName) {
        String strURL = AppUtils.getURL(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    LogUtils.logDebug("home-广告=" + response);
                    final Gson gson = new Gson();
                    final GetHomeADJson mHomeJsonBean = gson.fromJson(response, GetHomeADJson.class);
                    // The server message is toasted whether or not the call succeeded.
                    AppUtils.showToastMessage(LectureRoomItemActivity.this, mHomeJsonBean.getMessage());
                    if (mHomeJsonBean.isSuccess()) {
                        listDataAD.clear();
                        listDataAD.addAll(mHomeJsonBean.getData());
                        // Caching happens only if adCtr exists, and only getLocalDataViewPager
                        // creates it.
                        if (adCtr != null) {
                            adCtr.setBeans(listDataAD);
                            adCtr.saveAll();// 缓存网络数据
                        }
                        if (autoViewLinearlayout == null) {
                            autoViewLinearlayout = new AutoViewLinearlayout(LectureRoomItemActivity.this, metric.widthPixels,
                                    LectureRoomItemActivity.this, listDataAD);
                        } else {
                            autoViewLinearlayout.initialize(listDataAD);
                        }
                        linearLayout.removeAllViews();
                        linearLayout.addView(autoViewLinearlayout);
                    } else {
                        handleJsonCode(mHomeJsonBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = AppUtils.getDefaultParams(context);
                p.put("action", "getAD");
                p.put("physicsName", strPhysicsName);
                AppUtils.printUrlWithParams(p, context);
                return p;
            }
        };
        // 设置Volley请求标签
        stringRequest.setTag("COMMON_URLviewPager" + strPhysicsName);
        // 删除Volley请求
        MyApplication.getHttpQueues().cancelAll("COMMON_URLviewPager" + strPhysicsName);
        // The cancelAll just above uses the tag just set, dropping an older pending request for
        // the same physics name before this one is queued.
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Category and name are stored on every call. Only the first call fetches and shows the
     * loading state.
     */
    public void getVideoListFirst(String category, String strPhysicsName) {
        this.category = category;
        barAdapter.setCategory(category);
        this.strPhysicsName = strPhysicsName;
        if (isFirst) {
            getVideoList();
            startLoading();
            isFirst = false;
        }
    }

    /**
     * Sends the ad request first, then the video request. getParams reads category when Volley
     * builds the body, not when the request is created.
     */
    public void getVideoList() {
        LogUtils.logError(strPhysicsName);
        getJsonDataViewPager(strPhysicsName);
        String strURL = AppUtils.getURL(context);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    LogUtils.logDebug("视频列表=" + response);
                    final Gson gson = new Gson();
                    final VideoJson mJsonBean = gson.fromJson(response, VideoJson.class);
                    AppUtils.showToastMessage(LectureRoomItemActivity.this, mJsonBean.getMessage());
                    if (mJsonBean.isSuccess()) {
                        // The list is cleared before the size checks, so a success with no data
                        // and no top items leaves it empty and shows the no-data view.
                        videoEntities.clear();
                        if (mJsonBean.getData() != null && mJsonBean.getData().size() > 0) {
                            // Each non-empty section gets a header entity with itemType "1". For
                            // example, 3 data items and 2 top items give 7 entries, with headers
                            // at index 0 and index 4.
                            VideoEntity videoEntity = new VideoEntity();
                            videoEntity.setShortTitle("最新视频");
                            videoEntity.setItemType("1");
                            videoEntities.add(videoEntity);
                            videoEntities.addAll(mJsonBean.getData());
                        }
                        if (mJsonBean.getTop() != null && mJsonBean.getTop().size() > 0) {
                            VideoEntity videoEntity = new VideoEntity();
                            videoEntity.setShortTitle("热点关注");
                            videoEntity.setItemType("1");
                            videoEntities.add(videoEntity);
                            videoEntities.addAll(mJsonBean.getTop());
                        }
                        barAdapter.notifyDataSetChanged();
                    } else {
                        handleJsonCode(mJsonBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse exception, so the refresh indicator, dialog and loading
                // state always stop.
                mPullRefreshListView.onRefreshComplete();
                hideCustomProgressDialog();
                finishLoading(true);
                // A header row counts, so any non-empty section reports data.
                isHaveData(videoEntities.size() > 0 ? true : false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // The list is not cleared on a network error, so previous entries stay visible;
                // isToast is told whether they exist.
                isToast(videoEntities.size() > 0);
                mPullRefreshListView.onRefreshComplete();
                hideCustomProgressDialog();
                finishLoading(true);
                isHaveData(videoEntities.size() > 0 ? true : false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = AppUtils.getDefaultParams(context);
                p.put("action", GET_VideoList);
                p.put("category", category);
                p.put("isOnlyShowMyFavorite", "false");
                AppUtils.printUrlWithParams(p, context);
                return p;
            }
        };
        // 设置Volley请求标签
        stringRequest.setTag(GET_VideoList);
        // 删除Volley请求
        MyApplication.getHttpQueues().cancelAll(GET_VideoList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Does no real work off the UI thread. It only delays the reload until onPostExecute runs on
     * the UI thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            this.isMore = isMore;
        }

        // 后台处理部分
        @Override
        protected String[] doInBackground(Void... params) {
            // The empty result is never read.
            return new String[0];
        }

        // 下拉刷新时重新加载视频列表
        @Override
        protected void onPostExecute(String[] result) {
            // Only a pull-down reloads. A pull-up does nothing here and never calls
            // onRefreshComplete.
            if (!isMore) {
                getVideoList();
            }

            super.onPostExecute(result);
        }
    }

    private View.OnClickListener reloadBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The placeholder is hidden before refetching; isHaveData in the response decides
            // whether it appears again.
            no_Data.setVisibility(View.GONE);
            getVideoList();
        }
    };
}
