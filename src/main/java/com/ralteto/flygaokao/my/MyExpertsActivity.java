/*
 * Lists the experts the user follows. It fetches them page by page from the server with Volley,
 * using action getZhuanJiaList with isOnlyShowMyFavorite set to true, and parses the replies with
 * Gson into ExamNewsJson. initView builds the title bar, an add button that opens
 * ExpertAdviceActivity, the empty-state layout, and the pull-to-refresh list with its adapter over
 * entities. onResume, pull-down and tapping the empty layout load page 1, while pull-up asks for
 * the page after pageIndex. pageIndex moves only when a page arrives successfully.
 */
package com.ralteto.flygaokao.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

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
import com.ralteto.flygaokao.activity.SecondActivity;
import com.ralteto.flygaokao.exam.adapter.ExpertAdviceAdapter;
import com.ralteto.flygaokao.exam.entity.InformationEntity;
import com.ralteto.flygaokao.exam.informationService.expertAdvice.ExpertAdviceActivity;
import com.ralteto.flygaokao.json.ExamNewsJson;
import com.ralteto.flygaokao.view.CustomTitleBarBackControl;
import com.ralteto.flygaokao.view.NoRepeatClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyExpertsActivity extends SecondActivity implements View.OnClickListener{
    private CustomTitleBarBackControl titleBarBackControl;
    private PullToRefreshListView myExperts_list;
    private ExpertAdviceAdapter adapter;

    /**
     * The adapter holds this same list, so changes here show up after notifyDataSetChanged.
     */
    private List<InformationEntity> entities = new ArrayList<>();

    private final String GET_ZhuanJiaList = "getZhuanJiaList";
    /**
     * Last page received successfully; a failed load-more leaves it unchanged, so that page is
     * requested again.
     */
    private int pageIndex = 1;

    /**
     * Empty-state view, shown whenever the list is empty after a response or an error. Tapping it
     * reloads page 1 through onClick.
     */
    private FrameLayout null_layout;

    /**
     * Chooses which branch onResume takes when deciding whether to reload.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myexperts_layout);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While isFirst is true, each resume shows the progress dialog and reloads page 1.
        if (isFirst){
            dialogCount = 1;
            showCustomProgrssDialog("努力加载中...");
            getZhuanJiaList(false);
        }else {
            // Otherwise a reload happens only when AppConfig.isPopUpClick is set. The flag is
            // cleared after the load starts, so the next resume does not reload again.
            if (AppConfig.isPopUpClick){
                dialogCount = 1;
                showCustomProgrssDialog("努力加载中...");
                getZhuanJiaList(false);
                AppConfig.isPopUpClick = false;
            }
        }
    }

    private void initView(){
        String strTitle = getIntent().getStringExtra("title");
        // Falls back to a default title when the "title" extra is missing or empty.
        if (strTitle == null || strTitle.length() == 0){
            strTitle = "关注的专家";
        }

        titleBarBackControl = (CustomTitleBarBackControl) findViewById(R.id.myExperts_titleBar);
        titleBarBackControl.setTitleBackTextViewText(strTitle);
        titleBarBackControl.setOnTitleBarBackListenClick(this);

        // The button is inflated with no parent and then placed in the title bar's right group.
        Button button = (Button) getLayoutInflater().inflate(R.layout.right_btn,null);
        button.setText("添加");
        button.setOnClickListener(new NoRepeatClickListener() {
            @Override
            public void noRepeatClick(View v) {
                Intent intent = new Intent(MyExpertsActivity.this, ExpertAdviceActivity.class);
                startActivity(intent);
            }
        });
        titleBarBackControl.addRightGroupView(button);

        null_layout = (FrameLayout) findViewById(R.id.null_layout);
        // Hidden until the first response decides whether the list is empty.
        null_layout.setVisibility(View.GONE);
        null_layout.setOnClickListener(this);

        myExperts_list = (PullToRefreshListView) findViewById(R.id.myExperts_list);
        // BOTH turns on pull-down refresh and pull-up load-more.
        myExperts_list.setMode(PullToRefreshBase.Mode.BOTH);

        // Set a listener to be invoked when the list should be refreshed.
        myExperts_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                new GetDataTask(false).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetDataTask(true).execute();
            }

        });
        ListView actualListView = myExperts_list.getRefreshableView();
        // The adapter is built once over the still-empty entities list, before any data arrives.
        adapter = new ExpertAdviceAdapter(this,entities);
        actualListView.setAdapter(adapter);
    }

    /**
     * The background step does no work. The task only defers the fetch to onPostExecute on the
     * main thread, after the pull gesture's callback has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        private boolean isMore = false;

        public GetDataTask(boolean isMore) {
            super();
            this.isMore = isMore;
        }

        @Override
        protected String[] doInBackground(Void... params) {

            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (!isMore) {
                getZhuanJiaList(false);
            } else {
                getZhuanJiaList(true);
            }
            super.onPostExecute(result);
        }
    }

    public void getZhuanJiaList(final boolean isMore) {
        String strURL = AppUtils.getURL(context);
        // Example: with pageIndex 2, load-more sends page 3 and a refresh sends page 1.
        final int requestPage = isMore ? pageIndex + 1 : 1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,strURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            LogUtils.logDebug("我关注的专家列表"+response);
                            Gson gson = new Gson();
                            ExamNewsJson json = gson.fromJson(response, ExamNewsJson.class);
                            if (json.isSuccess()){
                                pageIndex = requestPage;
                                // A refresh replaces the list; a load-more appends to it.
                                if (!isMore) {
                                    entities.clear();
                                }
                                entities.addAll(json.getData());
                                adapter.notifyDataSetChanged();
                            }else {
                                handleJsonCode(json);
                            }
                            // The server's message is toasted whether or not the request
                            // succeeded.
                            AppUtils.showToastMessage(MyExpertsActivity.this,json.getMessage());
                        }catch (Exception e){
                            // A parse failure or a null reply lands here. The list keeps its
                            // earlier contents, and the empty-state check below still runs.
                            e.printStackTrace();
                        }
                        if (entities.size() < 1){
                            null_layout.setVisibility(View.VISIBLE);
                        }else {
                            null_layout.setVisibility(View.GONE);
                        }
                        myExperts_list.onRefreshComplete();
                        // Also hides the dialog that onResume showed. Loads started by a pull or
                        // by tapping the empty layout show no dialog.
                        hideCustomProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (entities.size() < 1){
                            null_layout.setVisibility(View.VISIBLE);
                        }else {
                            null_layout.setVisibility(View.GONE);
                        }
                        myExperts_list.onRefreshComplete();
                        hideCustomProgressDialog();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = AppUtils.getDefaultParams(MyExpertsActivity.this);

                map.put("action", GET_ZhuanJiaList);
                // The page number is set when a page arrives: 1 on refresh, the last page
                // received plus one on load-more.

                map.put("pageIndex",requestPage+"");
                map.put("isOnlyShowMyFavorite","true");
                AppUtils.printUrlWithParams(map, context);

                return  map;
            }
        };

        // The tag is a fixed string, so each new call cancels any list request still pending under
        // it, for example a load-more overtaken by a refresh.
        stringRequest.setTag(GET_ZhuanJiaList);
        MyApplication.getHttpQueues().cancelAll(GET_ZhuanJiaList);
        MyApplication.getHttpQueues().add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        // Only null_layout is registered with this listener, so tapping the empty state reloads
        // page 1 without a dialog.
        getZhuanJiaList(false);
    }
}
