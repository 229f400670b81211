/*
 * Shows a paged, pull-to-refresh list of sports or arts scores for the year and batch passed in as
 * intent extras. fechData posts a Volley request and works out its page when called: pageIndex+1
 * on pull-up, 1 otherwise. On a successful response it either replaces or appends to the shared
 * entities list, which the adapter built in initView reads, and switches between the list and an
 * empty-state image. Pull gestures reach fechData through getDataTask, whose onPreExecute calls it
 * on the UI thread. The success and error listeners both end the refresh indicator so the list can
 * be pulled again.
 */
package com.ralteto.flygaokao.exam;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.ralteto.flygaokao.exam.adapter.ArtsDetailsAdapter;
import com.ralteto.flygaokao.exam.entity.ArtsDetailsEntity;
import com.ralteto.flygaokao.json.ArtsDetailsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.ToastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 体育类、艺术类成绩
 */
public class ArtsDetails extends SecondActivity implements CustomTitleBarBackControl.OnTitleBarBackListenClick {
    CustomTitleBarBackControl titleBarBackControl;
    private PullToRefreshListView mshow_actDetails;
    private ArtsDetailsAdapter adapter;
    /**
     * Page number sent to the server. It is set back to 1 for a fresh load and goes up by one for
     * each pull-up; both happen when a successful response arrives.
     */
    private int pageIndex = 1;
    private ImageView mNodaImage;//空布局
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_actdetails);
        super.onCreate(savedInstanceState);
        // fechData runs before initView here, but Volley delivers the response later on the main
        // thread, after onCreate has built the adapter and the views the listener uses.
        fechData(false);
        initView();
    }

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter created in initView keeps seeing the current rows after
     * notifyDataSetChanged.
     */
    private List<ArtsDetailsEntity> entities = new ArrayList<ArtsDetailsEntity>();
    private void  initView(){
        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.Actsdetails_titleBar);
        titleBarBackControl.setTitleBackTextViewText(getIntent().getStringExtra("title"));
        titleBarBackControl.setOnTitleBarBackListenClick(this);
        mNodaImage= (ImageView) findViewById(R.id.ActDetailNodata_image);
        mshow_actDetails= (PullToRefreshListView) findViewById(R.id.show_actDetails);
        // Pull-down reloads from page 1 and replaces the rows; pull-up asks for the next page and
        // appends it.
        mshow_actDetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new getDataTask(false).execute();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new getDataTask(true).execute();
            }
        });
        // The header row shows the query condition built from the yearvalue and piCivalue extras.
        // It is added before setAdapter, which older ListView versions require.
        View view =LayoutInflater.from(this).inflate(R.layout.artstable_title,null);
        TextView mQuerycondition= (TextView) view.findViewById(R.id.Querycondition);
        ListView listView=mshow_actDetails.getRefreshableView();
        listView.addHeaderView(view);
        mQuerycondition.setText("查询条件："+getIntent().getStringExtra("yearvalue")+getIntent().getStringExtra("piCivalue"));
        adapter=new ArtsDetailsAdapter(this,entities);
        listView.setAdapter(adapter);
    }

    /**
     * Only starts a fetch: doInBackground does no work and returns an empty array. The request is
     * issued from onPreExecute, which runs on the UI thread, where fechData touches views and
     * fields.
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

    private void fechData(final boolean ismore) {
        String strURL = AppUtils.getURL(context);
        // Computed once per call and captured by both listeners and getParams, so the page sent
        // and the page stored on success match. For example, with pageIndex 2 a pull-up sends 3,
        // and pageIndex becomes 3 only if that response succeeds; a failure leaves 2, so the next
        // pull-up asks for 3 again.
        final int page = ismore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LogUtils.logDebug(response);
                            Gson gson = new Gson();
                            ArtsDetailsJson json = gson.fromJson(response, ArtsDetailsJson.class);
                            // Only a successful response changes pageIndex and entities; a fresh
                            // load clears the old rows first so the list holds only page 1.
                            if(json.isSuccess()){
                                pageIndex = page;
                                if(!ismore) {
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                                // With no rows at all, the list is hidden and the no-data image
                                // shown; any row brings the list back.
                                if(entities.size()<1){
                                    mNodaImage.setVisibility(View.VISIBLE);
                                    mshow_actDetails.setVisibility(View.GONE);
                                }else{
                                    mNodaImage.setVisibility(View.GONE);
                                    mshow_actDetails.setVisibility(View.VISIBLE);
                                }
                            }else{
                                handleJsonCode(json);
                            }
                            // The server's message is shown after both the success and the failure
                            // branch.
                            AppUtils.showToastMessage(ArtsDetails.this,json.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached whether or not the try block threw, so the pull indicator stops
                        // after every delivered response.
                        mshow_actDetails.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastMessage.getInstance().showToast(ArtsDetails.this, getString(R.string.network_error_toast));
                        mshow_actDetails.onRefreshComplete();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = AppUtils.getDefaultParams(ArtsDetails.this);
                // The page is chosen when the fetch starts; the counter moves only on a successful
                // response. For example, the first load sends 1, and two pull-ups then send 2 and 3.
                map.put("action", "getTiTyYiShuAndYiShuFenShu");
                map.put("pageIndex", page + "");
                map.put("year",getIntent().getStringExtra("year"));
                map.put("piCi",getIntent().getStringExtra("piCi"));
                // type is 1 for "体育类", 2 for "艺术类", and left out for any other title.
                if(getIntent().getStringExtra("title").equals("体育类")){
                    map.put("type","1");
                }
                if(getIntent().getStringExtra("title").equals("艺术类")){
                    map.put("type","2");
                }
                AppUtils.printUrlWithParams(map,context);
                return map;
            }
        };
        // Cancelling by tag before adding drops a request still pending from an earlier pull, and
        // Volley then skips its listeners, so two quick pulls can't both append.
        stringRequest.setTag("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().cancelAll("COMMON_URLboshopodetails");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onLeftClick() {
        super.close();
    }
}
