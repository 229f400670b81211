/*
 * Loads a paged list of frequently asked questions from the server and shows it in a
 * pull-to-refresh list. Opening the screen or pulling down starts getDataTask with false, pulling
 * up starts it with true, and each task calls fechData, which posts a getFAQList request through
 * the shared Volley queue. The response listener merges the parsed entries into the entities list
 * that the adapter reads, and both listeners end the refresh animation. pageIndex is the only
 * paging state and moves forward only when a reply parses as successful.
 */
package com.ralteto.flygaokao.exam;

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
import com.ralteto.flygaokao.exam.adapter.HotissueAdapter;
import com.ralteto.flygaokao.exam.entity.HotissueEntity;
import com.ralteto.flygaokao.exam.entity.IsCheck;
import com.ralteto.flygaokao.json.HotissueJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
* 热门问题
* */
public class HotissueActivity extends SecondActivity {


    private int pageIndex = 1;
    private CustomTitleBarBackControl titleBarBackControl;
    //列表view
    private PullToRefreshListView mBoshuOpoShow;

    //adapter
    private HotissueAdapter adapter;
    //数据集合
    private List<HotissueEntity> entities = new ArrayList<>();




    List<IsCheck> maps = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so the superclass setup runs with the
        // views already in place.
        setContentView(R.layout.activity_boshuopodetail);
        super.onCreate(savedInstanceState);
        initView();
        // The first page is requested at once as a refresh, not a load-more, so the list starts
        // from page 1.
        new getDataTask(false).execute();

    }

    private void initView() {
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.BoshuOpo_titleBar);
        titleBarBackControl.setTitleBackTextViewText("热门问题");
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        mBoshuOpoShow = (PullToRefreshListView) findViewById(R.id.BoshuOpoShow);
        // BOTH enables the pull-down and pull-up gestures, which the listener below maps to
        // refresh and load-more.
        mBoshuOpoShow.setMode(PullToRefreshBase.Mode.BOTH);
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


    }




    // 获取服务器数据
    private void fechData(final boolean ismore) {
        String strURL = AppUtils.getURL(context);
        // Example: after pages 1 to 3 have loaded, pageIndex is 3, so a pull-up asks for 4 while a
        // pull-down asks for 1 again.
        final int requestPage = ismore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.logDebug(response);
                    Gson gson = new Gson();
                    HotissueJson json = gson.fromJson(response, HotissueJson.class);
                    if (json.isSuccess()) {
                        // Only a successful reply advances the page, so a failed load-more asks
                        // for the same page next time.
                        pageIndex = requestPage;
                        if(!ismore){

                            // A refresh replaces the whole list, while a load-more keeps what is
                            // shown and appends below it.
                            entities.clear();
                        }
                        entities.addAll(json.getData());
                        // Every item is marked as checked, and the adapter is set once and then
                        // refreshed. An empty result leaves the previous adapter and list on screen.
                        if (entities.size() > 0) {
                            for (int i=0;i<entities.size();i++){
                                 entities.get(i).setIscheck(true);
                            }
                            if (adapter == null) {
                                adapter = new HotissueAdapter(HotissueActivity.this, entities);
                                mBoshuOpoShow.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }


                    } else {
                        // On an unsuccessful reply the server's message is shown and the list and
                        // page stay as they were.
                        ToastMessage.getInstance().showToast(HotissueActivity.this,json.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after parse failures too; the error listener also calls it.
                mBoshuOpoShow.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures show a fixed message and leave the list and page untouched.
                ToastMessage.getInstance().showToast(HotissueActivity.this,"网络异常");
                mBoshuOpoShow.onRefreshComplete();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(HotissueActivity.this);
                map.put("action", "getFAQList");
                // pageIndex changes only on a successful response. A refresh sends 1, and
                // each load-more after it sends 2, 3 and so on.
                map.put("pageIndex", requestPage + "");

                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        // 设置缓存标签
        stringRequest.setTag("COMMON_URLboshopodetails");
        // 取消之前的缓存
        MyApplication.getHttpQueues().cancelAll("COMMON_URLboshopodetails");
        // Earlier requests with the same tag were cancelled just above, so only the newest one
        // delivers a response; a pull-down during a pending load-more discards the load-more.
        MyApplication.getHttpQueues().add(stringRequest);
    }
    // 模拟加载第一页
    private class getDataTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Whether this run loads the next page or restarts from page 1.
         */
        private boolean isMore = false;
        public getDataTask(boolean isMore) {
            this.isMore = isMore;
        }
        @Override
        protected String[] doInBackground(Void... arg0) {
            // No work happens here; the request is already queued from onPreExecute.
            return new String[]{};
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
                    // onPreExecute runs on the main thread as soon as execute is called, so the
                    // Volley request is queued from there and its callbacks also arrive on the
                    // main thread.
                    fechData(isMore);

        }
    }
}
